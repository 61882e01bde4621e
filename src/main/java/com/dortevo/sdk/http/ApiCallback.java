/*
 * Turns Retrofit's callback into onSuccess and onError hooks plus an onFinish hook that runs after
 * either. Transport failures report httpCode 0 with null headers, and unsuccessful HTTP responses
 * pass only the code and headers.
 */
package com.dortevo.sdk.http;

import okhttp3.Headers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ApiCallback<T> implements Callback<T>{

    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        throwable.printStackTrace();

        onError(0, null, null, throwable);

        onFinish();
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()){
            onSuccess(response.headers(), response.body());
        }else {
            onError(response.code(), response.headers(), null, null);
        }
        onFinish();
    }




    public abstract void onError(int httpCode, Headers headers, String result, Throwable e);

    public abstract void onSuccess(Headers headers, T result);

    /**
     * Does nothing by default; it is called last on both paths, so subclasses can put shared
     * cleanup here.
     */
    public void onFinish(){

    }
}
