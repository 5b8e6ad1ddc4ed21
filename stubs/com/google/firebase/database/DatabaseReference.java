/*
 * Stand-in written for this project (com.cydavia.buxi) for com.google.firebase.database
 * .DatabaseReference of the Firebase Realtime Database client. A reference is a path into the
 * local tree kept by LocalTree (see that file for where the data comes from); listeners attached
 * here are called on the Android main thread.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseReference {

    private final List<String> path;

    DatabaseReference(List<String> path) {
        this.path = Collections.unmodifiableList(new ArrayList<>(path));
    }

    /** Splits "a/b/c" (leading, trailing and doubled slashes ignored) into checked keys. */
    static List<String> parsePath(String pathString) {
        if (pathString == null) {
            throw new NullPointerException("path");
        }
        List<String> keys = new ArrayList<>();
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                checkKey(key);
                keys.add(key);
            }
        }
        return keys;
    }

    /** Keys may not be empty nor hold any of . # $ [ ] or control characters. */
    static void checkKey(String key) {
        if (key.isEmpty()) {
            throw new DatabaseException("empty key in path");
        }
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (c == '.' || c == '#' || c == '$' || c == '[' || c == ']' || c < 0x20 || c == 0x7f) {
                throw new DatabaseException("invalid key \"" + key + "\": it may not contain "
                        + "'.', '#', '$', '[', ']' or control characters");
            }
        }
    }

    List<String> path() {
        return path;
    }

    /** The reference at a path below this one; the path may have several '/'-separated keys. */
    public DatabaseReference child(String pathString) {
        List<String> keys = parsePath(pathString);
        if (keys.isEmpty()) {
            throw new DatabaseException("child path may not be empty");
        }
        List<String> full = new ArrayList<>(path);
        full.addAll(keys);
        return new DatabaseReference(full);
    }

    /** The last key of the path; null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * Calls the listener with the current value, then again after every change at or below this
     * path, until removeEventListener.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        LocalTree.get().addListener(path, listener, false);
        return listener;
    }

    /** Calls the listener once with the current value. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        LocalTree.get().addListener(path, listener, true);
    }

    /** Stops calls to a listener added at this same path; events already queued are dropped. */
    public void removeEventListener(ValueEventListener listener) {
        LocalTree.get().removeListener(path, listener);
    }

    /**
     * Writes the value (null removes the node) into the in-memory tree and calls the listeners
     * whose data changed. Accepted: String, Boolean, numbers, Map, List/arrays and beans.
     */
    public Task<Void> setValue(Object value) {
        try {
            LocalTree.get().setValue(path, value);
            return Tasks.forResult(null);
        } catch (DatabaseException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Writes that the server would make when the client goes away. There is no server here, so
     * the returned handle has nothing to do.
     */
    public OnDisconnect onDisconnect() {
        return new OnDisconnect(this);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DatabaseReference && ((DatabaseReference) other).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "/" + String.join("/", path);
    }
}
