/*
 * Builds a Retrofit proxy of IPInterface once and forwards whereIsMyIp to it. The proxy uses a
 * logging OkHttp client, the shared Jackson mapper and the base URL from resources. The returned
 * Call has not run yet; the caller executes or enqueues it.
 */
package com.cydavia.buxi.net.ip;

import com.cydavia.buxi.net.LogInterceptor;
import com.cydavia.buxi.user.App;
import com.cydavia.buxi.user.R;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

import com.cydavia.buxi.net.buxi.JacksonFactory;

/**
 * Asks the public-IP service (R.string.ip_info_url) for this device's address.
 */
public class MyIPInfoApi implements IPInterface {
    private final IPInterface api;

    /**
     * Needs App.onCreate to have run, since the base URL is read through App.getContext().
     */
    public MyIPInfoApi(boolean enableLog) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new LogInterceptor(enableLog)).build();
        api = new Retrofit.Builder()
                .baseUrl(App.getContext().getString(R.string.ip_info_url))
                .addConverterFactory(JacksonConverterFactory.create(JacksonFactory.createMapper()))
                .client(client)
                .build()
                .create(IPInterface.class);
    }

    @Override
    public Call<InfoIP> whereIsMyIp() {
        return api.whereIsMyIp();
    }
}
