package com.cydavia.buxi.user.account;

import android.os.Handler;
import android.os.Looper;

import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Test stand-in for Facebook's Graph servers, which can't be reached here: a Graph request the app
 * sends is answered on the main thread with the profile the test signed in as.
 */
@Implements(GraphRequest.class)
public class FacebookGraph {
    public static JSONObject me;

    @RealObject
    private GraphRequest request;

    @Implementation
    protected GraphRequestAsyncTask executeAsync() {
        new Handler(Looper.getMainLooper()).post(() ->
                request.getCallback().onCompleted(new GraphResponse(request, null, me.toString(), me)));
        return null;
    }
}
