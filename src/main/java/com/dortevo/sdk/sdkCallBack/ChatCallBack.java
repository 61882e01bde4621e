/*
 * Generic callback reporting either a typed success response or a failure Throwable.
 */
package com.dortevo.sdk.sdkCallBack;

public interface ChatCallBack<T> {

    public void onCallBackSuccess(T response);

    public void onCallBackFail(Throwable throwable);

}
