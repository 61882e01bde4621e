/*
 * Single-method callback that receives an FrgType for session recreation.
 */
package com.dortevo.sdk.sdkCallBack;

public interface RecreateSessionCallBack {

    public void callBack(FrgType frgType);

}
