/*
 * Links an app to group chat features in two directions. Incoming events arrive through the on…
 * and update… methods: groups created, dissolved or renamed, owner or role changes, members added
 * or removed, notices added, deleted or synced, and receive-type changes. Each event is forwarded
 * to the registered CJGroupListener or CJNoticeListener objects, one Runnable per listener posted
 * through the inherited handler. Outgoing operations (groups, members, notices, activities,
 * votings) fill a fresh request bean, usually stamped with the current user id from mSocialConfig,
 * and return a …SubscribeOn object typed as GroupManagerImpl instead of doing the work in the
 * method. The two listener lists are the only state declared here; configuration, session manager
 * and file manager are inherited and must be set through setConfig, setManager and setFileManager
 * before the builders that read them are called.
 */
package com.brirador.cj.cj.manager;

import android.text.TextUtils;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.LYTGroupInfo;
import com.brirador.cj.bean.LYTGroupMember;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.LYTNotificationAttach;
import com.brirador.cj.bean.group.CJGroupActivityInfo;
import com.brirador.cj.bean.group.CJSubmintVoting;
import com.brirador.cj.bean.group.CJVotesInfo;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTZNotificationBody;
import com.brirador.cj.bean.msg.LYTZVotingMessageBody;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.cj.listener.CreateGroupListener;
import com.brirador.cj.impl.FileManagerImpl;
import com.brirador.cj.impl.GroupManagerImpl;
import com.brirador.cj.impl.SessionManagerImpl;
import com.brirador.cj.listener.CJGroupListener;
import com.brirador.cj.listener.CJNoticeListener;
import com.brirador.cj.subscribe.ActivityInfoSubscribeOn;
import com.brirador.cj.subscribe.ActivityListSubscribeOn;
import com.brirador.cj.subscribe.ActivityVoterSubscribeOn;
import com.brirador.cj.subscribe.AddActivitySubscribeOn;
import com.brirador.cj.subscribe.AddMemebersGroupSetSubscribeOn;
import com.brirador.cj.subscribe.AddNoticesSubscribeOn;
import com.brirador.cj.subscribe.CreateActivitySubscribeOn;
import com.brirador.cj.subscribe.CreateGroupSubscribeOn;
import com.brirador.cj.subscribe.CreateVotingsSubscribeOn;
import com.brirador.cj.subscribe.DeleteActivitySubscribeOn;
import com.brirador.cj.subscribe.DeleteMembersGroupSetSubscribeOn;
import com.brirador.cj.subscribe.DeleteNoticeSubscribeOn;
import com.brirador.cj.subscribe.DeleteVotingSubscribeOn;
import com.brirador.cj.subscribe.DissolveGroupSetSubscribeOn;
import com.brirador.cj.subscribe.GrantGroupManagerSubscribeOn;
import com.brirador.cj.subscribe.GroupExitSubscribeOn;
import com.brirador.cj.subscribe.GroupListSubscribeOn;
import com.brirador.cj.subscribe.GroupMemberSubscribeOn;
import com.brirador.cj.subscribe.GroupNoticesSubscribeOn;
import com.brirador.cj.subscribe.GroupOwnerSubscribeOn;
import com.brirador.cj.subscribe.LocalGroupListSubscribeOn;
import com.brirador.cj.subscribe.LocalGroupMembersSubscribeOn;
import com.brirador.cj.subscribe.ModifyGroupSetSubscribeOn;
import com.brirador.cj.subscribe.ModifyNoticeStateSubscribeOn;
import com.brirador.cj.subscribe.NoticeFromNoticeIdSubscribeOn;
import com.brirador.cj.subscribe.SubmitVotingsSubscribeOn;
import com.brirador.cj.subscribe.ThemeImageSubscribeOn;
import com.brirador.cj.subscribe.UpdateGroupSubscribeOn;
import com.brirador.cj.subscribe.VotingAbstentionSubscribeOn;
import com.brirador.cj.subscribe.VotingListSubscribeOn;
import com.brirador.cj.subscribe.VotingsSubscribeOn;
import com.brirador.cj.utils.CJMd5Utils;
import com.brirador.cj.utils.LYTFileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements GroupManagerImpl itself, while its builders return other GroupManagerImpl
 * implementations, so a caller holding the interface may hold either this manager or a single
 * request object.
 */
