/*
 * Handle on a FirebaseModel that FirebaseController.setModel returns: it exposes the model and
 * attaches error listeners and a single modify listener, and its mutators return the handle for
 * chaining.
 */
package com.cydavia.buxi.net.firebase;

public interface FirebaseDatabaseImpl<T extends FirebaseModel> {

    T getModel();

    interface OnModify<P extends FirebaseModel> {
        void onModify(P model);
    }

    interface OnErrorListener {
        void onError(Exception e, FirebaseDatabaseImpl impl);
    }

    FirebaseDatabaseImpl<T> addOnErrorListener(OnErrorListener listener);

    FirebaseDatabaseImpl<T> removeErrorListener(OnErrorListener listener);

    FirebaseDatabaseImpl<T> setOnModifyListener(OnModify<T> modify);

    FirebaseDatabaseImpl<T> removeOnModifyListener();
}
