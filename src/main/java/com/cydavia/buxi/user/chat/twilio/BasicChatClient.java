/*
 * Logs a user into a chat service and keeps the resulting ChatClient. login fetches a token from
 * the app's API on an IO thread, creates an AccessManager, then asks the SDK to create the client
 * asynchronously. The client is delivered through the CallbackListener methods onSuccess and
 * onError, which store it, register any stored FCM token and report to the LoginListener. Every
 * listener report is posted through the handler that login creates, so login has to run before
 * those callbacks can report. Later tokens reach the client through the AccessManager's
 * onTokenUpdated.
 */
package com.cydavia.buxi.user.chat.twilio;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.core.protocol.GetApiTokenRequest;
import com.cydavia.buxi.net.ApiFactory;
import com.cydavia.buxi.user.common.util.BuildConfigUtil;
import com.twilio.accessmanager.AccessManager;
import com.twilio.chat.CallbackListener;
import com.twilio.chat.ChatClient;
import com.twilio.chat.ErrorInfo;
import com.twilio.chat.internal.HandlerUtil;
import com.twilio.chat.internal.Logger;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressWarnings("WeakerAccess")
public class BasicChatClient extends CallbackListener<ChatClient>
        implements AccessManager.Listener, AccessManager.TokenUpdateListener {
    private static final Logger logger = Logger.getLogger(BasicChatClient.class);

    private Context context;

    /**
     * Created anew on each full login, and every LoginListener callback is posted through it.
     */
    private Handler loginListenerHandler;
    /**
     * Last FCM token passed in; it is registered at once if the client exists, otherwise onSuccess
     * registers it when the client arrives.
     */
    private String fcmToken;
    private ChatClient chatClient;
    private AccessManager accessManager;
    /**
     * The username, URL and listener are kept only to recognise a repeat login with identical
     * arguments; the token request uses none of them.
     */
    private String urlString;
    private String username;
    private LoginListener loginListener;
    private String tag = "JHC_DEBUG";

    public BasicChatClient(Context context) {
        this.context = context;
        // SDK debug logging is enabled only for debuggable builds.
        if (BuildConfigUtil.isDebuggable(context)) {
            logger.e("Enabling DEBUG logging");
            ChatClient.setLogLevel(android.util.Log.DEBUG);
        }
    }

    public void setFCMToken(String token) {
        logger.e("setFCMToken " + token);
        fcmToken = token;
        if (chatClient != null) {
            setupFcmToken();
        }
    }

    /**
     * Unregisters the passed token if the client exists, but still stores it, so a later onSuccess
     * registers that same token again.
     */
    public void unsetFCMToken(String token) {
        logger.e("setFCMToken " + token);
        fcmToken = token;
        if (chatClient != null) {
            unregisterFcmToken();
        }
    }

    public interface LoginListener {
        void onLoginStarted();
        void onLoginFinished();
        void onLoginError(String errorMessage);
        void onLogoutFinished();
    }

    public void login(String username, String urlString, LoginListener listener) {
        // The stored client is reused only when the username and URL match (TextUtils.equals
        // counts two nulls as equal), the listener is the same instance, a client exists and the
        // access token has not expired; anything else fetches a fresh token.
        if (TextUtils.equals(username, this.username) && TextUtils.equals(this.urlString, urlString)
                && this.loginListener == listener && chatClient != null
                && this.accessManager != null && !this.accessManager.isTokenExpired()) {
            /* We already have logged in with these params, and our ChatClient is created */
            onSuccess(chatClient);
        } else {
            this.username = username;
            this.urlString = urlString;

            // Set before the request starts so the onLoginStarted post in doOnSubscribe has a
            // handler.
            loginListenerHandler = HandlerUtil.setupListenerHandler();

            this.loginListener = listener;

            /* Retrieving the token from the server */
            GetApiTokenRequest getApiTokenRequest = new GetApiTokenRequest();
            getApiTokenRequest.setType(4);
            // The request runs on the IO scheduler and its result is handled on the main thread;
            // onLoginStarted is posted as soon as the subscription begins.
            ApiFactory.createBuxi(context).getApiToken(getApiTokenRequest)
                    .doOnSubscribe(() -> {
                        if (loginListenerHandler !=null) {
                            loginListenerHandler.post(() -> {
                                if (loginListener != null) {
                                    Log.d("loginlistner", "aa");
                                    loginListener.onLoginStarted();
                                }
                            });
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(getApiTokenResponse ->{
                        String token = getApiTokenResponse.getToken();

                        // A null or empty token is reported just like a failed request, as a login
                        // error with an empty message.
                        if (TextUtils.isEmpty(token)) {
                            if (loginListenerHandler !=null) {
                                loginListenerHandler.post(() -> {
                                    if (loginListener != null) {
                                        loginListener.onLoginError("");
                                    }
                                });
                            }
                        } else {
                            Log.d("loginlistner3", "aa");
                            // The order matters: updateToken fires onTokenUpdated, which returns
                            // early if onSuccess has not yet delivered a client; if a client
                            // already exists, createClient returns at once and that client
                            // receives the new token this way.
                            createAccessManager(token);
                            createClient(token);
                            accessManager.updateToken(token);
                        }
                    }, error -> {
                        if (loginListenerHandler !=null) {
                            loginListenerHandler.post(() -> {
                                if (loginListener != null) {
                                    loginListener.onLoginError("");
                                }
                            });
                        }
                    });
        }
    }

    public ChatClient getChatClient() {
        return chatClient;
    }

    private void setupFcmToken() {
        // Register for push notifications
        chatClient.registerFCMToken(fcmToken,
                new ToastStatusListener("Firebase Messaging registration successful",
                        "Firebase Messaging registration not successful"));
    }

    public void unregisterFcmToken() {
        // Unregister from push notifications
        chatClient.unregisterFCMToken(fcmToken,
                new ToastStatusListener("Firebase Messaging unregistration successful",
                        "Firebase Messaging unregistration not successful"));
    }

    /* Create access manager and register as listener */
    private void createAccessManager(String token) {
        // Only one access manager is made per instance; later logins reuse it and just pass it the
        // new token.
        if (accessManager != null) {
            return;
        }

        accessManager = new AccessManager(token, this);
        accessManager.addTokenUpdateListener(this);
    }

    private void createClient(String token) {
        // An existing client is kept, so a login with different arguments keeps using the first
        // client until shutdown clears it.
        if (chatClient != null) {
            return;
        }

        ChatClient.Properties.Builder builder = new ChatClient.Properties.Builder();
        ChatClient.Properties props = builder.setRegion("us1").createProperties();
        // Creation is asynchronous; this object is the callback, so the result arrives in
        // onSuccess or onError.
        ChatClient.create(context.getApplicationContext(), token, props, this);
    }

    /**
     * Clearing the field means the next login cannot take the reuse path, and createClient builds
     * a new client.
     */
    public void shutdown() {
        chatClient.shutdown();
        chatClient = null;
    }

    @Override
    public void onSuccess(ChatClient chatClient) {
        logger.d("Received completely initialized ChatClient");
        this.chatClient = chatClient;
        // This method is also called from login's reuse path, so the stored FCM token is
        // registered again on each repeat login.
        if (fcmToken != null) {
            setupFcmToken();
        }
        loginListenerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loginListener != null) {
                    loginListener.onLoginFinished();
                }
            }
        });
    }

    @Override
    public void onError(final ErrorInfo errorInfo) {
        LogUtil.e(tag, errorInfo.toString());
        loginListenerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loginListener != null) {
                    loginListener.onLoginError(errorInfo.toString());
                }
            }
        });
    }

    /**
     * AccessManager errors and expiry notices are ignored; an expired token is only caught by
     * login's isTokenExpired check, which then fetches a new one.
     */
    @Override
    public void onError(AccessManager accessManager, String s) {
    }

    @Override
    public void onTokenExpired(AccessManager accessManager) {
    }

    @Override
    public void onTokenWillExpire(AccessManager accessManager) {
    }

    @Override
    public void onTokenUpdated(String token) {
        // No client exists yet; the first token goes to ChatClient.create instead.
        if (chatClient == null) {
            return;
        }
        chatClient.updateToken(token, new ToastStatusListener("Client Update Token was successfull",
                "Client Update Token failed"));
    }
}
