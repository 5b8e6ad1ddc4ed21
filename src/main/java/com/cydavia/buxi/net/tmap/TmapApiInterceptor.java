package com.cydavia.buxi.net.tmap;

import com.cydavia.buxi.net.LogInterceptor;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Signs every Tmap request with the app key (the appKey header) and logs it when enabled.
 */
public class TmapApiInterceptor extends LogInterceptor {
    private final String appKey;

    public TmapApiInterceptor(String appKey, boolean enableLog) {
        super(enableLog);
        this.appKey = appKey;
    }

    @Override
    protected Request getRequest(Interceptor.Chain chain) {
        return chain.request().newBuilder()
                .addHeader("appKey", appKey)
                .addHeader("Accept", "application/json")
                .build();
    }
}
