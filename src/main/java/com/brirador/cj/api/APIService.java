/*
 * Declares each IM server endpoint for Retrofit, which supplies the implementation;
 * DataStoreRepository calls these methods and adds the header map each time. A method only states
 * the HTTP verb, the path or absolute URL, and where each argument goes: query string, JSON body,
 * multipart part or the URL itself. Calling a method sends nothing; the request goes out when the
 * returned Call is executed or enqueued. One Call runs at most once, so a retry needs clone() or a
 * new call. Every reply except the download is typed String, the unparsed envelope that
 * LYTResult.fromJson can read.
 */
package com.brirador.cj.api;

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
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit interface of the IM server. Paths are relative to ApiModule.API_BASE_URL
 * (".../antapi/"); the file calls take absolute URLs (ApiModule.FILE_MD52, UPLOAD2, file links).
 * Every call carries its caller in the headers appkey, appsecret, companyCode and userId. GET
 * calls take their arguments as query parameters (a null one is left out); POST calls take the
 * bean as a JSON body. Bodies of a general type are declared Object, so Gson writes the fields of
 * the bean's own class and not only those of LYTBaseBean.
 */
public interface APIService {

    /**
     * type is a primitive, so it is always sent, 0 included, while a null userId drops only that
     * query parameter.
     */
    @GET("user/token")
    Call<String> getToken(@HeaderMap Map<String, String> headers, @Query("userId") String userId, @Query("type") int type);

    @GET("user/tokenV3")
    Call<String> getTokenV3(@HeaderMap Map<String, String> headers, @Query("userId") String userId, @Query("type") int type);

    /**
     * Only type goes in the query, so the request names no user except through the userId header,
     * and that header is absent when no config is set.
     */
    @GET("user/mqttConfig")
    Call<String> mqttConfig(@HeaderMap Map<String, String> headers, @Query("type") int type);

    @GET("system/currentTime")
    Call<String> getSystemCurrentTime(@HeaderMap Map<String, String> headers);

    /**
     * Gson writes the whole bean, its success flag included, because it serialises every
     * non-transient field of the class.
     */
    @POST("user/appRunStatus")
    Call<String> changeAppRunStatus(@HeaderMap Map<String, String> headers, @Body LYTChangeAppRunStatus status);

    @POST("push/deviceToken")
    Call<String> updatePushDeviceToken(@HeaderMap Map<String, String> headers, @Body CJDeviceToken deviceToken);

    @POST("push/config")
    Call<String> updatePush(@HeaderMap Map<String, String> headers, @Body CJPushConfig pushConfig);

    @POST("user/addUserInfo")
    Call<String> addUserInfo(@HeaderMap Map<String, String> headers, @Body LYTLawyerUser user);

    @GET("session/list")
    Call<String> getSessionList(@HeaderMap Map<String, String> headers);

    @POST("session/add")
    Call<String> addSession(@HeaderMap Map<String, String> headers, @Body LYTASession session);

    /**
     * Shares the LYTASession body with addSession, so both paths receive sessionId, userId, count
     * and index; count and index go as 0 when not set.
     */
    @POST("message/history")
    Call<String> historyMessage(@HeaderMap Map<String, String> headers, @Body LYTASession session);

    @POST("message/synchronus")
    Call<String> synchronusMessage(@HeaderMap Map<String, String> headers, @Body LYTSynchronus synchronus);

    @GET("group/list")
    Call<String> groupList(@HeaderMap Map<String, String> headers);

    @GET("group/members")
    Call<String> groupMembers(@HeaderMap Map<String, String> headers, @Query("groupId") String groupId);

    @POST("group/create")
    Call<String> createGroup(@HeaderMap Map<String, String> headers, @Body Object group);

    @POST("group/update")
    Call<String> updateGroup(@HeaderMap Map<String, String> headers, @Body Object group);

    @POST("group/exit")
    Call<String> groupExit(@HeaderMap Map<String, String> headers, @Body Object group);

    @POST("group/owner")
    Call<String> groupOwner(@HeaderMap Map<String, String> headers, @Body Object group);

    @POST("group/setting")
    Call<String> modifyGroupSet(@HeaderMap Map<String, String> headers, @Body Object group);

