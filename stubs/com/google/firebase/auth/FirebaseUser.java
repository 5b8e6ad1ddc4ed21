/*
 * Stand-in written for this project (com.cydavia.buxi) for com.google.firebase.auth.FirebaseUser
 * of Firebase Authentication: the user the stand-in FirebaseAuth signed in.
 */
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "FirebaseUser(" + uid + ")";
    }
}
