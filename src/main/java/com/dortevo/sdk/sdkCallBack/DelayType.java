/*
 * Enum holding exactly one delay category constant.
 */
package com.dortevo.sdk.sdkCallBack;

public enum DelayType {
    DELAY_TYPE//其他类型延时
}
