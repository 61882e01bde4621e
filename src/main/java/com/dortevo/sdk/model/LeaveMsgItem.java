/*
 * Carries what a visitor leaves for the company when no agent serves: where the visitor is, the
 * chosen topic, the message text and their contact details. Callers fill it through the setters
 * and hand the whole item on, as SdkRunningClient.submitLeaveInfor passes it to the session
 * controller's submitLeaveMsg.
 */
package com.dortevo.sdk.model;

/**
 * A message left for the company when no agent serves.
 */
public class LeaveMsgItem {
    private String companyCode;
    private String address;
    private String ip;
    /**
     * A primitive long, so an item whose topic was never set carries 0 rather than null.
     */
    private long topicId;
    private String content;
    private String email;
    private String name;
    private String telephone;
    private String reason;

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
