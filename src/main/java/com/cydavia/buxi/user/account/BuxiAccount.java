/*
 * Registers the app's account type with the Android account system and keeps the signed-in user's
 * id and auth token on that account. The static login starters ask AccountManager to add an
 * account, packing a login type, a restart flag and a guest id into the options bundle. The system
 * then calls addAccount, which turns that bundle into an intent for the matching login or signup
 * screen. After a successful login, changeUserInfo saves the user, replaces the stored account,
 * writes the id and token as account user data, and announces the change on the EventBus. Readers
 * treat the first account of the type as the current one.
 */
package com.cydavia.buxi.user.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.model.UserInfo;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.TemporarySavedReservationDO;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.event.AccountChangedEvent;
import com.cydavia.buxi.user.common.fcm.RegistrationIntentService;

import org.greenrobot.eventbus.EventBus;

public class BuxiAccount extends AbstractAccountAuthenticator {

    private static final String TAG = "BuxiAccount";

    /**
     * Used both as the user id of the guest's temporary reservation row and, in addAccount, as a
     * guest id value that means "no guest".
     */
    public static final String GUEST_USERID = "guestId";
    private static final String GUEST_USERNAME = "Guest";

    /**
     * Options-bundle key for the guest user id; addAccount forwards a real guest id to the login
     * screen as ARG_GUEST_ID.
     */
    private static final String ADD_GUEST_ID = "addGuest";

    /**
     * Keys for values stored with setUserData/getUserData on the account, not through
     * AccountManager's auth-token calls.
     */
    private static final String DATA_USER_ID = "userId";
    private static final String DATA_AUTH_TOKEN = "authToken";

    /**
     * Passed as authTokenType to AccountManager.addAccount; the addAccount override does not read
     * it.
     */
    private static final String AUTH_TOKEN_TYPE = "authTokenType";
    private static final String LOGIN_EMAIL = "login";
    private static final String REGISTER_EMAIL = "register";
    private static final String LOGIN_KAKAO = "kakao";
    private static final String LOGIN_FACEBOOK = "facebook";
    /**
     * Holds the same text as LOGIN_EMAIL, but this one is only used as a bundle key and
     * LOGIN_EMAIL only as a value, so they never clash.
     */
    private static final String ADD_ACCOUNT_BUNDLE_LOGIN_TYPE = "login";
    /**
     * Options-bundle key for the restart flag; addAccount defaults it to true when absent.
     */
    private static final String IS_RESTART_ACTIVITY = "isRestart";

    // Authentication Service context
    private final Context mContext;

