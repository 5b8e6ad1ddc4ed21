/*
 * Builds a Retrofit client for IIamportApi and returns each endpoint's Call inside a CallWrapper,
 * so that asynchronous requests can be cancelled together. The constructor sets OkHttp timeouts, a
 * logging interceptor and a Jackson converter, then builds the proxy. Every enqueue adds the
 * underlying call to pendingCalls, and its response or failure callback removes it again.
 * cancelAll cancels whatever is still listed. Calls run with execute are never listed, so
 * cancelAll cannot reach them.
 */
package com.cydavia.buxi.net.iamport;

import android.content.Context;

import com.cydavia.buxi.net.LogInterceptor;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.user.R;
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
import retrofit2.http.Body;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class IamportApi implements IIamportApi {
    IIamportApi api;
    Context context;

    /**
     * Shared by every wrapper from this instance. It holds the underlying calls, not the wrappers,
     * and is a plain ArrayList with no locking.
     */
    List<Call> pendingCalls = new ArrayList<>();

    public IamportApi(Context context,boolean enableLog) {
        this.context = context;

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(30 * 1000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(45 * 1000, TimeUnit.MILLISECONDS);
        builder.addInterceptor(new LogInterceptor(enableLog));

        OkHttpClient client = builder.build();
        ObjectMapper op = JacksonFactory.createMapper();

        // The base URL is read from a string resource through the given Context.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(JacksonConverterFactory.create(op))
                .baseUrl(context.getString(R.string.iamport_api_url))
                .client(client)
                .build();

        api = retrofit.create(IIamportApi.class);
    }

    public void cancelAll() {
        // Walks from the end so that a call removed during the loop does not shift the entries not
        // yet visited. Entries leave the list only through the wrapper callbacks or cancel.
        for (int i = pendingCalls.size() - 1; i >= 0; i--) {
            pendingCalls.get(i).cancel();
        }
    }

    /**
     * Retrofit ignores the annotations on these overrides; the shape of each request comes from
     * the declarations in IIamportApi.
     */
    @Override
    public Call<IamportPaymentInfo> findByUID(@Path("imp_uid") String imp_uid, @Query("_token") String _token) {
        return new CallWrapper<>(api.findByUID(imp_uid, _token));
    }

    @Override
    public Call<IamportPaymentInfo> findByMID(@Path("merchant_uid") String merchant_uid, @Query("_token") String _token) {
        return new CallWrapper<>(api.findByMID(merchant_uid, _token));
    }

    @Override
    public Call<IamportPaymentInfo> onetime(@Query("_token") String _token, @Body EasyPayArgument easyPayArgument) {
        return new CallWrapper<>(api.onetime(_token, easyPayArgument));
    }

    @Override
    public Call<IamportCardInfoRes> deleteCard(@Path("customer_uid") String customer_uid, @Query("_token") String _token) {
        return new CallWrapper<>(api.deleteCard(customer_uid, _token));
    }

    @Override
    public Call<IamportGetCardRes> getCard(@Path("customer_uid") String customer_uid, @Query("_token") String _token) {
        return new CallWrapper<>(api.getCard(customer_uid, _token));
    }

    @Override
    public Call<IamportCardInfoRes> setCard(@Path("customer_uid") String customer_uid, @Query("_token") String _token, @Body IamportCardInfoReq req) {
        return new CallWrapper<>(api.setCard(customer_uid, _token, req));
    }

    @Override
    public Call<IamportPaymentInfo> again(String _token,@Body EasyPayAgainReq req) {
        return new CallWrapper<>(api.again(_token,req));
    }

    /**
     * Forwards every Call method to the wrapped call and adds only the pendingCalls tracking
     * around enqueue and cancel.
     */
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
        public void enqueue(final Callback<T> callback) {
            // Added before enqueueing, so a cancelAll issued while the request is in flight still
            // finds it.
            pendingCalls.add(call);

            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    // The callback receives the underlying call, not this wrapper, and removal
                    // matches that call object by equality.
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

        @Override
        public Call<T> clone() {
            // Cloning is refused, so a wrapper cannot be retried; get a fresh call through the API
            // method instead.
            throw new UnsupportedOperationException();
        }

        @Override
        public Request request() {
            return call.request();
        }
    }
}
