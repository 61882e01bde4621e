/*
 * Callback reporting through one boolean whether the session ended.
 */
package com.dortevo.sdk.sdkCallBack;

public interface UserEndCallBack {

    public void endSessionCallBack(boolean isEndSession);

}
