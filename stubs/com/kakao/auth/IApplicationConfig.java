/*
 * Stand-in written for this project (com.cydavia.buxi) for com.kakao.auth.IApplicationConfig of
 * the Kakao SDK v1: gives the SDK the application context.
 */
package com.kakao.auth;

import android.content.Context;

public interface IApplicationConfig {

    Context getApplicationContext();
}