public class CJGroupManager extends CJBaseManager implements GroupManagerImpl {

    /**
     * Listeners for group events. Wrapping with Collections.synchronizedList keeps single add,
     * remove and contains calls from different threads from corrupting the list; dispatch methods
     * iterate over a copy rather than over this list.
     */
    private List<CJGroupListener> cjGroupListeners = Collections.synchronizedList(new ArrayList<CJGroupListener>());
    /**
     * Same pattern for notice listeners, read only by onAddNoticeFromGroup,
     * onDeleteNoticeFromGroup and onSynNoticeFromGroup.
     */
    private List<CJNoticeListener> cjNoticeListeners = Collections.synchronizedList(new ArrayList<CJNoticeListener>());

    @Override
    public final void addGroupListener(CJGroupListener groupListener) {
        // Null is ignored, and a listener already present by equals is not added again, so
        // registering twice still yields one callback per event.
        if (null != groupListener) {
            if (!cjGroupListeners.contains(groupListener)) {
                cjGroupListeners.add(groupListener);
            }
        }
    }

    @Override
    public final void removeGroupListener(CJGroupListener groupListener) {
        // Removal matches by equals; null or unregistered listeners leave the list as it is. A
        // Runnable already posted for this listener is not withdrawn and still calls it.
        if (null != groupListener) {
            if (cjGroupListeners.contains(groupListener)) {
                cjGroupListeners.remove(groupListener);
            }
        }
    }

    @Override
    public void addNoticeListener(CJNoticeListener groupListener) {
        // Same rules as addGroupListener: nulls are dropped and duplicates by equals are kept out.
        if (null != groupListener) {
            if (!cjNoticeListeners.contains(groupListener)) {
                cjNoticeListeners.add(groupListener);
            }
        }
    }

    @Override
    public void removeNoticeListener(CJNoticeListener groupListener) {
        // Mirrors removeGroupListener for notice listeners; posted notice callbacks are not
        // cancelled.
        if (null != groupListener) {
            if (cjNoticeListeners.contains(groupListener)) {
                cjNoticeListeners.remove(groupListener);
            }
        }
    }

