/*
 * Stand-in written for this project (com.cydavia.buxi) for com.google.firebase.database
 * .DatabaseError of the Firebase Realtime Database client. The local tree hands one to
 * ValueEventListener.onCancelled when its data file could not be read.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;
    private final Throwable cause;

    private DatabaseError(String message, Throwable cause) {
        this.message = message;
        this.cause = cause;
    }

    public static DatabaseError fromException(Throwable e) {
        return new DatabaseError(String.valueOf(e.getMessage()), e);
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message, cause);
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
