/*
 * Generic callback that hands a single result of type T to its implementer.
 */
package com.dortevo.sdk.sdkCallBack;

public interface CallBackInOneArg<T> {

    void callBack(T res);

}