    public BuxiAccount(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * The four starters differ only in the login type they put in the bundle; passing the activity
     * lets AccountManager launch the returned intent itself, and with a null handler the callback
     * runs on the main thread.
     */
    public static void facebookLogin(AppCompatActivity activity, boolean restartFinish, String guestUserId, AccountManagerCallback<Bundle> accountManagerCallback) {
        String accountType = activity.getString(R.string.account_type);
        AccountManager.get(activity).addAccount(accountType, AUTH_TOKEN_TYPE, null, new BundleBuilder()
                .put(ADD_ACCOUNT_BUNDLE_LOGIN_TYPE, LOGIN_FACEBOOK)
                .put(IS_RESTART_ACTIVITY, restartFinish)
                .put(ADD_GUEST_ID, guestUserId)
                .build(), activity, accountManagerCallback, null);
    }

    public static void kakaoLogin(AppCompatActivity activity, boolean restartFinish, String guestUserId, AccountManagerCallback<Bundle> accountManagerCallback) {
        String accountType = activity.getString(R.string.account_type);
        AccountManager.get(activity).addAccount(accountType, AUTH_TOKEN_TYPE, null, new BundleBuilder()
                .put(ADD_ACCOUNT_BUNDLE_LOGIN_TYPE, LOGIN_KAKAO)
                .put(IS_RESTART_ACTIVITY, restartFinish)
                .put(ADD_GUEST_ID, guestUserId)
                .build(), activity, accountManagerCallback, null);
    }

    public static void registerByEmail(AppCompatActivity activity, boolean restartFinish, String guestUserId, AccountManagerCallback<Bundle> accountManagerCallback) {
        String accountType = activity.getString(R.string.account_type);
        AccountManager.get(activity).addAccount(accountType, AUTH_TOKEN_TYPE, null, new BundleBuilder()
                .put(ADD_ACCOUNT_BUNDLE_LOGIN_TYPE, REGISTER_EMAIL)
                .put(IS_RESTART_ACTIVITY, restartFinish)
                .put(ADD_GUEST_ID, guestUserId)
                .build(), activity, accountManagerCallback, null);
    }

    public static void emailLogin(AppCompatActivity activity, boolean restartFinish, String guestUserId, AccountManagerCallback<Bundle> accountManagerCallback) {
        String accountType = activity.getString(R.string.account_type);
        AccountManager.get(activity).addAccount(accountType, AUTH_TOKEN_TYPE, null, new BundleBuilder()
                .put(ADD_ACCOUNT_BUNDLE_LOGIN_TYPE, LOGIN_EMAIL)
                .put(IS_RESTART_ACTIVITY, restartFinish)
                .put(ADD_GUEST_ID, guestUserId)
                .build(), activity, accountManagerCallback, null);
    }

    /**
     * Must run after the server login succeeded, since it makes the given user the current
     * account; every account it creates is named GUEST_USERNAME, and the real user id lives in the
     * account's user data.
     */
    public static void changeUserInfo(Context context, UserInfo userInfo, String authToken, boolean restartFinish) {
        UserInfoDO userInfoDO = UserInfoDO.save(userInfo);
        TemporarySavedReservationDO temporarySavedReservationDO;
        // When an account already exists, the guest row's reservation is copied into the user's
        // row; e.g. user "u1" with no row gets createDefault("u1"), is filled by init from the
        // guest row, re-tagged "u1" and saved.
        if (getCurrentAccount(context) != null) {
            // Carry the guest's saved reservation over to the logged-in user
            temporarySavedReservationDO = TemporarySavedReservationDO.findByUserId(GUEST_USERID);
            TemporarySavedReservationDO savedDO = TemporarySavedReservationDO.findByUserId(userInfo.getUserId());
            if (savedDO == null)
                savedDO = TemporarySavedReservationDO.createDefault(userInfo.getUserId());

            savedDO.init(temporarySavedReservationDO);
            savedDO.setUserId(userInfo.getUserId());
            savedDO.save();
        } else {

            // Without a current account only the user's own row is ensured, creating a default one
            // if none is stored.
            TemporarySavedReservationDO savedDO = TemporarySavedReservationDO.findByUserId(userInfo.getUserId());
            if (savedDO == null)
                savedDO = TemporarySavedReservationDO.createDefault(userInfo.getUserId());
            savedDO.save();
        }


        AccountManager am = AccountManager.get(context);
        String accountType = context.getString(R.string.account_type);
        Account account = new Account(GUEST_USERNAME, accountType);
        // On API 22 and up every existing account of the type is removed first, so the account
        // added next is the one getFirstAccount returns; removeAccountExplicitly exists only from
        // API 22.
        if (Build.VERSION.SDK_INT >= 22) {
            for (Account existing : am.getAccountsByType(accountType))
                am.removeAccountExplicitly(existing);
        }
        am.addAccountExplicitly(account, null, null);
        // User data can only be set on an account that already exists, so these writes follow
        // addAccountExplicitly.
        setUserId(am, account, userInfo.getUserId());
        setAuthToken(context, account, authToken);

        // Enqueued after the user id and token are stored on the new account.
        RegistrationIntentService.enqueueWork(context);

        EventBus.getDefault().post(new AccountChangedEvent(userInfoDO, false, restartFinish));

    }

    public static void setUserId(AccountManager am, Account account, String userId) {
        am.setUserData(account, DATA_USER_ID, userId);
    }

    /**
     * Returns null for a null account; otherwise the stored user id, which is null if never set.
     */
    public static String getUserId(Context context, Account account) {
        if (account == null)
            return null;
        AccountManager am = AccountManager.get(context);
        return am.getUserData(account, DATA_USER_ID);
    }

    public static String getUserId(Context context) {
        return getUserId(context, getCurrentAccount(context));
    }

    /**
     * Resolves account, then user id, then the local UserInfoDO row; returns null as soon as any
     * step yields nothing, including an empty id.
     */
    public static UserInfoDO getUserInfo(Context context, Account account) {
        if (account == null)
            return null;
        String userId = getUserId(context, account);
        if (TextUtils.isEmpty(userId))
            return null;
        return UserInfoDO.findByUserId(userId);
    }

    public static UserInfoDO getUserInfo(Context context) {
        return getUserInfo(context, getCurrentAccount(context));
    }

    /**
     * Returns the first account of the app's type in the order AccountManager reports them, or
     * null when there is none; the "current" account is just this one.
     */
    @Nullable
    private static Account getFirstAccount(Context context) {
        AccountManager am = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        String accountType = context.getString(R.string.account_type);
        Account[] accounts = am.getAccountsByType(accountType);
        if (accounts.length == 0)
            return null;
        return accounts[0];
    }

    /**
     * Reads the token from account user data, so it is whatever setAuthToken last wrote, or null.
     */
    public static String getAuthToken(Context context, Account account) {
        if (account == null)
            return null;
        AccountManager am = AccountManager.get(context);
        return am.getUserData(account, DATA_AUTH_TOKEN);
    }

    public static void setAuthToken(Context context, Account account, String authToken) {
        AccountManager am = AccountManager.get(context);
        am.setUserData(account, DATA_AUTH_TOKEN, authToken);
    }

    @Nullable
    public static Account getCurrentAccount(Context context) {
        return getFirstAccount(context);
    }

    /**
     * Writes the token onto the account found by getFirstAccount; the annotation allows a null
     * token.
     */
    public static void setAuthToken(Context context, @Nullable String authToken) {
        AccountManager am = AccountManager.get(context);
        Account account = getFirstAccount(context);
        am.setUserData(account, DATA_AUTH_TOKEN, authToken);
    }

    /**
     * Returns an intent that launches the login or signup screen for the requested login type.
     */
    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
        // Missing options fall back to email login, restart true and an empty guest id.
        String type = options.getString(ADD_ACCOUNT_BUNDLE_LOGIN_TYPE, LOGIN_EMAIL);
        boolean isRestartFinish = options.getBoolean(IS_RESTART_ACTIVITY, true);
        String guestId = options.getString(ADD_GUEST_ID, "");
        // A guest id equal to GUEST_USERID counts as no guest; e.g. "guestId" becomes null and
        // gets no extra below, while "abc" is forwarded as ARG_GUEST_ID.
        if (guestId.equals(GUEST_USERID))
            guestId = null;
        BundleBuilder bundle = new BundleBuilder();
        Intent intent;
        switch (type) {
            case LOGIN_EMAIL:
                LogUtil.d(TAG, "addAccount: Login");
                intent = Util.newActivity(mContext, LoginActivity.class).intent();
                break;
            case REGISTER_EMAIL:
                LogUtil.d(TAG, "addAccount: Register");
                intent = Util.newActivity(mContext, SignupActivity.class).intent();
                break;
            case LOGIN_KAKAO:
                LogUtil.d(TAG, "addAccount: kakao");
                intent = Util.newActivity(mContext, KaKaoLoginActivity.class).intent();
                break;
            case LOGIN_FACEBOOK:
                LogUtil.d(TAG, "addAccount: facebook");
                intent = Util.newActivity(mContext, FacebookLoginActivity.class).intent();
                break;
            default:
                // Any login type other than the four constants is rejected.
                throw new UnsupportedOperationException();
        }

        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, accountType);
        // The response travels with the intent so the launched screen can return its result to
        // AccountManager.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        intent.putExtra("ARG_RESTART_FINISH_LOGIN", isRestartFinish);
        if (!TextUtils.isEmpty(guestId))
            intent.putExtra("ARG_GUEST_ID", guestId);
        // Returning KEY_INTENT tells AccountManager to start this screen instead of treating the
        // account as already added.
        bundle.put(AccountManager.KEY_INTENT, intent);
        return bundle.build();
    }

    /**
     * Editing account properties is not supported.
     */
    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    /**
     * Auth tokens are not issued through the authenticator.
     */
    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        throw new UnsupportedOperationException();
    }

    /**
     * Auth token labels are not supported.
     */
    @Override
    public String getAuthTokenLabel(String authTokenType) {
        throw new UnsupportedOperationException();
    }

    /**
     * Updating credentials is not supported.
     */
    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        throw new UnsupportedOperationException();
    }

    /**
     * Feature queries are not supported.
     */
    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        throw new UnsupportedOperationException();
    }

    /**
     * Always allows the account to be removed, reporting the result through the response.
     */
    @Override
    public Bundle getAccountRemovalAllowed(AccountAuthenticatorResponse response, Account account) {
        final Bundle result = new Bundle();
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, true);
        // The answer goes back through response.onResult, and returning null tells AccountManager
        // to wait for that instead of reading a return value.
        response.onResult(result);
        return null;
    }

    /**
     * Credential confirmation is not handled; returns null.
     */
    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response,
                                     Account account, Bundle options) {
        return null;
    }
}
