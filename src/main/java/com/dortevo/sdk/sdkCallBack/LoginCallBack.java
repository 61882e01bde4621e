/*
 * Login callback with title text updates, success carrying FrgType and CompanyConfig, or failure.
 */
package com.dortevo.sdk.sdkCallBack;

import com.dortevo.sdk.model.CompanyConfig;

public interface LoginCallBack {

    public void upDataTitle(String titleText);

    public void loginSuccess(FrgType frgType, CompanyConfig companyConfig);

    public void loginFail();
}
