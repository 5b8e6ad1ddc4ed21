/*
 * Builds the HTTP client for the routing, reverse-geocoding and POI endpoints and wraps every call
 * it hands out so they can be cancelled together. The constructor sets timeouts, adds
 * TmapApiInterceptor with the app key and debug flag, and builds a Retrofit proxy of ITmapApi that
 * uses a Jackson mapper from JacksonFactory. Each interface method delegates to that proxy and
 * returns a CallWrapper, which records the underlying call in pendingCalls while it is enqueued,
 * so cancelAll can reach whatever is still outstanding.
 */
package com.cydavia.buxi.net.tmap;

import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.http.Query;

public class TmapApi implements ITmapApi {
    ITmapApi api;
    /**
     * Holds the underlying calls enqueued through a CallWrapper. An entry is removed when its call
     * completes, fails or is cancelled through its wrapper, and calls run with execute are never
     * added.
     */
    List<Call> pendingCalls = new ArrayList<>();

    public TmapApi(String baseUrl, String appKey, boolean debug) {
        // Reads time out after 10 seconds and connections after 5.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(new TmapApiInterceptor(appKey, debug))
                .build();
        ObjectMapper objectMapper = JacksonFactory.createMapper();
        api = new Retrofit.Builder()
                .addConverterFactory(JacksonConverterFactory.create(objectMapper))
                .baseUrl(baseUrl)
                .client(client)
                .build()
                .create(ITmapApi.class);
    }

    public void cancelAll() {
        // This cancels the raw calls, not their wrappers, so no entry is removed here. Walking
        // from the end keeps the remaining indexes valid if an entry is removed while the loop
        // runs.
        for (int i = pendingCalls.size() - 1; i >= 0; i--) {
            pendingCalls.get(i).cancel();
        }
    }

    @Override
    public Call<ResRoute> route(@Query("startY") Double startY, @Query("startX") Double startX, @Query("endY") Double endY, @Query("endX") Double endX, @Query("passList") String passList) {
        return new CallWrapper<>(api.route(startY, startX, endY, endX, passList));
    }

    @Override
    public Call<ResRoute> routeEx(@Query("startY") Double startY, @Query("startX") Double startX, @Query("endY") Double endY, @Query("endX") Double endX, @Query("passList") String passList) {
        return new CallWrapper<>(api.routeEx(startY, startX, endY, endX, passList));
    }

    @Override
    public Call<ResReverseGeocoding> reverseGeocoding(@Query("lat") Double lat, @Query("lon") Double lon) {
        return new CallWrapper<>(api.reverseGeocoding(lat, lon));
    }

    @Override
    public Call<ResPoi> poi(@Query("searchKeyword") String searchKeyword) {
        return new CallWrapper<>(api.poi(searchKeyword));
    }

    class CallWrapper<T> implements Call<T> {
        Call<T> call;

        public CallWrapper(Call<T> call) {
            this.call = call;
        }

        @Override
        public Response<T> execute() throws IOException {
            return call.execute();
        }

        @Override
        public void enqueue(Callback<T> callback) {
            // The call is recorded before it is enqueued, so a cancelAll issued right after can
            // already reach it.
            pendingCalls.add(call);
            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    pendingCalls.remove(call);
                    callback.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    pendingCalls.remove(call);
                    callback.onFailure(call, t);
                }
            });
        }

        @Override
        public boolean isExecuted() {
            return call.isExecuted();
        }

        @Override
        public void cancel() {
            pendingCalls.remove(call);
            call.cancel();
        }

        @Override
        public boolean isCanceled() {
            return call.isCanceled();
        }

        @SuppressWarnings("CloneDoesntCallSuperClone")
        @Override
        public Call<T> clone() {
            // Cloning is not supported, so a wrapped call cannot be retried through clone.
            throw new UnsupportedOperationException();
        }

        @Override
        public Request request() {
            return call.request();
        }
    }
}
