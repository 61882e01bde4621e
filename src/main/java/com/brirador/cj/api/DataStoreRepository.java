/*
 * Implements DataStore by handing each call to the Retrofit APIService unchanged, together with a
 * header map that headers() builds anew for every call. The only mutable state is the SocialConfig
 * given through setSocialConfig, and it is read at the moment a method runs. A Call built before
 * the config is set goes without caller headers, and one built after a change carries the new
 * values. No request runs here; each method returns the Call for the caller to execute.
 */
package com.brirador.cj.api;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.bean.LYTBaseBean;
import com.brirador.cj.bean.CJDeviceToken;
import com.brirador.cj.bean.CJPushConfig;
import com.brirador.cj.bean.LYTASession;
import com.brirador.cj.bean.LYTChangeAppRunStatus;
import com.brirador.cj.bean.LYTLawyerUser;
import com.brirador.cj.bean.LYTSynchronus;
import com.brirador.cj.bean.group.CJGroupActivityInfo;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * DataStore over the Retrofit APIService. Each call carries the caller (appkey, secret, company
 * code and user id of the config) as request headers, read when the call is made.
 */
public class DataStoreRepository implements DataStore {

    /**
     * Receives every forwarded call; it is final and never checked for null, so a null service
     * fails at the first call rather than at construction.
     */
    private final APIService apiService;
    /**
     * Null until setSocialConfig is called; every caller header comes from here.
     */
    private SocialConfig socialConfig;

    public DataStoreRepository(APIService apiService) {
        this.apiService = apiService;
    }

    /**
     * Can be called at any time and again later; passing null goes back to sending no caller
     * headers.
     */
    public void setSocialConfig(SocialConfig socialConfig) {
        this.socialConfig = socialConfig;
    }

    /**
     * With no config the call goes without the caller headers; empty values are left out, as
     * Retrofit refuses null header values.
     */
    private Map<String, String> headers() {
        // A fresh map for each call, kept nowhere here, so a later config change cannot alter the
        // headers of a Call already returned.
        Map<String, String> headers = new HashMap<String, String>();
        if (null != socialConfig) {
            // Example: appkey "k", companyCode "c", and appsecret and getUserId() both null give
            // the map {appkey=k, companyCode=c}.
            putHeader(headers, "appkey", socialConfig.appkey);
            putHeader(headers, "appsecret", socialConfig.appsecret);
            putHeader(headers, "companyCode", socialConfig.companyCode);
            putHeader(headers, "userId", socialConfig.getUserId());
        }
        return headers;
    }

    private void putHeader(Map<String, String> headers, String name, String value) {
        // Null and the empty string both count as absent, while a value made only of spaces is
        // still sent as it is.
        if (null != value && value.length() > 0) {
            headers.put(name, value);
        }
    }

    /**
     * userId goes as a query parameter, apart from the userId header taken from the config;
     * nothing here makes the two agree.
     */
    @Override
    public Call<String> getToken(String userId, int type) {
        return apiService.getToken(headers(), userId, type);
    }

    @Override
    public Call<String> getTokenV3(String userId, int type) {
        return apiService.getTokenV3(headers(), userId, type);
    }

    @Override
    public Call<String> mqttConfig(int type) {
        return apiService.mqttConfig(headers(), type);
    }

    @Override
    public Call<String> getSystemCurrentTime() {
        // Takes no argument, so apart from its path the request carries only the headers.
        return apiService.getSystemCurrentTime(headers());
    }

    @Override
    public Call<String> changeAppRunStatus(LYTChangeAppRunStatus status) {
        return apiService.changeAppRunStatus(headers(), status);
    }

    @Override
    public Call<String> updatePushDeviceToken(CJDeviceToken deviceToken) {
        return apiService.updatePushDeviceToken(headers(), deviceToken);
    }

    @Override
    public Call<String> updatePush(CJPushConfig pushConfig) {
        return apiService.updatePush(headers(), pushConfig);
    }

    @Override
    public Call<String> addUserInfo(LYTLawyerUser user) {
        return apiService.addUserInfo(headers(), user);
    }

    @Override
    public Call<String> getSessionList() {
        return apiService.getSessionList(headers());
    }

    @Override
    public Call<String> addSession(LYTASession session) {
        return apiService.addSession(headers(), session);
    }

    @Override
    public Call<String> historyMessage(LYTASession session) {
        return apiService.historyMessage(headers(), session);
    }

    @Override
    public Call<String> synchronusMessage(LYTSynchronus synchronus) {
        return apiService.synchronusMessage(headers(), synchronus);
    }

    @Override
    public Call<String> groupList() {
        return apiService.groupList(headers());
    }

    @Override
    public Call<String> groupMembers(String groupId) {
        return apiService.groupMembers(headers(), groupId);
    }

