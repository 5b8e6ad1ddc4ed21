package com.cydavia.buxi.user;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Handler;
import android.os.Looper;

import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.login.FacebookSignIn;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stand-in for Facebook's Graph servers, which can't be reached here (registered for every run in
 * robolectric.properties): the "me" request is answered on the main thread with the profile of the
 * setting facebook.account ({@link FacebookSignIn}): id, email, name, first_name and last_name (the
 * name split at its first space). Other requests, or any without the setting, go out as sent.
 */
@Implements(GraphRequest.class)
public class FacebookGraph {
    @RealObject
    private GraphRequest request;

    @Implementation
    protected GraphRequestAsyncTask executeAsync() {
        String[] account = FacebookSignIn.account();
        if (account == null || !"me".equals(request.getGraphPath())) {
            return reflector(Sent.class, request).executeAsync();
        }
        String[] names = (account[2] + " ").split(" ", 2);
        Map<String, String> me = new HashMap<>(Map.of("id", account[0], "name", account[2],
                "first_name", names[0], "last_name", names[1].trim()));
        if (!account[1].isEmpty()) {
            me.put("email", account[1]);
        }
        JSONObject json = new JSONObject(me);
        GraphRequest.Callback callback = request.getCallback();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(new GraphResponse(request, null, json.toString(), json)));
        }
        return null;
    }

    @ForType(GraphRequest.class)
    interface Sent {
        @Direct
        GraphRequestAsyncTask executeAsync();
    }
}
