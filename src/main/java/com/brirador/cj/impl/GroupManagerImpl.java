/*
 * Declares the group manager's contract and inherits every method of GroupListenerImpl. The
 * methods named on... take the fields of an incoming group, member or notice event and return
 * void, as do updateGroupOwner and updateSessoinReceiveType. The server requests return
 * GroupManagerImpl, so an implementation can hand back itself and let calls be chained. Listeners
 * go through add and remove pairs, and setFileManager takes a FileManagerImpl. Nothing here fixes
 * an order between that, listener registration and the requests.
 */
package com.brirador.cj.impl;

import com.brirador.cj.bean.LYTGroupInfo;
import com.brirador.cj.bean.LYTGroupMember;
import com.brirador.cj.bean.group.CJVotesInfo;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTZVotingMessageBody;
import com.brirador.cj.listener.CJGroupListener;
import com.brirador.cj.listener.CJNoticeListener;
import com.brirador.cj.subscribe.ThemeImageSubscribeOn;

import java.util.List;

/**
 * The group manager: group, notice, vote and activity requests, and the group events handed on to
 * the group and notice listeners.
 */
public interface GroupManagerImpl extends GroupListenerImpl {

    /**
     * Group and notice listeners are added and removed in matching pairs. Which instances are
     * held, and how a duplicate is treated, is left to the implementation.
     */
    void addGroupListener(CJGroupListener groupListener);

    void removeGroupListener(CJGroupListener groupListener);

    void addNoticeListener(CJNoticeListener groupListener);

    void removeNoticeListener(CJNoticeListener groupListener);

    /**
     * The new group's fields come as separate arguments, including its member count and owner id.
     */
    void onCreateGroup(String groupId, String groupName, String groupPicture, int memberCount, String ownerId);

    void onUnGroup(String groupId);

    void onUpdateGroupInfo(String groupId, String groupPicture, String groupName);

    void updateGroupOwner(String groupId, String newOwnerId);

    /**
     * Member changes arrive as a list of LYTGroupMember for one session id, so a single call can
     * cover several members.
     */
    void onAddMemberFromGroup(List<LYTGroupMember> lytGroupMember, String sessionId);

    void onDeleteMemberFromGroup(List<LYTGroupMember> lytGroupMembers, String sessionId);

    void onLeaveGroup(String sessionId, String userId);

    /**
     * roleType is a plain int, and its values are not defined in this interface.
     */
    void onGrantAdminFromGroup(String sessionId, String targetId, int roleType);

    void setFileManager(FileManagerImpl mFileManager);

    void onAddNoticeFromGroup(LYTMessage lytMessage);

    void onDeleteNoticeFromGroup(String groupId, String notificationId, String from);

    void onSynNoticeFromGroup(String groupId, String notificationId, String from);

    GroupManagerImpl localGroupMembers(String sessionId);

    /**
     * The one method here that returns a group's LYTGroupInfo directly instead of the manager.
     */
    LYTGroupInfo getGroupInfoByGroupId(String groupId);

    /**
     * Activity times are passed as strings and the location as float latitude and longitude. The
     * picture and the localPath are separate parameters.
     */
    GroupManagerImpl createActivity(String sessionId, String theme, String picture, String localPath, String address, String startTime, String endTime, String remindTime, float latitude, float longitude, String description);

    GroupManagerImpl deleteActivity(long activityId);

    GroupManagerImpl addActivity(long activityId);

    /**
     * Paging here uses boxed Integer page number and size, so the signature accepts null.
     * getVotingList takes primitive ints instead.
     */
    GroupManagerImpl getActivityVoter(String sessionId, long activityId, Integer pageNum, Integer pageSize);

    GroupManagerImpl getActivityList(String sessionId, int type, Integer pageNum, Integer pageSize);

    GroupManagerImpl getActivityInfo(String sessionId, long activityId);

    /**
     * Options are LYTZVotingMessageBody.OptionsBean items and expireTime is a string.
     * submitVotings later takes the chosen votes as CJVotesInfo for a voting id.
     */
    GroupManagerImpl createVotings(String sessionId, String title, List<LYTZVotingMessageBody.OptionsBean> options, int maxChoiceNumber, String expireTime, boolean isPrivate);

    GroupManagerImpl getVotings(String votingId);

    GroupManagerImpl getVotingAbstention(String votingId);

    GroupManagerImpl getVotingList(String sessionId, int page, int pageSize);

    GroupManagerImpl deleteVotings(String votingId);

    GroupManagerImpl submitVotings(String votingId, List<CJVotesInfo> votesBeans);

    void updateSessoinReceiveType(String sessoinId, int receiveType);

    ThemeImageSubscribeOn getThemeImages();

    GroupManagerImpl createGroup(String groupName, List<String> userIds, String groupPicture);

    GroupManagerImpl groupList();

    GroupManagerImpl groupMembers(String groupId);

    GroupManagerImpl groupLocalMembers(String groupId);

    GroupManagerImpl groupExit(String groupId);

    GroupManagerImpl groupOwner(String groupId, String newOwnerId);

    GroupManagerImpl updateGroup(String groupId, String groupName, String groupPicture);

    GroupManagerImpl modifyGroupSet(String groupId, String state);

    GroupManagerImpl dissolveGroup(String groupId);

    GroupManagerImpl grantGroupManager(String groupId, String newOwnerId, int type);

    /**
     * Two overloads: this one also takes a list of file paths, and the other takes only title,
     * content and targetId.
     */
    GroupManagerImpl addNotices(String title, String content, List<String> filesPathList, String targetId);

    GroupManagerImpl addNotices(String title, String content, String targetId);

    GroupManagerImpl getGroupNotices(String groupId);

    GroupManagerImpl getNoticeFromNoticeId(String notificationId);

    GroupManagerImpl modifyNoticeState(String targetId, String notificationId);

    GroupManagerImpl deleteNotice(String groupId, String notificationId);

    GroupManagerImpl myGroups();

    GroupManagerImpl selfManagerdGroups();

    GroupManagerImpl localConversation();

    /**
     * User ids and user names go in as two separate lists, as in deleteMembers.
     */
    GroupManagerImpl addMemebers(String groupId, List<String> userIds, List<String> userNames);

    GroupManagerImpl deleteMembers(String groupId, List<String> deleteUserIds, List<String> delUserNames);
}
