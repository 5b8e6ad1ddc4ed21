/*
 * Stand-in written for this project (com.cydavia.buxi) for com.google.firebase.database
 * .DatabaseException of the Firebase Realtime Database client: thrown for bad paths, values that
 * cannot be stored or converted, and unreadable data files.
 */
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
