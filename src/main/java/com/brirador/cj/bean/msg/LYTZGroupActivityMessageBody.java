/*
 * Holds the details of a group activity as a plain bean reported as the GROUP_ACTIVITY_CREATE
 * message type. It declares no constructor, so a new instance has null strings, zero numbers and a
 * false voteFlag until setters or a deserializer fill it in. Nothing here validates or links the
 * fields, so callers must keep times, coordinates and status values consistent themselves.
 */
package com.brirador.cj.bean.msg;

import java.io.Serializable;

public class LYTZGroupActivityMessageBody extends LYTZMessageBody implements Serializable {

    /**
     * Held as a long and written by both an int and a long setter. Ids beyond the int range need
     * the long overload.
     */
    private long activityId;
    private int activityStatus;
    private String address;
    private String appKey;
    private String companyCode;
    /**
     * Time values are kept as the strings they were given; this class does no parsing or format
     * checks.
     */
    private String createTime;
    private String description;
    private String endTime;
    private String groupId;
    /**
     * An int flag rather than a boolean; this class gives its values no meaning, and it defaults
     * to 0.
     */
    private int isRemind;
    /**
     * Coordinates are floats, which keep about seven significant digits. A double coordinate must
     * therefore be cast, and any digits beyond that are lost.
     */
    private float latitude;
    private float longitude;
    private String picture;
    /**
     * Stored without unit or range checks; it stays 0 when unset.
     */
    private int remindTime;
    private String startTime;
    private int status;
    private String theme;
    private String updateTime;
    private String userId;
    private boolean voteFlag;

    @Override
    public String getMessageType() {
        return LYTMessage.Type.GROUP_ACTIVITY_CREATE.getName();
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
     * The int overload widens its argument into the long field, so 42 is stored as 42L. A call
     * with an int argument binds here rather than to the long version further down.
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
