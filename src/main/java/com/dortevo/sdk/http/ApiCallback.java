package com.dortevo.sdk.http;

import com.dortevo.sdk.thirdParty.chatOkhttp3.Headers;
import com.dortevo.sdk.thirdParty.chatretrofit.Call;
import com.dortevo.sdk.thirdParty.chatretrofit.Callback;
import com.dortevo.sdk.thirdParty.chatretrofit.Response;

/**
 * onFinish runs after every outcome: success, HTTP error or transport failure.
 */
public abstract class ApiCallback<T> implements Callback<T>{

    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        throwable.printStackTrace();

        // Transport failures report httpCode 0 with null headers and result. HTTP errors carry the
        // status and a null throwable.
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

    public void onFinish(){

    }
}
