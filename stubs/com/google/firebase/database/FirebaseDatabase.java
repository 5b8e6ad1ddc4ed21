/*
 * Stand-in written for this project (com.cydavia.buxi) for com.google.firebase.database
 * .FirebaseDatabase of the Firebase Realtime Database client. There is no server: all references
 * point into one in-memory JSON tree kept by LocalTree, and value listeners are called on the
 * Android main thread.
 *
 * Where the data comes from: on first use the tree is read from the file named by the system
 * property "firebase.database.file" (e.g. -Dfirebase.database.file=/path/data.json); without it,
 * from "stubs/firebase-database.json" below the working directory (the module folder when run by
 * Maven). A missing file gives an empty database; a malformed one makes listeners' onCancelled
 * fire.
 *
 * For tests: loadJson(String) and loadFile(File) replace the whole tree, reload() reads the
 * configured file again, and clearListeners() drops every listener. Each of them fires the
 * remaining listeners whose data changed (on the main looper, so idle it in Robolectric).
 */
package com.google.firebase.database;

import java.io.File;
import java.util.Collections;

public class FirebaseDatabase {

    /** Name of the system property that points at the JSON data file. */
    public static final String DATA_FILE_PROPERTY = LocalTree.FILE_PROPERTY;

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** The root of the tree. */
    public DatabaseReference getReference() {
        return new DatabaseReference(Collections.<String>emptyList());
    }

    /** A reference at a '/'-separated path, e.g. "/real/common/master_data". */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(DatabaseReference.parsePath(path));
    }

    /**
     * Replaces the whole tree with the given JSON text (null or blank empties it) and calls the
     * listeners whose data changed. Throws DatabaseException for invalid JSON or keys.
     */
    public static void loadJson(String json) {
        LocalTree.get().replaceRoot(LocalTree.parse(json));
    }

    /** Like loadJson, with the text read from a file. */
    public static void loadFile(File file) {
        try {
            String json = new String(java.nio.file.Files.readAllBytes(file.toPath()),
                    java.nio.charset.StandardCharsets.UTF_8);
            loadJson(json);
        } catch (java.io.IOException e) {
            throw new DatabaseException("cannot read " + file + ": " + e.getMessage(), e);
        }
    }

    /** Reads the configured data file again (see the header) and calls the listeners. */
    public static void reload() {
        LocalTree.get().reload();
    }

    /** Removes every value listener, e.g. between tests. */
    public static void clearListeners() {
        LocalTree.get().clearListeners();
    }
}
