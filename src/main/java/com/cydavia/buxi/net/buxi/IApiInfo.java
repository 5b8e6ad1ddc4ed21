/*
 * Supplies server URLs, the auth token, the hex key and IV used for encryption, app details and
 * the current account.
 */
package com.cydavia.buxi.net.buxi;

import android.accounts.Account;

public interface IApiInfo {
    String getUrl();

    String getMaintenanceUrl();

    String getAuthToken();

    void setAuthToken(String authToken);

    String getHexKey();

    String getHexLv();

    String getAppVersion();

    int getAppType();

    String getUserId();

    void changeAccount(Account account);
}
