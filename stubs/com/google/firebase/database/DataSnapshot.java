/*
 * Stand-in written for this project (com.cydavia.buxi) for com.google.firebase.database
 * .DataSnapshot of the Firebase Realtime Database client: an unchangeable copy of one node of the
 * local tree (LocalTree) at the time of an event.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object node;

    DataSnapshot(DatabaseReference ref, Object node) {
        this.ref = ref;
        this.node = node;
    }

    /** The last key of the snapshot's path; null at the root. */
    public String getKey() {
        return ref.getKey();
    }

    public boolean exists() {
        return node != null;
    }

    /**
     * The data as String, Long, Double, Boolean, Map&lt;String, Object&gt; or List&lt;Object&gt;;
     * null when the node does not exist.
     */
    public Object getValue() {
        return LocalTree.toPlain(node);
    }

    /**
     * The data mapped onto the given class: a bean is filled through its no-argument constructor
     * and its setters or public fields, and properties the class lacks are ignored. Null when the
     * node does not exist; a DatabaseException when the data does not fit the class.
     */
    public <T> T getValue(Class<T> valueType) {
        return LocalTree.convert(node, valueType);
    }

    /** The snapshot of a node below this one ("a/b" goes two levels down). */
    public DataSnapshot child(String path) {
        DatabaseReference childRef = ref.child(path);
        List<String> below = DatabaseReference.parsePath(path);
        return new DataSnapshot(childRef, LocalTree.nodeAt(node, below));
    }

    /** The direct children in the service's key order; empty for a leaf. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                String key = (String) e.getKey();
                children.add(new DataSnapshot(ref.child(key), e.getValue()));
            }
        }
        return children;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + getValue() + " }";
    }
}