    @Override
    public void onCreateGroup(final String groupId, final String groupName, final String groupPicture, final int memberCount, final String ownerId) {
        // Iterates a snapshot: new ArrayList copies through the synchronized list's toArray, so
        // listeners added or removed while callbacks are posted cannot cause
        // ConcurrentModificationException and only take effect from the next event.
        for (final CJGroupListener cjGroupListener : new ArrayList<>(cjGroupListeners)) {
            if (null != cjGroupListener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Arguments are reordered for the listener: owner id moves before member
                        // count and the picture goes last, e.g.
                        // onCreateGroup("g1","Team","p.png",3,"u9") leads to
                        // onAddGroup("g1","Team","u9",3,"p.png").
                        cjGroupListener.onAddGroup(groupId, groupName, ownerId, memberCount, groupPicture);
                    }
                });
            }
        }
    }

    @Override
    public void onUnGroup(final String groupId) {
        for (final CJGroupListener cjGroupListener : new ArrayList<>(cjGroupListeners)) {
            if (null != cjGroupListener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The group id is passed unchanged to onDeleteGroup, posted separately for
                        // each listener.
                        cjGroupListener.onDeleteGroup(groupId);
                    }
                });
            }
        }
    }

    @Override
    public void onUpdateGroupInfo(final String groupId, final String groupPicture, final String groupName) {
        for (final CJGroupListener cjGroupListener : new ArrayList<>(cjGroupListeners)) {
            if (null != cjGroupListener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The incoming order is (id, picture, name) but the listener takes (id,
                        // name, picture); swapping these two String arguments would compile and
                        // silently exchange name and picture for every listener.
                        cjGroupListener.onUpdateGroup(groupId, groupName, groupPicture);
                    }
                });
            }
        }
    }

    @Override
    public void updateGroupOwner(final String groupId, final String newOwnerId) {
        for (final CJGroupListener cjGroupListener : new ArrayList<>(cjGroupListeners)) {
            if (null != cjGroupListener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Both ids are forwarded unchanged; this method takes no part in an
                        // ownership change request, which groupOwner builds.
                        cjGroupListener.updateGroupOwner(groupId, newOwnerId);
                    }
                });
            }
        }
    }

    @Override
    public void onAddMemberFromGroup(List<LYTGroupMember> lytGroupMember, final String sessionId) {
        for (final CJGroupListener cjGroupListener : new ArrayList<>(cjGroupListeners)) {
            if (null != cjGroupListener) {
                // The id and name lists are rebuilt for each listener, so each callback gets its
                // own lists and one listener changing them cannot affect another. Position i in
                // userNames belongs to position i in userIds; a member with a null name still adds
                // a null entry, keeping the lists aligned. The member list is read only when at
                // least one non-null listener is registered.
                final List<String> userIds = new ArrayList<>();
                final List<String> userNames = new ArrayList<>();
                for (LYTGroupMember lytMember : lytGroupMember) {
                    userIds.add(lytMember.getUserId());
                    userNames.add(lytMember.getUserName());
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // sessionId is captured as a final parameter and passed through unchanged.
                        cjGroupListener.onAddMember(sessionId, userIds, userNames);
                    }
                });
            }
        }
    }

    @Override
    public void onDeleteMemberFromGroup(List<LYTGroupMember> lytGroupMembers, final String sessionId) {
        for (final CJGroupListener cjGroupListener : new ArrayList<>(cjGroupListeners)) {
            if (null != cjGroupListener) {
                final List<String> userIds = new ArrayList<>();
                final List<String> userNames = new ArrayList<>();
                // Same construction as onAddMemberFromGroup, with the results going to
                // onDeleMember.
                for (LYTGroupMember lytMember : lytGroupMembers) {
                    userIds.add(lytMember.getUserId());
                    userNames.add(lytMember.getUserName());
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cjGroupListener.onDeleMember(sessionId, userIds, userNames);
                    }
                });
            }
        }
    }

    @Override
    public void onLeaveGroup(final String sessionId, final String userId) {
        for (final CJGroupListener cjGroupListener : new ArrayList<>(cjGroupListeners)) {
            if (null != cjGroupListener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Session id and leaving user id are forwarded unchanged.
                        cjGroupListener.onLeaveGroup(sessionId, userId);
                    }
                });
            }
        }
    }

    @Override
    public void onGrantAdminFromGroup(final String sessionId, final String targetId, final int roleType) {
        for (final CJGroupListener cjGroupListener : new ArrayList<>(cjGroupListeners)) {
            if (null != cjGroupListener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // roleType is forwarded as received, without interpretation.
                        cjGroupListener.onUpdateGroupManager(sessionId, targetId, roleType);
                    }
                });
            }
        }
    }

    @Override
    public void setFileManager(FileManagerImpl mFileManager) {
        // The reference is read when createActivity, createGroup and both addNotices build their
        // request objects; objects built before this call keep the file manager they were given.
        this.mFileManager = mFileManager;
    }

    @Override
    public void onAddNoticeFromGroup(final LYTMessage lytMessage) {
        for (final CJNoticeListener cjGroupListener : new ArrayList<>(cjNoticeListeners)) {
            if (null != cjGroupListener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The message body is cast to LYTZNotificationBody inside the Runnable, so
                        // a body of another type throws ClassCastException when the posted task
                        // runs, not in this method; conversationId is also read only at that
                        // point.
                        cjGroupListener.addNotification(lytMessage.conversationId(), (LYTZNotificationBody) lytMessage.getLytObject().getLytzMessageBody());
                    }
                });
            }
        }
    }

    @Override
    public void onDeleteNoticeFromGroup(final String groupId, final String notificationId, final String from) {
        for (final CJNoticeListener cjGroupListener : new ArrayList<>(cjNoticeListeners)) {
            if (null != cjGroupListener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Deletion events carry only group id, notice id and sender, passed
                        // straight through.
                        cjGroupListener.onDeleteNotification(groupId, notificationId, from);
                    }
                });
            }
        }
    }

    @Override
    public void onSynNoticeFromGroup(final String groupId, final String notificationId, final String from) {
        for (final CJNoticeListener cjGroupListener : new ArrayList<>(cjNoticeListeners)) {
            if (null != cjGroupListener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Sync events are forwarded with the same three values as deletions, to
                        // onSynNotification.
                        cjGroupListener.onSynNotification(groupId, notificationId, from);
                    }
                });
            }
        }
    }

    @Override
    public GroupManagerImpl localGroupMembers(String sessionId) {
        // Passes null as the request bean; the session id is the only input besides configuration
        // and session manager.
        return new LocalGroupMembersSubscribeOn(null, mSocialConfig, sessionManager,sessionId);
    }

    @Override
    public LYTGroupInfo getGroupInfoByGroupId(String groupId) {
        // Unlike the builders, this reads through the session manager right away and returns the
        // LYTGroupInfo itself, passing the inherited getTableName() value along with the id.
        return sessionManager.getGroupInfoByGroupId(getTableName(),groupId);
    }

    @Override
    public GroupManagerImpl createActivity(String sessionId, String theme, String picture, String localPath, String address, String startTime, String endTime, String remindTime, float latitude, float longitude, String description) {
        // Every argument is copied into one CJGroupActivityInfo, with sessionId stored as groupId
        // and the creator taken from the configuration rather than from the caller.
        CJGroupActivityInfo cjGroupActivityInfo = new CJGroupActivityInfo();
        cjGroupActivityInfo.groupId = sessionId;
        cjGroupActivityInfo.theme = theme;
        cjGroupActivityInfo.picture = picture;
        cjGroupActivityInfo.localPath = localPath;
        cjGroupActivityInfo.address = address;
        cjGroupActivityInfo.startTime = startTime;
        cjGroupActivityInfo.endTime = endTime;
        cjGroupActivityInfo.remindTime = remindTime;
        cjGroupActivityInfo.description = description;
        cjGroupActivityInfo.latitude = latitude;
        cjGroupActivityInfo.longitude = longitude;
        cjGroupActivityInfo.userId = mSocialConfig.getUserId();
        CreateActivitySubscribeOn createActivitySubscribeOn = new CreateActivitySubscribeOn(cjGroupActivityInfo,mSocialConfig, sessionManager);
        // The file manager is attached through setFileManager; createGroup does the same, while
        // addNotices passes it through the constructor.
        createActivitySubscribeOn.setFileManager(mFileManager);
        return createActivitySubscribeOn;
    }

    @Override
    public GroupManagerImpl deleteActivity(long activityId) {
        // Only the acting user and the activity id go into the bean; no group id is set.
        CJGroupActivityInfo cjGroupActivityInfo = new CJGroupActivityInfo();
        cjGroupActivityInfo.userId = mSocialConfig.getUserId();
        cjGroupActivityInfo.activityId = activityId;
        DeleteActivitySubscribeOn deleteActivitySubscribeOn = new DeleteActivitySubscribeOn(cjGroupActivityInfo,mSocialConfig, sessionManager);
        return deleteActivitySubscribeOn;
    }

    @Override
    public GroupManagerImpl addActivity(long activityId) {
        // The same two fields as deleteActivity; only the returned request type tells the two
        // operations apart.
        CJGroupActivityInfo cjGroupActivityInfo = new CJGroupActivityInfo();
        cjGroupActivityInfo.userId = mSocialConfig.getUserId();
        cjGroupActivityInfo.activityId = activityId;
        AddActivitySubscribeOn addActivitySubscribeOn = new AddActivitySubscribeOn(cjGroupActivityInfo,mSocialConfig, sessionManager);
        return addActivitySubscribeOn;
    }

    @Override
    public GroupManagerImpl getActivityVoter(String sessionId, long activityId, Integer pageNum, Integer pageSize) {
        CJGroupActivityInfo cjGroupActivityInfo = new CJGroupActivityInfo();
        cjGroupActivityInfo.userId = mSocialConfig.getUserId();
        cjGroupActivityInfo.activityId = activityId;
        // pageNum and pageSize are boxed Integer, so null may be passed and is stored as null in
        // the bean.
        cjGroupActivityInfo.pageNum = pageNum;
        cjGroupActivityInfo.pageSize = pageSize;
        cjGroupActivityInfo.groupId = sessionId;
        ActivityVoterSubscribeOn activityVoterSubscribeOn = new ActivityVoterSubscribeOn(cjGroupActivityInfo,mSocialConfig, sessionManager);
        return activityVoterSubscribeOn;
    }

    @Override
    public GroupManagerImpl getActivityList(String sessionId, int type, Integer pageNum, Integer pageSize) {
        CJGroupActivityInfo cjGroupActivityInfo = new CJGroupActivityInfo();
        cjGroupActivityInfo.userId = mSocialConfig.getUserId();
        cjGroupActivityInfo.pageNum = pageNum;
        cjGroupActivityInfo.pageSize = pageSize;
        // The int type argument is stored as activityStatus.
        cjGroupActivityInfo.activityStatus = type;
        cjGroupActivityInfo.groupId = sessionId;
        ActivityListSubscribeOn activityListSubscribeOn = new ActivityListSubscribeOn(cjGroupActivityInfo,mSocialConfig, sessionManager);
        return activityListSubscribeOn;
    }


    @Override
    public GroupManagerImpl getActivityInfo(String sessionId, long activityId) {
        CJGroupActivityInfo cjGroupActivityInfo = new CJGroupActivityInfo();
        cjGroupActivityInfo.userId = mSocialConfig.getUserId();
        cjGroupActivityInfo.activityId = activityId;
        cjGroupActivityInfo.groupId = sessionId;
        ActivityInfoSubscribeOn activityInfoSubscribeOn = new ActivityInfoSubscribeOn(cjGroupActivityInfo,mSocialConfig, sessionManager);
        return activityInfoSubscribeOn;
    }

    @Override
    public GroupManagerImpl createVotings(String sessionId, String title, List<LYTZVotingMessageBody.OptionsBean> options, int maxChoiceNumber, String expireTime, boolean isPrivate) {
        // Creator and requesting user are both the configured user id; isPrivate is stored in
        // secret and expireTime in expiryTime. The options list is stored by reference, not copied
        // here.
        LYTZVotingMessageBody votingMessageBody = new LYTZVotingMessageBody();
        votingMessageBody.groupId = sessionId;
        votingMessageBody.title = title;
        votingMessageBody.options = options;
        votingMessageBody.maxChoiceNumber = maxChoiceNumber;
        votingMessageBody.expiryTime = expireTime;
        votingMessageBody.secret = isPrivate;
        votingMessageBody.userId = mSocialConfig.getUserId();
        votingMessageBody.createdBy = mSocialConfig.getUserId();
        CreateVotingsSubscribeOn createActivitySubscribeOn = new CreateVotingsSubscribeOn(votingMessageBody,mSocialConfig, sessionManager);
        return createActivitySubscribeOn;
    }

    @Override
    public GroupManagerImpl getVotings(String votingId) {
        LYTZVotingMessageBody votingMessageBody = new LYTZVotingMessageBody();
        // Only the voting id and the requesting user are sent.
        votingMessageBody.votingId = votingId;
        votingMessageBody.userId = mSocialConfig.getUserId();
        VotingsSubscribeOn votingsSubscribeOn = new VotingsSubscribeOn(votingMessageBody,mSocialConfig, sessionManager);
        return votingsSubscribeOn;
    }

    @Override
    public GroupManagerImpl getVotingAbstention(String votingId) {
        LYTZVotingMessageBody votingMessageBody = new LYTZVotingMessageBody();
        // Same two fields as getVotings; the request type alone selects the abstention query.
        votingMessageBody.userId = mSocialConfig.getUserId();
        votingMessageBody.votingId = votingId;
        VotingAbstentionSubscribeOn votingListSubscribeOn = new VotingAbstentionSubscribeOn(votingMessageBody,mSocialConfig, sessionManager);
        return votingListSubscribeOn;
    }

    @Override
    public GroupManagerImpl getVotingList(String sessionId, int page, int pageSize) {
        LYTZVotingMessageBody votingMessageBody = new LYTZVotingMessageBody();
        votingMessageBody.userId = mSocialConfig.getUserId();
        votingMessageBody.groupId = sessionId;
        // page and pageSize go into the bean's page and size fields, alongside the group id.
        votingMessageBody.page = page;
        votingMessageBody.size = pageSize;
        VotingListSubscribeOn votingListSubscribeOn = new VotingListSubscribeOn(votingMessageBody,mSocialConfig, sessionManager);
        return votingListSubscribeOn;
    }

    @Override
    public GroupManagerImpl deleteVotings(String votingId) {
        LYTZVotingMessageBody votingMessageBody = new LYTZVotingMessageBody();
        votingMessageBody.userId = mSocialConfig.getUserId();
        // Only the voting id and requesting user identify what to delete.
        votingMessageBody.votingId = votingId;
        DeleteVotingSubscribeOn deleteVotingSubscribeOn = new DeleteVotingSubscribeOn(votingMessageBody,mSocialConfig, sessionManager);
        return deleteVotingSubscribeOn;
    }

    @Override
    public GroupManagerImpl submitVotings(String votingId, List<CJVotesInfo> votesBeans) {
        // The caller's votes list is stored by reference in the CJSubmintVoting, not copied here.
        CJSubmintVoting submintVoting = new CJSubmintVoting();
        submintVoting.userId = mSocialConfig.getUserId();
        submintVoting.votingId = votingId;
        submintVoting.votes = votesBeans;
        SubmitVotingsSubscribeOn submitVotingsSubscribeOn = new SubmitVotingsSubscribeOn(submintVoting,mSocialConfig, sessionManager);
        return submitVotingsSubscribeOn;
    }

    @Override
    public void updateSessoinReceiveType(final String sessoinId,final int receiveType) {
        // Forwards the session id and receive type to each registered group listener, one posted
        // Runnable per listener.
        for (final CJGroupListener cjGroupListener : new ArrayList<>(cjGroupListeners)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cjGroupListener.updateSessoinReceiveType(sessoinId,receiveType);
                }
            });
        }
    }

    @Override
    public ThemeImageSubscribeOn getThemeImages() {
        // Needs no bean and returns the concrete ThemeImageSubscribeOn type rather than
        // GroupManagerImpl.
        return new ThemeImageSubscribeOn(mSocialConfig, sessionManager);
    }

    @Override
    public GroupManagerImpl createGroup(String groupName, List<String> userIds, String groupPicture) {
        // The bean is created before validation, but nothing else happens if a check throws.
        LYTMGroup group = new LYTMGroup();
        // Both checks run before the member list is built, and the caller's userIds is never
        // changed. A null or zero-length name is reported as NullPointerException, since
        // TextUtils.isEmpty covers both.
        if (TextUtils.isEmpty(groupName)) {
            throw new NullPointerException("groupName is null");
        }

        // userIds is copied, and the creator's id is appended to the copy only if not already
        // present, so any list implementation may be passed.
        if (null == userIds || userIds.size() == 0) {
            throw new NullPointerException("userIds is null");
        }

        // The creator is always a member of the new group
        userIds = new ArrayList<>(userIds);
        // Example: userIds ["a","b"] with current user "c" becomes ["a","b","c"]; ["a","c"] stays
        // as it is, so the creator never appears twice.
        if (!userIds.contains(mSocialConfig.getUserId())) {
            userIds.add(mSocialConfig.getUserId());
        }
        // userId marks the requesting creator, separate from the member list that now also
        // contains it.
        group.userId = mSocialConfig.getUserId();
        group.groupName = groupName;
        group.userIds = userIds;
        group.groupPicture = groupPicture;
        CreateGroupSubscribeOn createGroupSubscribeOn = new CreateGroupSubscribeOn(group,mSocialConfig, sessionManager);
        // mFileManager is read now, so setFileManager must come first for this request to receive
        // the current file manager.
        createGroupSubscribeOn.setFileManager(mFileManager);
        return createGroupSubscribeOn;
    }

    @Override
    public final GroupManagerImpl groupList() {
        LYTMGroup group = new LYTMGroup();
        // The group list request carries only the current user id.
        group.userId = mSocialConfig.getUserId();
        return new GroupListSubscribeOn(group,mSocialConfig, sessionManager);
    }

    @Override
    public final GroupManagerImpl groupMembers(String groupId) {
        LYTMGroup group = new LYTMGroup();
        group.groupId = groupId;
        group.userId = mSocialConfig.getUserId();
        return new GroupMemberSubscribeOn(group,mSocialConfig, sessionManager);
    }

    @Override
    public final GroupManagerImpl groupLocalMembers(String groupId){
        return null;
    }

    @Override
    public final GroupManagerImpl groupExit(String groupId) {
        // Empty and null group ids both throw NullPointerException before any bean is built;
        // createGroup and this method are the only builders that throw on bad input.
        if (TextUtils.isEmpty(groupId)) {
            throw new NullPointerException("groupId  is null");
        }
        LYTMGroup lytmGroup = new LYTMGroup();
        lytmGroup.userId = mSocialConfig.getUserId();
        lytmGroup.groupId = groupId;
        return new GroupExitSubscribeOn(lytmGroup,mSocialConfig, sessionManager);
    }

    @Override
    public final GroupManagerImpl groupOwner(String groupId, String newOwnerId) {
        LYTMGroup group = new LYTMGroup();
        group.userId = mSocialConfig.getUserId();
        group.groupId = groupId;
        // The bean carries the requesting user id and the target owner id together with the group
        // id.
        group.newOwnerId = newOwnerId;
        return new GroupOwnerSubscribeOn(group,mSocialConfig, sessionManager);
    }

    @Override
    public final GroupManagerImpl updateGroup(String groupId, String groupName, String groupPicture) {
        LYTMGroup group = new LYTMGroup();
        group.userId = mSocialConfig.getUserId();
        group.groupId = groupId;
        group.groupName = groupName;
        group.groupPicture = groupPicture;
        return new UpdateGroupSubscribeOn(group,mSocialConfig, sessionManager);
    }

    @Override
    public final GroupManagerImpl modifyGroupSet(String groupId, String state) {
        LYTMGroup group = new LYTMGroup();
        group.userId = mSocialConfig.getUserId();
        group.groupId = groupId;
        // state is passed on as an uninterpreted string.
        group.state = state;
        return new ModifyGroupSetSubscribeOn(group,mSocialConfig, sessionManager);
    }

    @Override
    public final GroupManagerImpl dissolveGroup(String groupId) {
        LYTMGroup group = new LYTMGroup();
        // Only the group id is set; no user id goes into this bean.
        group.groupId = groupId;
        return new DissolveGroupSetSubscribeOn(group,mSocialConfig, sessionManager);
    }

    @Override
    public final GroupManagerImpl grantGroupManager(String groupId, String newOwnerId, int type) {
        LYTMGroup group = new LYTMGroup();
        // The acting user comes from the inherited getUseId rather than from mSocialConfig;
        // newOwnerId names the target member and type is stored as roleLevel.
        group.userId = getUseId();
        group.groupId = groupId;
        group.newOwnerId = newOwnerId;
        group.roleLevel = type;
        return new GrantGroupManagerSubscribeOn(group,mSocialConfig, sessionManager);
    }

    @Override
    public final GroupManagerImpl addNotices(String title, String content, List<String> filesPathList, String targetId) {
        // A null list returns null instead of a request object, so callers must check the result.
        // An empty list continues and builds a notice with no attachments.
        if (null == filesPathList || filesPathList.size() < 0) {
            return null;
        }

        List<LYTNotificationAttach> lytNotificationAttaches = new ArrayList<>();
        for (String path : filesPathList) {
            // Each path becomes one attachment whose name, extension, MD5 and size are computed
            // here by the utility calls, at build time, before the request object exists.
            LYTNotificationAttach lytNotificationAttach = new LYTNotificationAttach();
            lytNotificationAttach.setFileName(LYTFileUtils.getFileName(path));
            lytNotificationAttach.setFileType(LYTFileUtils.getFileExtension(path));
            lytNotificationAttach.setFileMD5(CJMd5Utils.getFileMd5(path));
            lytNotificationAttach.setFileSize(LYTFileUtils.getFileSize(path));
            lytNotificationAttach.setLocalURL(path);
            // Creation time is the current epoch milliseconds as a decimal string, read separately
            // for each file, so attachments of one notice can carry different times.
            lytNotificationAttach.setCreateTime(System.currentTimeMillis()+"");
            lytNotificationAttaches.add(lytNotificationAttach);
        }
        LYTMGroup lytmGroup = new LYTMGroup();
        lytmGroup.userId = mSocialConfig.getUserId();
        lytmGroup.title = title;
        lytmGroup.content = content;
        lytmGroup.targetId = targetId;
        lytmGroup.lytNotificationAttaches = lytNotificationAttaches;
        // The file manager is handed over through the constructor here, unlike createGroup and
        // createActivity.
        return new AddNoticesSubscribeOn(mFileManager, lytmGroup,mSocialConfig, sessionManager);
    }

    @Override
    public final GroupManagerImpl addNotices(String title, String content, String targetId) {
        LYTMGroup lytmGroup = new LYTMGroup();
        lytmGroup.userId = mSocialConfig.getUserId();
        lytmGroup.title = title;
        lytmGroup.content = content;
        // attach is set to an empty string and lytNotificationAttaches is not set, which is what
        // separates this variant from the one taking a file list.
        lytmGroup.attach = "";
        lytmGroup.targetId = targetId;
        return new AddNoticesSubscribeOn(mFileManager, lytmGroup,mSocialConfig, sessionManager);
    }

    @Override
    public final GroupManagerImpl getGroupNotices(String groupId) {
        LYTMGroup group = new LYTMGroup();
        // Group id and current user id select whose notices are listed.
        group.groupId = groupId;
        group.userId = mSocialConfig.getUserId();
        return new GroupNoticesSubscribeOn(group,mSocialConfig, sessionManager);
    }

    @Override
    public final GroupManagerImpl getNoticeFromNoticeId(String notificationId) {
        LYTMGroup group = new LYTMGroup();
        // Only the notice id is sent; no user id is set.
        group.noticeId = notificationId;
        return new NoticeFromNoticeIdSubscribeOn(group,mSocialConfig, sessionManager);
    }

    @Override
    public final GroupManagerImpl modifyNoticeState(String targetId, String notificationId) {
        LYTMGroup group = new LYTMGroup();
        group.userId = mSocialConfig.getUserId();
        group.targetId = targetId;
        // targetId and notificationId identify the notice; the bean carries no value for the new
        // state.
        group.notificationId = notificationId;
        return new ModifyNoticeStateSubscribeOn(group,mSocialConfig, sessionManager);
    }

    @Override
    public final GroupManagerImpl deleteNotice(String groupId, String notificationId) {
        LYTMGroup group = new LYTMGroup();
        // Group id and notice id only; no user id is set for deletion.
        group.notificationId = notificationId;
        group.groupId = groupId;
        return new DeleteNoticeSubscribeOn(group,mSocialConfig, sessionManager);
    }

    @Override
    public final GroupManagerImpl myGroups() {
        return null;
    }

    @Override
    public final GroupManagerImpl selfManagerdGroups() {
        return null;
    }

    @Override
    public final GroupManagerImpl localConversation() {
        // Like localGroupMembers, passes null as the request bean.
        return new LocalGroupListSubscribeOn(null,mSocialConfig, sessionManager);
    }

    @Override
    public final GroupManagerImpl addMemebers(String groupId, List<String> userIds, List<String> userNames) {
        LYTMGroup group = new LYTMGroup();
        group.userId = mSocialConfig.getUserId();
        group.groupId = groupId;
        // Unlike createGroup, the lists are neither copied nor checked for the current user; they
        // are stored as given.
        group.userIds = userIds;
        group.userNames = userNames;
        return new AddMemebersGroupSetSubscribeOn(group,mSocialConfig, sessionManager);
    }

    @Override
    public final GroupManagerImpl deleteMembers(String groupId, List<String> deleteUserIds, List<String> delUserNames) {
        LYTMGroup group = new LYTMGroup();
        group.userId = mSocialConfig.getUserId();
        group.groupId = groupId;
        // Same as addMemebers: deleteUserIds and delUserNames are stored as given, without copying
        // or checks.
        group.deleteUserIds = deleteUserIds;
        group.delUserNames = delUserNames;
        return new DeleteMembersGroupSetSubscribeOn(group,mSocialConfig, sessionManager);
    }


    /**
     * The body is empty, so both listener overloads, which only forward here, register nothing in
     * this class unless a subclass overrides this non-final method.
     */
    @Override
    public void bindListener(LYTListener lytListener) {

    }

    @Override
    public void setManager(SessionManagerImpl impl) {
        // Delegates to the inherited setSessionManager; every builder passes sessionManager to its
        // request object when it is built, so this must come before them.
        setSessionManager(impl);
    }

    @Override
    public final void setConfig(SocialConfig mSocialConfig) {
        // Builders call mSocialConfig.getUserId() at build time and hand the same reference to
        // each request object, so the configuration must be set before any of them.
        this.mSocialConfig = mSocialConfig;
    }

    @Override
    public void listener(LYTListener lytListener) {
        bindListener(lytListener);
    }

    @Override
    public final void listener(CreateGroupListener<String> createGroupListener) {
        // A CreateGroupListener is accepted here and passed to bindListener as an LYTListener.
        bindListener(createGroupListener);
    }
}
