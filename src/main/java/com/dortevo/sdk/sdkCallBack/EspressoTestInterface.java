/*
 * Callback reporting idle-state changes with a payload, an int state and a start flag.
 */
package com.dortevo.sdk.sdkCallBack;

public interface EspressoTestInterface {

    public void idleStateChange(Object res, int state, boolean isStart);

}