    /**
     * The bean reaches APIService's Object parameter as it is, so its runtime class, such as
     * LYTMGroup, decides which fields go into the JSON.
     */
    @Override
    public Call<String> createGroup(LYTBaseBean group) {
        return apiService.createGroup(headers(), group);
    }

    @Override
    public Call<String> updateGroup(LYTBaseBean group) {
        return apiService.updateGroup(headers(), group);
    }

    @Override
    public Call<String> groupExit(LYTBaseBean group) {
        return apiService.groupExit(headers(), group);
    }

    @Override
    public Call<String> groupOwner(LYTBaseBean group) {
        return apiService.groupOwner(headers(), group);
    }

    @Override
    public Call<String> modifyGroupSet(LYTBaseBean group) {
        return apiService.modifyGroupSet(headers(), group);
    }

    @Override
    public Call<String> grantGroupManager(LYTBaseBean group) {
        return apiService.grantGroupManager(headers(), group);
    }

    @Override
    public Call<String> dissolveDiscussionGroup(String groupId) {
        return apiService.dissolveDiscussionGroup(headers(), groupId);
    }

    @Override
    public Call<String> findIndividRooms() {
        return apiService.findIndividRooms(headers());
    }

    @Override
    public Call<String> getThemeImages() {
        return apiService.getThemeImages(headers());
    }

    @Override
    public Call<String> addnotifications(LYTBaseBean notice) {
        return apiService.addnotifications(headers(), notice);
    }

    @Override
    public Call<String> getGroupNotifications(String groupId) {
        return apiService.getGroupNotifications(headers(), groupId);
    }

    @Override
    public Call<String> getNotificationFromNotificationId(String noticeId) {
        return apiService.getNotificationFromNotificationId(headers(), noticeId);
    }

    @Override
    public Call<String> modifyNotificationState(LYTBaseBean notice) {
        return apiService.modifyNotificationState(headers(), notice);
    }

    @Override
    public Call<String> deleteNotification(String notificationId) {
        return apiService.deleteNotification(headers(), notificationId);
    }

    @Override
    public Call<String> createActivity(LYTBaseBean activity) {
        return apiService.createActivity(headers(), activity);
    }

    @Override
    public Call<String> addActivity(CJGroupActivityInfo activity) {
        return apiService.addActivity(headers(), activity);
    }

    /**
     * As in getToken, the userId query comes from the argument, not from the config's header.
     */
    @Override
    public Call<String> deleteActivity(long activityId, String userId) {
        return apiService.deleteActivity(headers(), activityId, userId);
    }

    @Override
    public Call<String> getActivityInfo(String groupId, long activityId, String userId) {
        return apiService.getActivityInfo(headers(), groupId, activityId, userId);
    }

    /**
     * Null paging arguments are forwarded as null, which Retrofit turns into missing query
     * parameters.
     */
    @Override
    public Call<String> getActivityList(String groupId, int activityStatus, Integer pageNum, Integer pageSize) {
        return apiService.getActivityList(headers(), groupId, activityStatus, pageNum, pageSize);
    }

    @Override
    public Call<String> getActivityVoter(String groupId, long activityId, Integer pageNum, Integer pageSize) {
        return apiService.getActivityVoter(headers(), groupId, activityId, pageNum, pageSize);
    }

    /**
     * groupId and the bean are forwarded separately; Retrofit puts one in the query and the other
     * in the body.
     */
    @Override
    public Call<String> createVotings(String groupId, LYTBaseBean voting) {
        return apiService.createVotings(headers(), groupId, voting);
    }

    @Override
    public Call<String> getVotings(String votingId) {
        return apiService.getVotings(headers(), votingId);
    }

    @Override
    public Call<String> getVotingAbstention(String votingId) {
        return apiService.getVotingAbstention(headers(), votingId);
    }

    @Override
    public Call<String> deleteVotings(String votingId) {
        return apiService.deleteVotings(headers(), votingId);
    }

    @Override
    public Call<String> getVotingList(String groupId, int page, int size) {
        return apiService.getVotingList(headers(), groupId, page, size);
    }

    @Override
    public Call<String> submitVotings(String votingId, LYTBaseBean voting) {
        return apiService.submitVotings(headers(), votingId, voting);
    }

    /**
     * url bypasses the base URL, yet the same caller headers are added, so they go to whatever
     * host the url names.
     */
    @Override
    public Call<String> validateFileMD5(String url, String fileMD5) {
        return apiService.validateFileMD5(headers(), url, fileMD5);
    }

    /**
     * params is handed on as the same map, and each entry becomes one multipart part named by its
     * key.
     */
    @Override
    public Call<String> uploadFile(String url, Map<String, RequestBody> params) {
        return apiService.uploadFile(headers(), url, params);
    }

    /**
     * Whoever reads the streamed ResponseBody must close it, or its connection stays held.
     */
    @Override
    public Call<ResponseBody> downloadByStreaming(String url) {
        return apiService.downloadByStreaming(headers(), url);
    }
}
