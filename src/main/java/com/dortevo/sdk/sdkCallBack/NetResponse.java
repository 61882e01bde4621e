package com.dortevo.sdk.sdkCallBack;

/**
 * Two outcomes only; there is no pending or timeout value.
 */
public enum NetResponse {
    REQ_SUCCESS,//请求成功
    REQ_FAILED//返回错误
}
