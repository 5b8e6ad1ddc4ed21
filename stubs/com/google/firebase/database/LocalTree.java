/*
 * Stand-in written for this project (com.cydavia.buxi): not the Firebase Realtime Database
 * client. It is the engine behind the stand-ins FirebaseDatabase, DatabaseReference and
 * DataSnapshot: one process-wide JSON tree kept in memory, with value listeners that are called
 * on the Android main thread.
 *
 * Where the tree comes from: the first use reads the file named by the system property
 * "firebase.database.file"; without that property it reads "stubs/firebase-database.json" below
 * the working directory ("user.dir"). A missing file gives an empty database (a warning is
 * logged); a file that is not valid JSON makes every listener's onCancelled fire with a
 * DatabaseError. Tests replace the tree with FirebaseDatabase.loadJson / loadFile / reload.
 *
 * Data model, as the real service presents it: a node is either a leaf (String, Long, Double or
 * Boolean) or a map of child keys; null and empty maps do not exist. JSON arrays are stored as
 * maps keyed "0", "1", ...; getValue() turns a map whose keys are small non-negative integers back
 * into a List. Whole numbers read back as Long, other numbers as Double. Nodes are never changed
 * in place (every write copies the maps along its path), so a snapshot keeps the data it was
 * given.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

final class LocalTree {

    static final String FILE_PROPERTY = "firebase.database.file";
    static final String DEFAULT_FILE = "stubs" + File.separator + "firebase-database.json";

    private static final String TAG = "FirebaseDatabase";
    private static final LocalTree INSTANCE = new LocalTree();

    /**
     * Reads JSON and maps plain values (maps, lists, numbers...) onto the app's model classes:
     * through setters or fields of any visibility (so getter-only beans fill too), ignoring
     * properties the class does not have.
     */
    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

    /**
     * Child order of the real service: keys that are integers come first in numeric order, then
     * all other keys in string order.
     */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Long ia = asIndex(a);
            Long ib = asIndex(b);
            if (ia != null && ib != null) {
                return ia.compareTo(ib);
            }
            if (ia != null) {
                return -1;
            }
            if (ib != null) {
                return 1;
            }
            return a.compareTo(b);
        }
    };

    private final Object lock = new Object();
    private boolean loaded;
    private Object root;
    private DatabaseError loadError;
    private final List<Registration> registrations = new ArrayList<>();

    static LocalTree get() {
        return INSTANCE;
    }

    private LocalTree() {
    }

    // ------------------------------------------------------------------ loading

    /** The file the tree is read from when nothing else was loaded. */
    static File configuredFile() {
        String name = System.getProperty(FILE_PROPERTY);
        if (name != null && !name.trim().isEmpty()) {
            return new File(name.trim());
        }
        return new File(System.getProperty("user.dir"), DEFAULT_FILE);
    }

    private void ensureLoaded() {
        synchronized (lock) {
            if (loaded) {
                return;
            }
            loaded = true;
            File file = configuredFile();
            try {
                root = readFile(file);
                loadError = null;
            } catch (DatabaseException e) {
                root = null;
                loadError = DatabaseError.fromException(e);
                Log.e(TAG, "cannot load " + file, e);
            }
        }
    }

    /** A missing file is an empty database; unreadable or malformed content throws. */
    private static Object readFile(File file) {
        if (!file.isFile()) {
            Log.w(TAG, "no data file at " + file.getAbsolutePath() + " (set -D" + FILE_PROPERTY
                    + "=...); the database is empty");
            return null;
        }
        String text;
        try {
            text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new DatabaseException("cannot read " + file + ": " + e.getMessage(), e);
        }
        return parse(text);
    }

    static Object parse(String json) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return normalize(MAPPER.readValue(json, Object.class));
        } catch (IOException e) {
            throw new DatabaseException("not valid JSON: " + e.getMessage(), e);
        }
    }

    /** Replaces the whole tree (content already parsed) and tells the listeners what changed. */
    void replaceRoot(Object newRoot) {
        synchronized (lock) {
            Object oldRoot = root;
            boolean wasBroken = loadError != null;
            loaded = true;
            loadError = null;
            root = newRoot;
            notifyChanges(oldRoot, wasBroken);
        }
    }

    /** Forgets the loaded tree; the next use reads the configured file again. */
    void reload() {
        Object newRoot;
        try {
            newRoot = readFile(configuredFile());
        } catch (DatabaseException e) {
            synchronized (lock) {
                loaded = true;
                root = null;
                loadError = DatabaseError.fromException(e);
                for (Registration r : new ArrayList<>(registrations)) {
                    cancel(r, loadError);
                }
            }
            throw e;
        }
        replaceRoot(newRoot);
    }

    void clearListeners() {
        synchronized (lock) {
            for (Registration r : registrations) {
                r.active = false;
            }
            registrations.clear();
        }
    }

    // ------------------------------------------------------------------ reads and writes

    Object valueAt(List<String> path) {
        ensureLoaded();
        synchronized (lock) {
            return nodeAt(root, path);
        }
    }

    void setValue(List<String> path, Object value) {
        Object node = normalize(value);
        ensureLoaded();
        synchronized (lock) {
            Object oldRoot = root;
            root = with(root, path, 0, node);
            notifyChanges(oldRoot, false);
        }
    }

    static Object nodeAt(Object node, List<String> path) {
        Object current = node;
        for (String key : path) {
            if (!(current instanceof Map)) {
                return null;
            }
            current = ((Map<?, ?>) current).get(key);
        }
        return current;
    }

    private static Object with(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        Map<String, Object> copy = newMap();
        if (node instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) node;
            copy.putAll(map);
        }
        String key = path.get(index);
        Object child = with(copy.get(key), path, index + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : copy;
    }

    // ------------------------------------------------------------------ listeners

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;
        final boolean once;
        boolean active = true;

        Registration(List<String> path, ValueEventListener listener, boolean once) {
            this.path = path;
            this.listener = listener;
            this.once = once;
        }
    }

    void addListener(List<String> path, ValueEventListener listener, boolean once) {
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        ensureLoaded();
        synchronized (lock) {
            Registration r = new Registration(path, listener, once);
            if (loadError != null) {
                cancel(r, loadError);
                return;
            }
            if (!once) {
                registrations.add(r);
            }
            deliver(r, nodeAt(root, path));
        }
    }

    void removeListener(List<String> path, ValueEventListener listener) {
        synchronized (lock) {
            for (int i = registrations.size() - 1; i >= 0; i--) {
                Registration r = registrations.get(i);
                if (r.listener == listener && r.path.equals(path)) {
                    r.active = false;
                    registrations.remove(i);
                }
            }
        }
    }

    /** Called with the lock held, after root has changed. */
    private void notifyChanges(Object oldRoot, boolean everything) {
        for (Registration r : new ArrayList<>(registrations)) {
            Object before = nodeAt(oldRoot, r.path);
            Object after = nodeAt(root, r.path);
            if (everything || !Objects.equals(before, after)) {
                deliver(r, after);
            }
        }
    }

    private void deliver(final Registration r, Object node) {
        final DataSnapshot snapshot = new DataSnapshot(new DatabaseReference(r.path), node);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!r.active) {
                    return;
                }
                if (r.once) {
                    r.active = false;
                }
                r.listener.onDataChange(snapshot);
            }
        });
    }

    /** The real client drops a listener once it has been cancelled. */
    private void cancel(final Registration r, final DatabaseError error) {
        registrations.remove(r);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!r.active) {
                    return;
                }
                r.active = false;
                r.listener.onCancelled(error);
            }
        });
    }

    // ------------------------------------------------------------------ value conversion

    static Map<String, Object> newMap() {
        return new TreeMap<>(KEY_ORDER);
    }

    /**
     * Turns anything the app may write (or the JSON reader produced) into a node: maps and lists
     * become key maps, numbers become Long or Double, other objects are taken apart as beans.
     * Returns null for values that make no node (null, empty map, empty list).
     */
    static Object normalize(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Character || value instanceof Enum) {
            return value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
        }
        if (value instanceof Number) {
            return normalizeNumber((Number) value);
        }
        if (value instanceof Map) {
            Map<String, Object> map = newMap();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                String key = String.valueOf(e.getKey());
                DatabaseReference.checkKey(key);
                Object child = normalize(e.getValue());
                if (child != null) {
                    map.put(key, child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Iterable || value instanceof Object[]) {
            Iterable<?> items = value instanceof Iterable
                    ? (Iterable<?>) value : java.util.Arrays.asList((Object[]) value);
            Map<String, Object> map = newMap();
            int i = 0;
            for (Object item : items) {
                Object child = normalize(item);
                if (child != null) {
                    map.put(Integer.toString(i), child);
                }
                i++;
            }
            return map.isEmpty() ? null : map;
        }
        if (value.getClass().isArray()) {
            throw new DatabaseException("arrays of primitives cannot be stored: " + value.getClass());
        }
        Object asMap;
        try {
            asMap = MAPPER.convertValue(value, Map.class);
        } catch (IllegalArgumentException e) {
            throw new DatabaseException("cannot store a " + value.getClass().getName(), e);
        }
        return normalize(asMap);
    }

    private static Object normalizeNumber(Number n) {
        if (n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte) {
            return n.longValue();
        }
        if (n instanceof BigInteger) {
            BigInteger b = (BigInteger) n;
            return b.bitLength() < 64 ? (Object) b.longValue() : (Object) b.doubleValue();
        }
        double d = n.doubleValue();
        if (!Double.isInfinite(d) && !Double.isNaN(d) && d == Math.rint(d)
                && Math.abs(d) <= 9007199254740992d) {
            return (long) d;
        }
        return d;
    }

    /** A node as the app sees it through DataSnapshot.getValue(). */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> map = (Map<?, ?>) node;
        long max = -1;
        boolean allIndexes = true;
        for (Object key : map.keySet()) {
            Long index = asIndex((String) key);
            if (index == null || index < 0) {
                allIndexes = false;
                break;
            }
            max = Math.max(max, index);
        }
        if (allIndexes && max < 2L * map.size()) {
            List<Object> list = new ArrayList<>(Collections.nCopies((int) max + 1, null));
            for (Map.Entry<?, ?> e : map.entrySet()) {
                list.set(Integer.parseInt((String) e.getKey()), toPlain(e.getValue()));
            }
            return list;
        }
        Map<String, Object> plain = new HashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            plain.put((String) e.getKey(), toPlain(e.getValue()));
        }
        return plain;
    }

    /** The key as a number when it is written as a plain integer ("7", "-2"; not "07"). */
    static Long asIndex(String key) {
        int len = key.length();
        if (len == 0 || len > 10) {
            return null;
        }
        int start = key.charAt(0) == '-' ? 1 : 0;
        if (start == len) {
            return null;
        }
        for (int i = start; i < len; i++) {
            char c = key.charAt(i);
            if (c < '0' || c > '9') {
                return null;
            }
        }
        if (key.charAt(start) == '0' && len - start > 1) {
            return null;
        }
        if (start == 1 && "-0".equals(key)) {
            return null;
        }
        long v = Long.parseLong(key);
        return v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE ? v : null;
    }

    static <T> T convert(Object node, Class<T> type) {
        Object plain = toPlain(node);
        if (plain == null) {
            return null;
        }
        if (type.isInstance(plain) && !(plain instanceof Map) && !(plain instanceof List)) {
            return type.cast(plain);
        }
        try {
            return MAPPER.convertValue(plain, type);
        } catch (IllegalArgumentException e) {
            throw new DatabaseException("cannot convert a value of type "
                    + plain.getClass().getName() + " to " + type.getName(), e);
        }
    }
}
