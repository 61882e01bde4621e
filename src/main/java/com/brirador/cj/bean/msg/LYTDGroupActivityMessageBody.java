/*
 * Serializable data holder for a group activity: identity, schedule, location, reminder, picture
 * and vote settings, each with a plain getter and setter. getMessageType is fixed, so every
 * instance reports the group-activity-delete type whatever its field values. No field is checked
 * or derived; whatever is set is returned unchanged.
 */
package com.brirador.cj.bean.msg;

import java.io.Serializable;

/**
 * Serializable covers only this class's own fields unless LYTZMessageBody is also Serializable;
 * otherwise the superclass state is rebuilt by its no-arg constructor on deserialization.
 */
public class LYTDGroupActivityMessageBody extends LYTZMessageBody implements Serializable {
    /**
     * Stored as a long, with both an int and a long setter; an int argument selects the int
     * overload, which widens it without loss.
     */
    private long activityId;
    private int activityStatus;
    private String address;
    private String appKey;
    private String companyCode;
    /**
     * Times are kept as strings and never parsed here, so their format is whatever the caller
     * supplies.
     */
    private String createTime;
    private String description;
    private String endTime;
    private String groupId;
    /**
     * Kept as an int rather than a boolean, so any integer is accepted; its getter is getIsRemind.
     */
    private int isRemind;
    /**
     * A float holds about seven significant decimal digits, so coordinates given with more
     * precision are rounded when stored.
     */
    private float latitude;
    private float longitude;
    private String picture;
    private int remindTime;
    private String startTime;
    private int status;
    private String theme;
    private String updateTime;
    private String userId;
    /**
     * As a boolean, this field uses an is-prefixed getter.
     */
    private boolean voteFlag;

    @Override
    public String getMessageType() {
        // The type is constant regardless of state, so changing it relabels every instance of this
        // class.
        return LYTMessage.Type.GROUP_ACTIVITY_DELETE.getName();
    }

    public long getActivityId() {
        return activityId;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public String getAddress() {
        return address;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getIsRemind() {
        return isRemind;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public String getPicture() {
        return picture;
    }

    public int getRemindTime() {
        return remindTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTheme() {
        return theme;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isVoteFlag() {
        return voteFlag;
    }

    /**
     * For example, setActivityId(5) binds here while setActivityId(5L) binds to the long overload
     * below; both store 5.
     */
    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setIsRemind(int isRemind) {
        this.isRemind = isRemind;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setRemindTime(int remindTime) {
        this.remindTime = remindTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVoteFlag(boolean voteFlag) {
        this.voteFlag = voteFlag;
    }
}
