/*
 * Adapts a Retrofit callback so subclasses handle every reply through onResult and onFail. A
 * successful response passes its body to onResult. An unsuccessful one is parsed from the error
 * body as the same type T with the JSON mapper, so server error payloads must fit T. Network
 * failures and unreadable error bodies go to onFail.
 */
package com.cydavia.buxi.net;

import com.cydavia.buxi.common.BaseActivity;
import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.net.buxi.JacksonWrapper;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback이 가지는 템플릿
 */
public abstract class BaseCallbackTemplate<T> implements Callback<T> {
    public static String TAG = "BaseCallbackTemplate";

    protected Class<T> clazz;
    protected final BaseActivity activity;
    protected JacksonWrapper mapper;

    public BaseCallbackTemplate(BaseActivity activity, Class<T> clazz) {
        this(activity, clazz, JacksonFactory.create());
    }

    public BaseCallbackTemplate(BaseActivity activity, Class<T> clazz, JacksonWrapper mapper) {
        this.clazz = clazz;
        this.activity = activity;
        this.mapper = mapper;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            try {
                // A RuntimeException thrown by the subclass while it handles a success body is
                // logged and swallowed; onFail is not called.
                onResult(response.body());
            } catch (RuntimeException e) {
                LogUtil.e(TAG, "error: BaseCallbackTemplate - onResponse");
                LogUtil.e(TAG, e);
            }
            return;
        }

        try {
            // Reading the error body can throw IOException, which is passed to onFail together
            // with the call.
            onResult(mapper.fromJson(response.errorBody().string(), clazz));
        } catch (IOException e) {
            onFail(call, e);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        LogUtil.e(TAG, "error: BaseCallbackTemplate - onFailure");
        LogUtil.e(TAG, t);
        onFail(call, t);
    }

    /**
     * 부제 API 응답을 처리하는 메소드로 모든 API 콜백은 이 메소드를 구현해야한다.
     */
    protected abstract void onResult(T data);

    protected abstract void onFail(Call<T> call, Throwable t);

}
