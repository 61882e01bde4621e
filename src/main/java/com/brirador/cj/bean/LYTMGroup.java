/*
 * One flat bean serves every group request and group notice, and each uses only some of the
 * fields; unset strings and lists stay null, while every int and long field is written as 0.
 */
package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

import java.util.List;

/**
 * Group request body and group notice content; the field names are the wire names.
 */
public class LYTMGroup extends LYTBaseBean {
    public String groupId;
    public String groupName;
    public String groupPicture;
    /**
     * memberCount is a primitive, so a reply without it reads as 0, not as unknown.
     */
    public int memberCount;
    public String groupOwnerId;
    public List<LYTGroupMember> members;

    public String userId;
    public int roleLevel;
    public String manageId;
    public String newOwnerId;
    public long maxIndex;

    public List<String> userIds;
    public List<String> userNames;
    public List<String> deleteUserIds;
    public List<String> delUserNames;

    public String state;

    // notices
    public String title;
    public String content;
    public String targetId;
    public List<LYTNotificationAttach> lytNotificationAttaches;
    public String attach;
    public String noticeId;
    public String notificationId;
}
