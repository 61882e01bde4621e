/*
 * Lists every server call the managers can make, one per APIService endpoint, but without the
 * header map, which the implementation adds. A method returns an unsent Call; the caller executes
 * or enqueues it and reads the envelope itself. Request beans for groups, notices, activities and
 * votes are typed LYTBaseBean here, so any bean subclass compiles in those slots.
 */
package com.brirador.cj.api;

import com.brirador.cj.api.bean.LYTBaseBean;
import com.brirador.cj.bean.CJDeviceToken;
import com.brirador.cj.bean.CJPushConfig;
import com.brirador.cj.bean.LYTASession;
import com.brirador.cj.bean.LYTChangeAppRunStatus;
import com.brirador.cj.bean.LYTLawyerUser;
import com.brirador.cj.bean.LYTSynchronus;
import com.brirador.cj.bean.group.CJGroupActivityInfo;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * The IM server's HTTP calls, handed to the managers by CJBaseManager.getApi(). Every reply is the
 * {"errorCode":..,"errorMsg":..,"data":..} envelope as a String, except downloadByStreaming.
 */
public interface DataStore {

    // 登录与配置
    Call<String> getToken(String userId, int type);

    Call<String> getTokenV3(String userId, int type);

    Call<String> mqttConfig(int type);

    Call<String> getSystemCurrentTime();

    Call<String> changeAppRunStatus(LYTChangeAppRunStatus status);

    Call<String> updatePushDeviceToken(CJDeviceToken deviceToken);

    Call<String> updatePush(CJPushConfig pushConfig);

    Call<String> addUserInfo(LYTLawyerUser user);

    // 会话与历史消息
    Call<String> getSessionList();

    Call<String> addSession(LYTASession session);

    Call<String> historyMessage(LYTASession session);

    Call<String> synchronusMessage(LYTSynchronus synchronus);

    // 群组与聊天室
    Call<String> groupList();

    Call<String> groupMembers(String groupId);

    /**
     * Any LYTBaseBean fits, so the compiler does not check that a group bean is passed; the server
     * gets the fields of whatever class arrives.
     */
    Call<String> createGroup(LYTBaseBean group);

    Call<String> updateGroup(LYTBaseBean group);

    Call<String> groupExit(LYTBaseBean group);

    Call<String> groupOwner(LYTBaseBean group);

    Call<String> modifyGroupSet(LYTBaseBean group);

    Call<String> grantGroupManager(LYTBaseBean group);

    Call<String> dissolveDiscussionGroup(String groupId);

    Call<String> findIndividRooms();

    Call<String> getThemeImages();

    // 群公告
    Call<String> addnotifications(LYTBaseBean notice);

    Call<String> getGroupNotifications(String groupId);

    Call<String> getNotificationFromNotificationId(String noticeId);

    Call<String> modifyNotificationState(LYTBaseBean notice);

    Call<String> deleteNotification(String notificationId);

    // 群活动
    Call<String> createActivity(LYTBaseBean activity);

    /**
     * Takes the concrete CJGroupActivityInfo, unlike createActivity, which accepts any
     * LYTBaseBean.
     */
    Call<String> addActivity(CJGroupActivityInfo activity);

    Call<String> deleteActivity(long activityId, String userId);

    Call<String> getActivityInfo(String groupId, long activityId, String userId);

    /**
     * A null pageNum or pageSize leaves that parameter off the request; activityStatus is always
     * sent.
     */
    Call<String> getActivityList(String groupId, int activityStatus, Integer pageNum, Integer pageSize);

    Call<String> getActivityVoter(String groupId, long activityId, Integer pageNum, Integer pageSize);

    // 投票
    Call<String> createVotings(String groupId, LYTBaseBean voting);

    Call<String> getVotings(String votingId);

    Call<String> getVotingAbstention(String votingId);

    Call<String> deleteVotings(String votingId);

    /**
     * page and size are primitives, so paging is always sent here, unlike getActivityList.
     */
    Call<String> getVotingList(String groupId, int page, int size);

    Call<String> submitVotings(String votingId, LYTBaseBean voting);

    // 文件 (absolute URLs)
    Call<String> validateFileMD5(String url, String fileMD5);

    /**
     * url is absolute and is not resolved against the base URL; each params key names one
     * multipart part.
     */
    Call<String> uploadFile(String url, Map<String, RequestBody> params);

    /**
     * Returns the raw streamed body, not the envelope; the caller must close it.
     */
    Call<ResponseBody> downloadByStreaming(String url);
}
