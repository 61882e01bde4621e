/*
 * Keeps the visitor's details for the session in memory: the chosen topic, the contact fields from
 * the visitor form and location values. SdkRunningClient.upDataUserInfo writes email, phone, qq
 * and name into the instance SdkStore returns, and reCreateSession reads its topic id for the
 * notice it saves.
 */
package com.dortevo.sdk.model;

/**
 * Visitor details held in memory: the chosen topic and the contact fields of the visitor form.
 */
public class UserExtraInfo {
    /**
     * Starts at 0 until setTopicId runs, so a notice created before any topic is chosen carries
     * topic 0.
     */
    private long topicId = 0;
    private String topicName;
    private String name;
    private String email;
    private String phone;
    private String qq;
    /**
     * ip, address and cityId have getters but no setters here, so nothing in this class assigns
     * them and they start null.
     */
    private String ip;
    private String address;
    private String cityId;
    private boolean needInfoSubmit;

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getIp() {
        return ip;
    }

    public String getAddress() {
        return address;
    }

    public String getCityId() {
        return cityId;
    }

    public void setNeedInfoSubmit(boolean needInfoSubmit) {
        this.needInfoSubmit = needInfoSubmit;
    }
}
