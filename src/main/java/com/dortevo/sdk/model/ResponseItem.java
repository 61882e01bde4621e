package com.dortevo.sdk.model;

/**
 * Base of the server replies: errorCode "0" means success.
 */
public class ResponseItem {
    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return "0".equals(errorCode);
    }
}
