/*
 * Stand-in written for this project (com.cydavia.buxi) for com.google.firebase.database
 * .OnDisconnect of the Firebase Realtime Database client. The real class queues writes that the
 * server performs when this client disconnects; the local tree has no server and no
 * connection, and the app only asks for the handle (DatabaseReference.onDisconnect()), so this
 * one carries no operations.
 */
package com.google.firebase.database;

public class OnDisconnect {

    private final DatabaseReference ref;

    OnDisconnect(DatabaseReference ref) {
        this.ref = ref;
    }

    @Override
    public String toString() {
        return "OnDisconnect(" + ref + ")";
    }
}
