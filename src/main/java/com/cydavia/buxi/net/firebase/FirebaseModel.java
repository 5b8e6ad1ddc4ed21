/*
 * Base class for a value kept in sync with one Firebase Realtime Database location. When isUseAuth
 * is true, connect first fetches a custom token through BuxiApi and signs into Firebase Auth;
 * otherwise it goes straight to next. next builds the reference from the dev or real segment, the
 * root child name and the slash-separated path child. It then attaches a listener that passes each
 * snapshot to the subclass's modify and then calls the modify listener. Failures from token fetch,
 * sign-in, parsing or a cancelled read all go through notifyError to the shared error listener
 * list, and disconnect detaches the listener and reports to the OnDisconnected callback.
 */
package com.cydavia.buxi.net.firebase;

import android.text.TextUtils;
import android.util.Log;

import com.cydavia.buxi.core.protocol.GetApiTokenRequest;
import com.cydavia.buxi.core.protocol.GetApiTokenResponse;
import com.cydavia.buxi.net.buxi.BuxiApi;
import com.cydavia.buxi.user.common.util.BuildConfigUtil;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class FirebaseModel<T> {

    private static boolean isSigned = false;

    private DatabaseReference myRef;
    private ValueEventListener valueListener;
    protected T model;
    private OnDisconnected disconnectedListener;
    private BuxiApi buxiApi;
    private FirebaseDatabaseImpl.OnModify modifyListener;
    /**
     * The same list object that SimpleFirebaseReader owns, so listeners added there are seen here;
     * it is null until setErrorListeners is called.
     */
    private List<FirebaseDatabaseImpl.OnErrorListener> errorListeners;
    private FirebaseDatabaseImpl impl;

    public FirebaseModel(T model) {
        this.model = model;
    }

    /**
     * Leaves model null until the first snapshot reaches modify.
     */
    public FirebaseModel() {
    }

    public FirebaseDatabaseImpl getImpl() {
        return impl;
    }

    public void setOnModifyListener(FirebaseDatabaseImpl.OnModify modifyListener) {
        this.modifyListener = modifyListener;
    }

    public void removeModifyListener() {
        this.modifyListener = null;
    }

    public T getModel() {
        return model;
    }

    public void setOnDisconnectedListener(OnDisconnected disconnectedListener) {
        this.disconnectedListener = disconnectedListener;
    }

    public void removeOnDisconnectedListener() {
        this.disconnectedListener = null;
    }

    public void setBuxiApi(BuxiApi buxiApi) {
        this.buxiApi = buxiApi;
    }

    /**
     * When isUseAuth returns true, setBuxiApi must have been called first, because buxiApi is
     * dereferenced without a check.
     */
    public void connect() {
        if (isUseAuth()) {
            GetApiTokenRequest request = new GetApiTokenRequest();
            request.setType(1);
            // The token request runs on the io scheduler and its results are delivered on the
            // Android main thread.
            buxiApi.getApiToken(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<GetApiTokenResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // RxJava can deliver any Throwable, so anything that is not an
                            // Exception is wrapped to fit the listener signature.
                            notifyError(e instanceof Exception ? (Exception) e : new Exception(e));
                        }

                        @Override
                        public void onNext(GetApiTokenResponse getApiTokenResponse) {
                            FirebaseAuth auth = FirebaseAuth.getInstance();
                            auth.signInWithCustomToken(getApiTokenResponse.getToken())
                                    .addOnCompleteListener(task -> {
                                        if (task.isSuccessful()) {
                                            next();
                                            isSigned = true;
                                        } else {
                                            notifyError(task.getException());
                                        }
                                    });
                        }
                    });
        } else {
            // Without auth, the reference and listener are set up synchronously inside connect.
            next();
        }
    }

    protected void next() {
        myRef = FirebaseDatabase.getInstance().getReference();
        String dir;
        // Non-release builds read under "dev" and release builds under "real".
        if (!BuildConfigUtil.isRelease()) {
            dir = DEV_PATH;
        } else {
            dir = REAL_PATH;
        }
        // Example: FBMaintenanceData in a release build produces real, then common, then
        // master_data, then MAINTENANCE. The split loop adds one child per segment, and an empty
        // path child stops at the root child.
        myRef = myRef.child(dir).child(getRootChildName());
        String child = getPathChild();
        if (!TextUtils.isEmpty(child)) {
            String[] splitChild = child.split("/");
            for (String spChild : splitChild) {
                myRef = myRef.child(spChild);
            }
        }

        // Read from the database
        myRef.addValueEventListener(valueListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // modify runs before the modify listener, so the listener sees the updated
                    // model; an exception from either is logged and reported instead of reaching
                    // Firebase.
                    modify(dataSnapshot);
                    if (modifyListener != null) {
                        modifyListener.onModify(getThis());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyError(e);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Failed to read value
                Log.e("Firebase Error", databaseError.toString());
                notifyError(databaseError.toException());
            }
        });
    }

    public void disconnect() {
        // Both fields stay null until next has run, for example while the auth path is still
        // waiting for a token; in that case there is nothing to detach.
        if (this.myRef != null && valueListener != null) {
            myRef.removeEventListener(valueListener);
        }
        if (disconnectedListener != null) {
            // FirebaseController's callback here is what removes the model from linkedModels.
            disconnectedListener.onDesconnected(this);
        }
    }

    public void setErrorListeners(List<FirebaseDatabaseImpl.OnErrorListener> errorListeners) {
        this.errorListeners = errorListeners;
    }

    public void removeAllErrorListener() {
        this.errorListeners = null;
    }

    /**
     * The impl passed is the reader set through setImpl, so listeners can tell which handle
     * failed; it is null if setImpl was never called.
     */
    private void notifyError(Exception e) {
        if (errorListeners != null) {
            for (FirebaseDatabaseImpl.OnErrorListener listener : errorListeners) {
                listener.onError(e, impl);
            }
        }
    }

    public abstract String getRootChildName();

    public abstract String getPathChild();

    public abstract String getFullPath(String divider);

    protected abstract boolean isUseAuth();

    /**
     * Implementations must update model from the snapshot; they run on every data change,
     * including the initial read.
     */
    public abstract void modify(DataSnapshot model);

    public void setImpl(FirebaseDatabaseImpl impl) {
        this.impl = impl;
    }

    protected FirebaseModel<T> getThis() {
        return this;
    }

    public interface OnDisconnected {
        void onDesconnected(FirebaseModel model);
    }

    /**
     * A missing key gives 0.0, and any other value is parsed from its toString: a stored Long 5
     * becomes "5" and then 5.0, while non-numeric text throws NumberFormatException.
     */
    protected static Double getDouble(Map map, String key) {
        Object object = map.get(key);
        if (object == null) {
            return 0.0;
        } else {
            return Double.parseDouble(object.toString());
        }
    }

    protected static String getString(Map map, String key) {
        Object object = map.get(key);
        if (object == null) {
            return "";
        } else {
            return object.toString();
        }
    }

    /**
     * Parsing goes through toString, so a stored 5 gives 5, but a Double 5.0 becomes "5.0" and
     * throws NumberFormatException; a missing key gives 0.
     */
    protected static Integer getInt(Map map, String key) {
        Object object = map.get(key);
        if (object == null) {
            return 0;
        } else {
            return Integer.parseInt(object.toString());
        }
    }

    /**
     * Boolean.parseBoolean returns true only for "true" in any case; a missing key and every other
     * value give false.
     */
    protected static Boolean getBool(Map map, String key) {
        Object object = map.get(key);
        if (object == null) {
            return false;
        } else {
            return Boolean.parseBoolean(object.toString());
        }
    }

    /**
     * A present value is cast to Map, so a non-map value throws ClassCastException; a missing key
     * gives an empty string.
     */
    protected static String getJsonString(Map map, String key) {
        Object object = map.get(key);
        if (object == null) {
            return "";
        } else {
            JSONObject jsonObject = new JSONObject((Map) object);
            return jsonObject.toString();
        }
    }

    private static final String DEV_PATH = "dev";
    private static final String REAL_PATH = "real";
}
