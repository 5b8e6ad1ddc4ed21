/*
 * Stand-in written for this project (com.cydavia.buxi) for com.google.firebase.auth.FirebaseAuth
 * of Firebase Authentication. There is no server: signInWithCustomToken accepts any non-empty
 * token and keeps the signed-in user in memory for the whole process. The user id is the "uid"
 * claim when the token is a JWT (header.payload.signature) that has one, else one derived from
 * the token text. An empty or null token gives a failed Task. Auth-state listeners are called on
 * the Android main thread: once when added, then whenever the signed-in user changes.
 */
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(final AuthStateListener listener) {
        listeners.add(listener);
        post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onAuthStateChanged(FirebaseAuth.this);
                }
            }
        });
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        if (token == null || token.trim().isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("custom token is empty"));
        }
        final FirebaseUser user = new FirebaseUser(uidOf(token.trim()));
        FirebaseUser previous = currentUser;
        currentUser = user;
        if (previous == null || !previous.getUid().equals(user.getUid())) {
            notifyListeners();
        }
        return Tasks.<AuthResult>forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    private void notifyListeners() {
        for (final AuthStateListener listener : listeners) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onAuthStateChanged(FirebaseAuth.this);
                }
            });
        }
    }

    private static String uidOf(String token) {
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            try {
                byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                String uid = new JSONObject(new String(payload, StandardCharsets.UTF_8)).optString("uid", "");
                if (!uid.isEmpty()) {
                    return uid;
                }
            } catch (Exception notJwt) {
                // falls through to the derived id
            }
        }
        return "token-" + Integer.toHexString(token.hashCode());
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
