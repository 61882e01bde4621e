/*
 * Callback with parameterless success and failure signals for SDK initialization.
 */
package com.dortevo.sdk.sdkCallBack;

public interface SdkInitCallBack {

    public void sdkInitSuccess();

    public void sdkInitFail();

}
