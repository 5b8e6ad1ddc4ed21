/*
 * Stand-in written for this project (com.cydavia.buxi) for com.google.firebase.database
 * .ValueEventListener of the Firebase Realtime Database client. Both methods are called on the
 * Android main thread by the local tree (LocalTree).
 */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
