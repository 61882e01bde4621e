/*
 * Callback for customer submission where success carries an FrgType and failure carries nothing.
 */
package com.dortevo.sdk.sdkCallBack;

public interface SubmitCustomerCallBack {
    public void submitSuccess(FrgType frgType);//提交成功表示可以登录了

    public void submitFail();
}
