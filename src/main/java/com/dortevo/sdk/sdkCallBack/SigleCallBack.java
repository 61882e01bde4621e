/*
 * Callback receiving a request flag and a flag for the current thread.
 */
package com.dortevo.sdk.sdkCallBack;

public interface SigleCallBack {

    public void requestCallBack(boolean request, boolean currentThread);
}
