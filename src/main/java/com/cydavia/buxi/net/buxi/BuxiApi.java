/*
 * Joins both request interfaces and adds account switching plus base URL, token and user ID
 * lookups.
 */
package com.cydavia.buxi.net.buxi;

import android.accounts.Account;

public interface BuxiApi extends IBuxiApi, IBuxiMaintenanceApi {
    void changeAccount(Account account);

    String getBaseUrl();

    String getAuthToken();

    String getUserId();
}
