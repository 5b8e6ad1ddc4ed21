/*
 * Builds the network API clients: one shared BuxiApi kept in a static field and created on first
 * use, plus a new TmapApi or IamportApi on each call. Logging and encryption flags come from the
 * two override constants when they are non-null, otherwise from build configuration.
 */
package com.cydavia.buxi.net;

import android.content.Context;

import com.cydavia.buxi.net.buxi.BuxiApi;
import com.cydavia.buxi.net.buxi.ErrorHandledBuxiApi;
import com.cydavia.buxi.net.iamport.IamportApi;
import com.cydavia.buxi.net.tmap.TmapApi;
import com.cydavia.buxi.user.App;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.common.util.BuildConfigUtil;

/**
 * API 객체들을 만들기 위한 팩토리
 *
 */
public class ApiFactory {

    /**
     * Left null, so isEnableLog and isEnableEncrypt fall through to the build-configuration
     * checks; a non-null value would force the flag either way.
     */
    public static final Boolean OVERRIDE_LOG_ENABLE = null;
    public static final Boolean OVERRIDE_ENCRYPT_ENABLE = null;

    private static BuxiApi INSTANCE = null;

    /**
     * Returns the cached instance if there is one. On the first call it wraps the application
     * context and the account current at that moment, and fixes the log and encrypt flags, so
     * later account or flag changes do not rebuild it.
     */
    public static BuxiApi createBuxi(Context context) {
        if (INSTANCE == null) {
            Context appContext = context.getApplicationContext();
            boolean isEnableLog = isEnableLog(appContext);
            boolean isEnableEncrypt = isEnableEncrypt();
            INSTANCE = new ErrorHandledBuxiApi(
                    new ApiInfo(appContext, BuxiAccount.getCurrentAccount(appContext)),
                    isEnableLog,
                    isEnableEncrypt
            );
        }
        return INSTANCE;
    }

    /**
     * 공용으로 사용할 BuxiApi 인스턴스를 지정한다.
     */
    public static void setBuxiApi(BuxiApi api) {
        INSTANCE = api;
    }

    public static boolean isEnableEncrypt() {
        return (OVERRIDE_ENCRYPT_ENABLE != null) ? OVERRIDE_ENCRYPT_ENABLE : BuildConfigUtil.isEncrypt();
    }

    public static TmapApi createTmap(Context context) {
        return new TmapApi(context.getString(com.cydavia.buxi.user.R.string.tmap_api_url), App.getTmapApiKey(), isEnableLog(context));
    }

    public static IamportApi createIamport(Context pContext) {
        return new IamportApi(pContext, isEnableLog(pContext));
    }

    /**
     * @return 로깅 여부를 리턴한다. <br>OVERRIDE_LOG_ENABLE 값을 참조한다. null 이면 debug 모드 여부로 로깅을할지 결정한다.
     */
    public static boolean isEnableLog(Context context) {
        return (OVERRIDE_LOG_ENABLE != null) ? OVERRIDE_LOG_ENABLE : BuildConfigUtil.isDebuggable(context);
    }

}
