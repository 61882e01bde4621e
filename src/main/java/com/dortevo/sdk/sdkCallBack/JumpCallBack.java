/*
 * Single-method callback that hands an FrgType page value to its implementer.
 */
package com.dortevo.sdk.sdkCallBack;

public interface JumpCallBack {
    public void sdkJumpCallBack(FrgType frgType);
}
