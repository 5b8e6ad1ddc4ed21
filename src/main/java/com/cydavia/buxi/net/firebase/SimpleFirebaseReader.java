/*
 * Binds one FirebaseModel to a reader handle: the constructor registers itself as the model's
 * impl, starts the model's connection and shares its own error-listener list with the model. The
 * modify-listener methods delegate straight to the model, so a model holds at most one such
 * listener.
 */
package com.cydavia.buxi.net.firebase;

import java.util.ArrayList;
import java.util.List;

public class SimpleFirebaseReader<T extends FirebaseModel> implements FirebaseDatabaseImpl<T> {

    private Runnable modifyListener;
    private T model;
    private List<OnErrorListener> errorListeners;

    public SimpleFirebaseReader(T model) {
        this.model = model;
        model.setImpl(this);
        model.connect();
        // This single list instance is handed to the model, so later adds and removes here change
        // what the model notifies without registering again.
        errorListeners = new ArrayList<>();
        model.setErrorListeners(errorListeners);
    }

    @Override
    public T getModel() {
        return model;
    }

    @Override
    public FirebaseDatabaseImpl<T> addOnErrorListener(OnErrorListener listener) {
        errorListeners.add(listener);
        return this;
    }

    @Override
    public FirebaseDatabaseImpl<T> removeErrorListener(OnErrorListener listener) {
        if (listener == null) {
            return this;
        }
        errorListeners.remove(listener);
        return this;
    }

    @Override
    public FirebaseDatabaseImpl<T> setOnModifyListener(OnModify<T> modify) {
        // Replaces any modify listener the model already had.
        this.model.setOnModifyListener(modify);
        return this;
    }

    @Override
    public FirebaseDatabaseImpl<T> removeOnModifyListener() {
        this.model.removeModifyListener();
        return this;
    }
}
