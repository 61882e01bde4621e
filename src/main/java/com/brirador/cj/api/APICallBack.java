/*
 * Adapts Retrofit's Callback into two abstract hooks. A 2xx response sends its headers and body to
 * doSuccessCallback. A non-2xx response or a transport failure goes to doFailureCallback, whose
 * errorInfo argument is null on both paths.
 */
package com.brirador.cj.api;

import android.util.Log;

import com.brirador.cj.api.bean.LYTCError;
import java.io.IOException;

import okhttp3.Headers;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *@function 请求接口回调类
 */
public abstract class APICallBack<T> implements Callback<T> {

    public APICallBack() {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // isSuccessful covers only 2xx codes. The body can still be null, for example on a 204, so
        // subclasses must handle a null entry.
        if (response.isSuccessful()) {
            Log.d("APICallBack", ":::" + String.valueOf(response.body()));
            doSuccessCallback(response.headers(), response.body());
        } else {
            // The HTTP status message is the fallback detail and is kept if the error body is
            // absent or fails to read.
            String detail = response.message();
            ResponseBody errorBody = response.errorBody();
            if (errorBody != null) {
                try {
                    detail = errorBody.string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            LYTCError error = new LYTCError(response.code(), detail);
            Log.d("APICallBack", "::::错误码::" + response.code());
            doFailureCallback(response.code(), response.headers(), null, error);
        }
    }

    public abstract void doSuccessCallback(Headers headers, T entry);

    public abstract void doFailureCallback(int errorCode, Headers headers, String errorInfo, Throwable error);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        t.printStackTrace();
        // No HTTP response exists here, so code 0 and null headers mark a network or conversion
        // failure, as opposed to an HTTP status.
        doFailureCallback(0, null, null, t);
    }
}
