/*
 * Carries two server address strings, one for HTTP and one for sockets, with plain accessors.
 */
package com.dortevo.sdk.model;

/**
 * SDK相关信息
 */
public class SdkServerInfo extends ResponseItem {

    // SDK HTTP服务器地址
    private String targetSdkServerUrl;

    // SDK Socket服务器地址
    private String targetSdkSocketUrl;

    public String getTargetSdkServerUrl() {
        return targetSdkServerUrl;
    }

    /**
     * The value is stored as given, with no format check and no null check.
     */
    public void setTargetSdkServerUrl(String targetSdkServerUrl) {
        this.targetSdkServerUrl = targetSdkServerUrl;
    }

    public String getTargetSdkSocketUrl() {
        return targetSdkSocketUrl;
    }

    public void setTargetSdkSocketUrl(String targetSdkSocketUrl) {
        this.targetSdkSocketUrl = targetSdkSocketUrl;
    }
}
