/*
 * Stand-in written for this project (com.cydavia.buxi) for com.google.firebase.auth.AuthResult
 * of Firebase Authentication: the result of a successful sign-in by the stand-in FirebaseAuth.
 */
package com.google.firebase.auth;

public interface AuthResult {

    FirebaseUser getUser();
}