    @POST("group/manager")
    Call<String> grantGroupManager(@HeaderMap Map<String, String> headers, @Body Object group);

    /**
     * Dissolving is a GET, so the group id travels in the URL query and there is no body.
     */
    @GET("group/dissolve")
    Call<String> dissolveDiscussionGroup(@HeaderMap Map<String, String> headers, @Query("groupId") String groupId);

    @GET("chatroom/individ")
    Call<String> findIndividRooms(@HeaderMap Map<String, String> headers);

    @GET("activity/themeImages")
    Call<String> getThemeImages(@HeaderMap Map<String, String> headers);

    @POST("notice/add")
    Call<String> addnotifications(@HeaderMap Map<String, String> headers, @Body Object notice);

    @GET("notice/list")
    Call<String> getGroupNotifications(@HeaderMap Map<String, String> headers, @Query("groupId") String groupId);

    @GET("notice/get")
    Call<String> getNotificationFromNotificationId(@HeaderMap Map<String, String> headers, @Query("noticeId") String noticeId);

    @POST("notice/state")
    Call<String> modifyNotificationState(@HeaderMap Map<String, String> headers, @Body Object notice);

    /**
     * The query name is notificationId here but noticeId on notice/get, so the two lookups do not
     * take the same parameter name.
     */
    @GET("notice/delete")
    Call<String> deleteNotification(@HeaderMap Map<String, String> headers, @Query("notificationId") String notificationId);

    @POST("activity/create")
    Call<String> createActivity(@HeaderMap Map<String, String> headers, @Body Object activity);

    @POST("activity/add")
    Call<String> addActivity(@HeaderMap Map<String, String> headers, @Body CJGroupActivityInfo activity);

    @GET("activity/delete")
    Call<String> deleteActivity(@HeaderMap Map<String, String> headers, @Query("activityId") long activityId, @Query("userId") String userId);

    @GET("activity/info")
    Call<String> getActivityInfo(@HeaderMap Map<String, String> headers, @Query("groupId") String groupId, @Query("activityId") long activityId, @Query("userId") String userId);

    /**
     * pageNum and pageSize are boxed so a caller can pass null and omit paging, whereas
     * activityStatus is primitive and always present.
     */
    @GET("activity/list")
    Call<String> getActivityList(@HeaderMap Map<String, String> headers, @Query("groupId") String groupId, @Query("activityStatus") int activityStatus, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    @GET("activity/voters")
    Call<String> getActivityVoter(@HeaderMap Map<String, String> headers, @Query("groupId") String groupId, @Query("activityId") long activityId, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    /**
     * groupId goes in the query while the voting bean goes as the JSON body of the same POST.
     */
    @POST("voting/create")
    Call<String> createVotings(@HeaderMap Map<String, String> headers, @Query("groupId") String groupId, @Body Object voting);

    @GET("voting/get")
    Call<String> getVotings(@HeaderMap Map<String, String> headers, @Query("votingId") String votingId);

    @GET("voting/abstention")
    Call<String> getVotingAbstention(@HeaderMap Map<String, String> headers, @Query("votingId") String votingId);

    @GET("voting/delete")
    Call<String> deleteVotings(@HeaderMap Map<String, String> headers, @Query("votingId") String votingId);

    @GET("voting/list")
    Call<String> getVotingList(@HeaderMap Map<String, String> headers, @Query("groupId") String groupId, @Query("page") int page, @Query("size") int size);

    @POST("voting/submit")
    Call<String> submitVotings(@HeaderMap Map<String, String> headers, @Query("votingId") String votingId, @Body Object voting);

    @GET
    Call<String> validateFileMD5(@HeaderMap Map<String, String> headers, @Url String url, @Query("fileMD5") String fileMD5);

    /**
     * Each map entry becomes one part named by its key, with the content type its RequestBody
     * carries; an empty map makes the request fail to build, because a multipart body needs at
     * least one part.
     */
    @Multipart
    @POST
    Call<String> uploadFile(@HeaderMap Map<String, String> headers, @Url String url, @PartMap Map<String, RequestBody> params);

    @Streaming
    @GET
    Call<ResponseBody> downloadByStreaming(@HeaderMap Map<String, String> headers, @Url String url);
}
