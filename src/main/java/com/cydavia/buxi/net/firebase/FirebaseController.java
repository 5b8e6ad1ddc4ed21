/*
 * Keeps one process-wide controller that signs into Firebase Auth with a custom token and tracks
 * the FirebaseModel instances it has wired to readers. init must run before get returns anything
 * but null. login starts an asynchronous sign-in and, when it finishes, runs whichever success or
 * failure Runnable was most recently set through addOnAuthCompleteListener. setModel wraps a model
 * in a SimpleFirebaseReader, which connects it at once, and records the model in linkedModels. It
 * also registers a disconnect callback that removes the model again, and disconnectAllModel relies
 * on that callback to empty the list.
 */
package com.cydavia.buxi.net.firebase;

import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class FirebaseController {

    /**
     * Stays null until init is called; it is never reset afterwards.
     */
    private static FirebaseController instance;
    private FirebaseAuth auth;
    private Runnable onAuthSussess;
    private Runnable onAuthFail;
    private String token;
    private List<FirebaseModel> linkedModels =
            new ArrayList<>();

    public static FirebaseController get() {
        return instance;
    }

    private FirebaseController() {
        auth = FirebaseAuth.getInstance();
        auth.addAuthStateListener(new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
                firebaseAuth.getCurrentUser();
            }
        });
    }

    public static void init() {
        if (instance == null) {
            instance = new FirebaseController();
        }
    }

    public FirebaseController login(String token) {
        if (TextUtils.isEmpty(token)) {
            throw new InvalidParameterException("firebase empty token");
        }
        this.token = token;
        // The callbacks are read when the task completes, so listeners set after login returns but
        // before sign-in finishes are still the ones that run.
        auth.signInWithCustomToken(token).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    if (onAuthSussess != null) {
                        onAuthSussess.run();
                    }
                } else {
                    if (onAuthFail != null) {
                        onAuthFail.run();
                    }
                }
            }
        });
        return this;
    }

    public void disconnectAllModel() {
        if (linkedModels != null) {
            // The loop ends only because each model's disconnect calls the OnDisconnected callback
            // installed by setModel, which removes it; a linked model whose callback was replaced
            // or removed stays at index 0.
            while (linkedModels.size() != 0) {
                linkedModels.get(0).disconnect();
            }
        }

    }

    public FirebaseController addOnAuthCompleteListener(Runnable onAuthSussess) {
        return addOnAuthCompleteListener(onAuthSussess, null);
    }

    /**
     * Overwrites both callbacks, so the one-argument overload also clears any failure callback set
     * earlier.
     */
    public FirebaseController addOnAuthCompleteListener(Runnable onAuthSussess, Runnable onAuthFail) {
        this.onAuthSussess = onAuthSussess;
        this.onAuthFail = onAuthFail;
        return this;
    }

    public <T extends FirebaseModel> FirebaseDatabaseImpl<T> setModel(T model) {
        // Constructing the reader already calls connect on the model, before it is added to
        // linkedModels.
        FirebaseDatabaseImpl<T> impl = new SimpleFirebaseReader<>(model);
        linkedModels.add(model);
        model.setOnDisconnectedListener(new FirebaseModel.OnDisconnected() {
            @Override
            public void onDesconnected(FirebaseModel model) {
                linkedModels.remove(model);
            }
        });
        return impl;
    }

    public List<FirebaseModel> getLinkedModels() {
        return linkedModels;
    }
}
