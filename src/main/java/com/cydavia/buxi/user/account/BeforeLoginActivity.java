/*
 * Base for login and signup screens that records a successful login in the Android AccountManager.
 * onCreate reads the restart and guest arguments and, when launched by an account authenticator,
 * signals that the request continues. finishLogin saves the user info and a temporary reservation
 * record, removes every existing account of the app's type, and then adds the new account. After
 * that it sets the account's user id and token, posts AccountChangedEvent, returns the account
 * extras as RESULT_OK and queues push registration. finish reports the stored result bundle, or a
 * cancellation, to the authenticator response before closing.
 */
package com.cydavia.buxi.user.account;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.model.UserInfo;
import com.cydavia.buxi.core.protocol.SignUpRequest;
import com.cydavia.buxi.user.MainActivity;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.TemporarySavedReservationDO;
import com.cydavia.buxi.user.common.database.UserInfoDO;
import com.cydavia.buxi.user.common.event.AccountChangedEvent;
import com.cydavia.buxi.user.common.fcm.RegistrationIntentService;
import com.cydavia.buxi.user.common.ui.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public abstract class BeforeLoginActivity extends BaseActivity {
    private static final String TAG = "BeforeLoginActivity";


    public static final String ARG_RESTART_FINISH_LOGIN = "ARG_RESTART_FINISH_LOGIN";
    public static final String ARG_GUEST_ID = "ARG_GUEST_ID";

    protected boolean isRestartActivity;
    protected String guestId;
    protected SignUpRequest signUpRequest;
    protected AccountAuthenticatorResponse mAccountAuthenticatorResponse = null;
    private Bundle mResultBundle = null;
    /**
     * Ensures the account setup and finish run only once, even if the removal callback passes its
     * zero check more than once.
     */
    protected boolean isCalled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing ARG_RESTART_FINISH_LOGIN counts as true, so callers must pass false explicitly
        // to avoid opening MainActivity after login.
        isRestartActivity = Util.hasArg(this, ARG_RESTART_FINISH_LOGIN) ? Util.getBooleanArg(this, ARG_RESTART_FINISH_LOGIN) : true;
        guestId = Util.hasArg(this, ARG_GUEST_ID) ? Util.getStringArg(this, ARG_GUEST_ID) : null;

        mAccountAuthenticatorResponse =
                getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);

        if (mAccountAuthenticatorResponse != null) {
            // Tells the authenticator caller that the request is still in progress while this
            // screen is shown.
            mAccountAuthenticatorResponse.onRequestContinued();
        }
    }

    protected void finishLogin(String userId, String email, String authToken, UserInfo userInfo) {
        Log.d("kakakakakao44", "finishLogin: " + userId);
        LogUtil.v(TAG, "finishLogin: " + userId);
        String accountType = getString(R.string.account_type);
        Intent intent = new Intent();

        // The account name comes from the userId argument, while the database, reservation and
        // stored user id use userInfo's own user id.
        String userIdStr = userInfo.getUserId();

        Bundle extras = new BundleBuilder()
                .put(AccountManager.KEY_ACCOUNT_NAME, userId)
                .put(AccountManager.KEY_ACCOUNT_TYPE, accountType)
                .put(AccountManager.KEY_AUTHTOKEN, authToken).build();

        Integer couponIssuanceType = userInfo.getCouponIssuanceType();
        // Written to MyPreferences only when present; a null value leaves any earlier stored value
        // in place.
        if(couponIssuanceType != null) {
            SharedPreferences pref = getSharedPreferences("MyPreferences", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();

            editor.putInt("CouponIssuanceType", userInfo.getCouponIssuanceType());
            editor.apply();
        }

        Log.d("kakakakakao55", "finishLogin: " + userId + ", " + accountType + ", " + userInfo.getPhoneNo());

        intent.putExtras(extras);


        // Saved before the account switch so that the AccountChangedEvent carries this stored
        // record.
        UserInfoDO uido = UserInfoDO.save(userInfo);

        // 예약목록 확인 후 없으면 생성
            TemporarySavedReservationDO tsrInfoDO = TemporarySavedReservationDO.findByUserId(userIdStr);

            // A default reservation record is created only when none exists for this user; either
            // way the record is saved.
            if (tsrInfoDO == null) tsrInfoDO = TemporarySavedReservationDO.createDefault(userIdStr);

            tsrInfoDO.save();


        final AccountManager am = AccountManager.get(this);
        final Account[] accounts = am.getAccountsByType(accountType);
        // The count sits in a one-element array so the lambda can decrement it; the new account is
        // added only after the last removal callback. Example: with 2 old accounts, the first
        // callback drops the count to 1 and returns, and the second drops it to 0 and proceeds.
        final int[] pending = {accounts.length};
        final AccountManagerCallback<Bundle> callback = future -> {
            if (--pending[0] > 0) return;
            account = new Account(userId, accountType);
            am.addAccountExplicitly(account, email, null);
            finishAccountChanged(am, account, userIdStr, authToken, intent, uido);
        };

        if(accounts.length == 0) {
            // With no old accounts the callback runs directly: --pending gives -1, which is not
            // above 0, so it proceeds.
            callback.run(null);
        }
        else {
            for(Account account : accounts) {
                // From API 22 the removeAccount overload that takes an Activity is used; older
                // versions use the boolean-result overload and forward to the same callback.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    am.removeAccount(account, this, callback, null);
                } else {
                    am.removeAccount(account, removed -> callback.run(null), null);
                }
            }
        }
    }

    /**
     * Set inside the removal callback to the newly added account.
     */
    private Account account;

    private void finishAccountChanged(AccountManager accountManager, Account account, String userIdStr, String authToken, Intent intent, UserInfoDO uido){
        if(isCalled) return;
        isCalled = true;
        BuxiAccount.setUserId(accountManager, account, userIdStr);
        BuxiAccount.setAuthToken(getContext(), account, authToken);

        EventBus.getDefault().post(new AccountChangedEvent(uido, false, true));
        // finish only marks the activity as finishing, so the push-registration work below is
        // still queued.
        finishWithIntent(intent);
        RegistrationIntentService.enqueueWork(
                getApplicationContext()
        );
    }

    private void finishWithIntent(Intent intent) {
        // Kept so that finish can hand the bundle to the authenticator response.
        setAccountAuthenticatorResult(intent.getExtras());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void setAccountAuthenticatorResult(Bundle result) {
        mResultBundle = result;
    }

    @Override
    public void finish() {
        // The response receives exactly one result, then is cleared, so a repeated finish does not
        // report again.
        if (mAccountAuthenticatorResponse != null) {
            // send the result bundle back if set, otherwise send an error.
            if (mResultBundle != null) {
                mAccountAuthenticatorResponse.onResult(mResultBundle);
            } else {
                mAccountAuthenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }
            mAccountAuthenticatorResponse = null;
        }
        super.finish();
    }

    protected void callbackFuture(AccountManagerFuture<Bundle> future) {
        if(!future.isCancelled()) {
            // A stored user record must exist for the current user id, because the lookup result
            // is used directly. An unverified phone opens phone verification; a verified phone
            // opens MainActivity only when isRestartActivity is true. Unless the future was
            // cancelled, the activity finishes either way.
            if(!UserInfoDO.findByUserId(BuxiAccount.getUserId(getContext())).getIsVerifiedPhone()) {
                Log.d("kakakakakao66", "finishLogin:");
                startPhoneVerify();
            } else {
                Log.d("kakakakakao77", "finishLogin:");
                if(isRestartActivity) {
                    MainActivity.start(getContext(), true);
                }
            }
            finish();
        }
    }

    protected void startPhoneVerify() {
        Util.newActivity(getContext(), PhoneVerifyActivity.class).start();
    }

    /**
     * When the terms were accepted, SignupActivity opens with the current signUpRequest and the
     * restart flag; this class never sets signUpRequest itself. This screen finishes whatever the
     * result, and requestCode and data are not read.
     */
    protected void checkedAgreeTerms(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK) {
            Util.newActivity(getContext(), SignupActivity.class).arg(
                    new BundleBuilder()
                        .put("ARG_SOCIAL_REGISTER_DATA", signUpRequest)
                        .put(ARG_RESTART_FINISH_LOGIN, isRestartActivity)
                        .build()
                )
                .start();
        }
        finish();
    }
}
