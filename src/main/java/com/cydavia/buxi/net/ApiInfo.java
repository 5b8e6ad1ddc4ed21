/*
 * Supplies the shared BuxiApi with per-request details: the signed-in user id and auth token, app
 * version and type, server URL and resource-held key values. The account may be null, in which
 * case each id or token lookup falls back to whatever account BuxiAccount reports as current at
 * call time.
 */
package com.cydavia.buxi.net;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import com.cydavia.buxi.net.buxi.IApiInfo;
import com.cydavia.buxi.user.App;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.BuxiAccount;

/**
 * 서버 API를 위한 정보를 제공하는 클래스.
 * BuxiApi 생성시 사용되서 부제API에서 사용할 정보들을 제공한다.
 */
public class ApiInfo implements IApiInfo {
    public static final String TAG = ApiInfo.class.getName();

    private String overrideUrl = null;

    public void setOverrideUrl(String overrideUrl) {
        this.overrideUrl = overrideUrl;
    }

    public Context context;
    public Account account;

    public ApiInfo(Context context, Account account) {
        this.context = context;
        this.account = account;
    }

    /**
     * 사용할 계정을 변경한다.
     */
    @Override
    public void changeAccount(Account account) {
        this.account = account;
    }

    @Override
    public String getUserId() {
        // A null account field is not an error: the current account is looked up on every call,
        // and if none exists the user id is the empty string.
        Account acc = account;
        if (acc == null) {
            acc = BuxiAccount.getCurrentAccount(context);
            if (acc == null) {
                return "";
            }
        }

        String userId = BuxiAccount.getUserId(context, acc);
        if (TextUtils.isEmpty(userId)) {
            return "";
        }
        // The guest placeholder id is reported as empty, so a guest gives the same result as
        // having no account.
        if (userId.equals("guestId")) {
            return "";
        }
        return userId;
    }

    @Override
    public String getAuthToken() {
        Account acc = account;
        if (acc == null) {
            acc = BuxiAccount.getCurrentAccount(context);
            if (acc == null) {
                // Unlike getUserId, a missing account here gives null rather than an empty string.
                return null;
            }
        }
        return BuxiAccount.getAuthToken(context, acc);
    }

    @Override
    public void setAuthToken(String token) {
        BuxiAccount.setAuthToken(context, token);
    }

    @Override
    public String getAppVersion() {
        return App.getAppVersion();
    }

    @Override
    public int getAppType() {
        return 1;
    }

    /**
     * @return overrideUrl가 지정되어 있으면 해당 값을 리턴하고 그렇지 않으면 기본 부제 API 서버 URL을 리턴한다.
     */
    @Override
    public String getUrl() {
        // Set through setOverrideUrl; setting it back to null returns to the resource URL.
        return (overrideUrl != null) ? overrideUrl : context.getString(R.string.buxi_api_server_url);
    }

    @Override
    public String getHexKey() {
        return context.getString(R.string.hexKey);
    }

    @Override
    public String getHexLv() {
        return context.getString(R.string.hexLv);
    }

    @Override
    public String getMaintenanceUrl() {
        return context.getString(R.string.maintenanceUrl);
    }

}
