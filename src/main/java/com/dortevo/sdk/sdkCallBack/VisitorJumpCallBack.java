/*
 * Visitor login callback with success carrying FrgType and CompanyConfig, or failure without
 * arguments.
 */
package com.dortevo.sdk.sdkCallBack;

import com.dortevo.sdk.model.CompanyConfig;

public interface VisitorJumpCallBack {
    public void loginSuccess(FrgType frgType, CompanyConfig config);

    public void loginFail();
}
