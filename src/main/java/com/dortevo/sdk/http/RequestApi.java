/*
 * Builds Retrofit calls for the customer-service backend, ready to run. A private annotated
 * interface declares each endpoint, and public static wrappers get its proxy through the inherited
 * get. They fill in company code, app key, visitor id, room id and third-party uid from SdkStore
 * at the moment each wrapper runs. Callers receive an unexecuted Call and choose whether to
 * enqueue or execute it. Because the arguments are bound when the wrapper is called, the store
 * must already hold the needed identifiers, and a Call built earlier keeps the values it captured.
 * Uploads build their multipart parts by hand, and getMimeType supplies the content type of the
 * file part.
 */
package com.dortevo.sdk.http;

import android.webkit.MimeTypeMap;

import com.dortevo.sdk.bean.HotQuestionBean;
import com.dortevo.sdk.model.BaseResponseItem;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.model.CompanyConfig;
import com.dortevo.sdk.model.CompanyInfo;
import com.dortevo.sdk.model.GetRoomIdBean;
import com.dortevo.sdk.model.HistoryChat;
import com.dortevo.sdk.model.KnowledgeEntity;
import com.dortevo.sdk.model.LeaveMsgInfo;
import com.dortevo.sdk.model.LeaveMsgItem;
import com.dortevo.sdk.model.ResponseItem;
import com.dortevo.sdk.model.SendChatResult;
import com.dortevo.sdk.model.UpgradeInfo;
import com.dortevo.sdk.model.UploadResult;
import com.dortevo.sdk.model.Visitor;
import com.dortevo.sdk.model.WelcomeInfo;
import com.dortevo.sdk.model.socket.OnlineSessionItem;
import com.dortevo.sdk.service.SdkStore;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import com.dortevo.sdk.util.SdkConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static; the Service proxies come from get, inherited from ApiClient.
 */
public class RequestApi extends ApiClient {

    /**
     * Unlike the other wrappers, this sends no company code or app key; os is always the fixed
     * value 2.
     */
    public static Call<UpgradeInfo> upgrade(){
        return get(Service.class).upgrade(2);
    }




    private interface Service{

        /**
         * 升级信息
         * @return
         */
        @POST("core/openSdk.upgrade.do")
        @FormUrlEncoded
        Call<UpgradeInfo> upgrade(@Field("os") int os);

        /**
         * 获取当前ip地址
         * @return
         */
        @GET("core/common.getIpAddr.do")
        Call<String> getIP();

        /**
         * 企业信息
         * @param companyCode
         * @param appKey
         * @return
         */
        @POST("core/openSdk.findCompanyInfo.do")
        @FormUrlEncoded
        Call<CompanyInfo> findCompanyInfo(@Field("companyCode")String companyCode,@Field("appId")String appKey);

        /**
         * 获取访客id
         * @param companyCode
         * @param appKey
         * @return
         */
        @POST("core/openSdk.createVisitorId.do")
        @FormUrlEncoded
        Call<Visitor>  getVisitor(@Field("companyCode")String companyCode,@Field("appId")String appKey);
        /**
         * 热门问题
         * @param companyCode
         * @param appKey
         * @return
         */
        @POST("core/openSdk.findHotQuestions.do")
        @FormUrlEncoded
        Call<HotQuestionBean> findHotQuestions(@Field("companyCode")String companyCode,@Field("appId")String appKey);

        /**
         * 基本配置信息
         * @param companyCode
         * @param appKey
         * @return
         */
        @POST("core/openSdk.findCompanyConfig.do")
        @FormUrlEncoded
        Call<CompanyConfig> findCompanyConfig(@Field("companyCode")String companyCode,@Field("appId")String appKey);

        /**
         * 访客信息存储
         * @param companyCode
         * @return
         */
        @POST("core/openSdk.saveVisitorInfo.do")
        @FormUrlEncoded
        Call<CompanyConfig>  saveVisitorInfo(@Field("companyCode")String companyCode,
                                             @Field("appId")String appKey, @Field("visitorId")String visitorId,
                                             @Field("topicId")Long topicId, @Field("topicName")String topicName,
                                             @Field("qq")String qq, @Field("phone")String phone,
                                             @Field("name")String name, @Field("email")String email);


        /**
         * 访客信息存储  无其他信息
         * @param companyCode
         * @return
         */
        @POST("core/openSdk.saveVisitorInfo.do")
        @FormUrlEncoded
        Call<CompanyConfig>  saveVisitorInfoNoOther(@Field("companyCode")String companyCode,
                                             @Field("appId")String appKey, @Field("visitorId")String visitorId,
                                             @Field("topicId")Long topicId, @Field("topicName")String topicName);



        /**
         * 欢迎语
         * @param companyCode
         * @param appKey
         * @return
         */
        @POST("core/openSdk.findSalutatories.do")
        @FormUrlEncoded
        Call<WelcomeInfo> findSalutatories(@Field("companyCode")String companyCode,@Field("appId")String appKey);

        /**
         * 提交留言
         * @param companyCode
         * @param description
         * @param email
         * @param name
         * @param mobileNumber
         * @param topicId
         * @param messageContent
         * @param ip
         * @param vsitorId
         * @return
         */
        @POST("core/openSdk.leaveMessage.do")
        @FormUrlEncoded
        Call<ResponseItem> leaveMessage(@Field("companyCode") String companyCode, @Field("name") String description, @Field("email") String email,
                                            @Field("reason") String name, @Field("telephone") String mobileNumber, @Field("topicId") long topicId,
                                            @Field("content") String messageContent, @Field("ip") String ip, @Field("visitorId") String vsitorId);

        /**
         * 留言框类型
         * @param companyCode
         * @param appKey
         * @return
         */
        @POST("core/openSdk.findLeaveMsgSetting.do")
        @FormUrlEncoded
        Call<BaseResponseItem<LeaveMsgInfo>> getLeaveMsgInfor(@Field("companyCode")String companyCode,@Field("appId")String appKey);


        /**
         * 获取会话历史聊天记录
         * @param companyCode
         * @param appKey
         * @param partnerUid
         * @param sessionId
         * @return
         */
        @POST("core/openSdk.getSessionChats.do")
        @FormUrlEncoded
        Call<BaseResponseItem<HistoryChat>> getHistorySessionChats(@Field("companyCode")String companyCode, @Field("appId")String appKey
                , @Field("partnerUid")String partnerUid, @Field("sessionId")String sessionId) ;


        /**
         * 发送消息
         * @param companyCode
         * @param sessionId
         * @param itp
         * @param wds
         * @param src
         * @param topicId
         * @param isFirst
         * @param visitorId
         * @param state
         * @param ip
         * @param address
         * @param cityId
         * @param email
         * @param qq
         * @param phone
         * @param name
         * @return
         */
        @POST("core/openSdk.sendChat.do")
        @FormUrlEncoded
        Call<SendChatResult> sendChat(@Field("companyCode")String companyCode, @Field("sessionId") String sessionId
                , @Field("itp") int itp, @Field("wds") String wds, @Field("src")String src, @Field("topicId")long topicId
                , @Field("isFirst") boolean isFirst, @Field("visitorId") String visitorId, @Field("state")int state, @Field("ip")String ip
                , @Field("address")String address, @Field("cityId") String cityId, @Field("email")String email,@Field("qq") String qq
                , @Field("phone")String phone, @Field("name")String name);

        /**
         * 获取room id
         * @param companyCode
         * @param visitorId
         * @param sessionInfo
         * @param tId
         * @return
         */
        @POST("core/openSdk.startSession.do")
        @FormUrlEncoded
        Call<GetRoomIdBean> getRoom(@Field("companyCode")String companyCode, @Field("visitorId")String visitorId
                , @Field("sessionInfo")String sessionInfo, @Field("partnerUid")String tId);

        /**
         * 转接人工
         * @param companyCode
         * @param appKey
         * @param sessionId
         * @param topicId
         * @param qq
         * @param phone
         * @param name
         * @param email
         * @return
         */
        @POST("core/openSdk.transferService.do")
        @FormUrlEncoded
        Call<ResponseItem> transferService(@Field("companyCode")String companyCode, @Field("appId")String appKey
                , @Field("sessionId")String sessionId, @Field("topicId")long topicId, @Field("qq")String qq
                , @Field("phone")String phone, @Field("name")String name, @Field("email")String email);

        /**
         * 评价服务
         * @param companyCode
         * @param sessionId
         * @param mark
         * @param appKey
         * @return
         */
        @POST("core/openSdk.evaluateSession.do")
        @FormUrlEncoded
        Call<ResponseItem> evaluateSession(@Field("companyCode")String companyCode, @Field("sessionId")String sessionId
                , @Field("satisfaction")int mark, @Field("appId")String appKey);

        /**
         * 关闭会话
         * @param companyCode
         * @param sessionId
         * @return
         */
        @POST("core/openSdk.endSession.do")
        @FormUrlEncoded
        Call<ResponseItem> endSession(@Field("companyCode")String companyCode, @Field("sessionId")String sessionId);

        /**
         * 清除轨迹
         *
         *
         * @param companyCode
         * @param visitorId
         * @return
         */
        @POST("core/openSdk.clearTrajectoryInfo.do")
        @FormUrlEncoded
        Call<ResponseItem> clearTrajectoryInfo(@Field("companyCode")String companyCode, @Field("visitorId")String visitorId);



        /**
         * 自动提问问题
         * @param companyCode
         * @param appKey
         * @param keyword
         * @return
         */
        @POST("core/openSdk.findMatchQuestions.do")
        @FormUrlEncoded
        Call<BaseResponseItem<KnowledgeEntity>> findMatchQuestions(@Field("companyCode")String companyCode, @Field("appId")String appKey
                , @Field("keyword")String keyword);


        /**
         * 获取会话及在线状态
         * @param companyCode
         * @param rid
         * @param appKey
         * @param tId
         * @param vsitorId
         * @return
         */
        @POST("core/openSdk.findOnlineSession.do")
        @FormUrlEncoded
        Call<OnlineSessionItem> findOnlineSession(@Field("companyCode")String companyCode, @Field("sessionId")String rid
                , @Field("appId")String appKey, @Field("partnerUid")String tId, @Field("visitorId")String vsitorId);



        /**
         * 添加轨迹
         * @param companyCode
         * @param visitorId
         * @param curUrl
         * @param pageTitle
         * @param resolution
         * @param source
         * @param osType
         * @param explorer
         * @param sourceUrl
         * @return
         */
        @POST("core/openSdk.addTrajectoryInfo.do")
        @FormUrlEncoded
        Call<ResponseItem> addTrajectoryInfo(@Field("companyCode")String companyCode, @Field("visitorId")String visitorId
                , @Field("curUrl")String curUrl, @Field("pageTitle")String pageTitle, @Field("resolution")String resolution
                , @Field("source")String source, @Field("osType")String osType, @Field("explorer")String explorer
                , @Field("sourceUrl")String sourceUrl);




        /**
         * Each map key becomes a part name and each value a part body; uploadFile relies on this
         * to add a filename attribute by putting quotes inside the key.
         */
        @Multipart
        @POST("core/fileUpload.upload.do")
        Call<UploadResult> uploadFile(@PartMap Map<String, RequestBody> params);



        /**
         * 下载文件
         * @param url
         * @return
         */
        @GET
        Call<ResponseBody> download(@Url String url);

        @Streaming
        @GET
        Call<ResponseBody> downloadByStreaming(@Url String url);
    }

    /**
     * An absolute url is fetched as given; a relative one is resolved against the client's base
     * URL.
     */
    public static Call<ResponseBody> download(String url){
        return get(Service.class).download(url);
    }

    public static Call<ResponseBody> downloadByStreaming(String url){
        return get(Service.class).downloadByStreaming(url);
    }


    /**
     * The body is delivered as a String, so the Retrofit instance behind get must have a converter
     * that can produce String results.
     */
    public static Call<String> getIP(){
        return get(Service.class).getIP();
    }

    /**
     * Sends only company code and app key; no stored visitor id is read, unlike saveVisitorInfo
     * and the trajectory calls.
     */
    public static Call<Visitor> getVisitor(){
        return get(Service.class).getVisitor(SdkStore.getCompanyCode(),SdkStore.getAppKey());
    }

    /**
     * Uses the same company code and app key pair as findHotQuestions, findSalutatories,
     * findCompanyInfo and getLeaveMsgInfor.
     */
    public static Call<CompanyConfig> findCompanyConfig(){
        return get(Service.class).findCompanyConfig(SdkStore.getCompanyCode(),SdkStore.getAppKey());
    }

    public static Call<HotQuestionBean> findHotQuestions(){
        return get(Service.class).findHotQuestions(SdkStore.getCompanyCode(),SdkStore.getAppKey());
    }

    /**
     * Minimal variant that maps to saveVisitorInfoNoOther, so topicId is sent as 0 and topicName
     * as an empty string. The qq, phone, name and email fields are left out of the form entirely.
     */
    public static Call<CompanyConfig>  saveVisitorInfo(){
        return get(Service.class).saveVisitorInfoNoOther(SdkStore.getCompanyCode(),SdkStore.getAppKey(),SdkStore.getVisitorId(),0l,"");
    }

    /**
     * Full variant. topicId is a boxed Long, so passing null leaves the field out rather than
     * sending 0, and each null contact string is left out the same way.
     */
    public static Call<CompanyConfig>  saveVisitorInfo(Long topicId,String topicName,String qq,String phone,String name,String email){
        return get(Service.class).saveVisitorInfo(SdkStore.getCompanyCode(),SdkStore.getAppKey(),SdkStore.getVisitorId(),topicId,topicName,qq,phone,name,email);
    }



    public static Call<WelcomeInfo> findSalutatories(){
        return get(Service.class).findSalutatories(SdkStore.getCompanyCode(),SdkStore.getAppKey());
    }


    public static Call<CompanyInfo> findCompanyInfo(){
        return get(Service.class).findCompanyInfo(SdkStore.getCompanyCode(),SdkStore.getAppKey());
    }


    /**
     * The stored room id is what the server receives as the session id. endSession,
     * transferService, evaluateSession, findOnlineSession and uploadFile (as seId) all identify
     * the session this way.
     */
    public static Call<ResponseItem> endSession(){
        return get(Service.class).endSession(SdkStore.getCompanyCode(),SdkStore.getRoomId());
    }

    /**
     * topicId is a primitive long, so unlike saveVisitorInfo it is always sent; null contact
     * strings are dropped.
     */
    public static Call<ResponseItem> transferService(long topicId, String qq, String phone, String name, String email){
        return get(Service.class).transferService(SdkStore.getCompanyCode(),SdkStore.getAppKey(),SdkStore.getRoomId(),topicId,qq,phone,name,email);
    }

    /**
     * Company code and visitor id come from the caller rather than SdkStore, so values not yet
     * stored can be used; only partnerUid is read from the store.
     */
    public static Call<GetRoomIdBean> getRoomId(String companyCode, String visitorId, String sessionInfo){
        return get(Service.class).getRoom(companyCode,visitorId,sessionInfo,SdkStore.getThirdUid());
    }

    /**
     * Sends every stored identifier at once: room id as sessionId, the third-party uid as
     * partnerUid, and the visitor id.
     */
    public static Call<OnlineSessionItem> findOnlineSession(){
        return get(Service.class).findOnlineSession(SdkStore.getCompanyCode(),SdkStore.getRoomId(),SdkStore.getAppKey(),SdkStore.getThirdUid(),SdkStore.getVisitorId());
    }

    /**
     * star is forwarded unchanged as satisfaction; no range is checked here.
     */
    public static Call<ResponseItem> evaluateSession(int star){
        return get(Service.class).evaluateSession(SdkStore.getCompanyCode(),SdkStore.getRoomId(),star,SdkStore.getAppKey());
    }




    /**
     * Arguments are positional, so item.getName() fills the "name" field and item.getReason()
     * fills "reason", even though the interface parameters carrying them are called description
     * and name. The visitor id comes from the store, and the IP comes from the item.
     */
    public static Call<ResponseItem> leaveMessage(LeaveMsgItem item){
        return get(Service.class).leaveMessage(SdkStore.getCompanyCode(),item.getName(),item.getEmail(),item.getReason(),item.getTelephone(),item.getTopicId(),item.getContent(),item.getIp(),SdkStore.getVisitorId());
    }


    public static Call<BaseResponseItem<LeaveMsgInfo>> getLeaveMsgInfor(){
        return get(Service.class).getLeaveMsgInfor(SdkStore.getCompanyCode(),SdkStore.getAppKey());
    }

    /**
     * The session id is the caller's, not the stored room id, so any session's history can be
     * asked for; partnerUid still comes from the store.
     */
    public static Call<BaseResponseItem<HistoryChat>> getHistorySessionChats(String sessionId){
        return get(Service.class).getHistorySessionChats(SdkStore.getCompanyCode(),SdkStore.getAppKey(),SdkStore.getThirdUid(),sessionId);
    }

    /**
     * The user's text goes out unchanged as keyword; nothing is trimmed or checked for emptiness
     * here.
     */
    public static Call<BaseResponseItem<KnowledgeEntity>> findMatchQuestions(String message){
        return get(Service.class).findMatchQuestions(SdkStore.getCompanyCode(),SdkStore.getAppKey(),message);
    }

    /**
     * osType is "android " followed by SdkConfig.sdkVersion, so a version string v gives "android
     * v". curUrl and sourceUrl are sent empty, and source and explorer are the fixed strings "4"
     * and "0".
     */
    public static Call<ResponseItem> addTrajectoryInfo(String pageTitle, String resolution){
        String osType = "android "+ SdkConfig.sdkVersion;
        return get(Service.class).addTrajectoryInfo(SdkStore.getCompanyCode(),SdkStore.getVisitorId(),"",pageTitle
                ,resolution,"4",osType,"0","");
    }


    /**
     * Identifies the trail by company code and stored visitor id only.
     */
    public static Call<ResponseItem> clearTrajectoryInfo(){
        return get(Service.class).clearTrajectoryInfo(SdkStore.getCompanyCode(),SdkStore.getVisitorId());
    }



    /**
     * Everything except the company code comes from the message itself, including its own
     * sessionId and visitorId, so the message must be filled in before the call is built.
     */
    public static Call<SendChatResult> sendChat(ChatMessage message){
        return get(Service.class).sendChat(SdkStore.getCompanyCode(),message.getSessionId(),message.getItp(),message.getWds(),message.getSrc()
                ,message.getTopicId(),message.isFirst(),message.getVisitorId(),message.getState(),message.getIp(),message.getAddress()
        ,message.getCityId(),message.getEmail(),message.getQq(),message.getPhone(),message.getName());
    }



    /**
     * Builds four text/plain parts keyed appKey, cmpcd, seId and fileFileName, plus the file part;
     * seId carries the stored room id.
     */
    public static Call<UploadResult> uploadFile(File file){
        Map<String, RequestBody> params = new HashMap<>();

        // If any step throws, the exception is only logged, and the call is still built from
        // whatever parts were put into the map before the failure.
        try {
            RequestBody appKey = RequestBody.create(MediaType.parse("text/plain"), SdkStore.getAppKey());
            RequestBody companyCode = RequestBody.create(MediaType.parse("text/plain"), SdkStore.getCompanyCode());
            RequestBody seId = RequestBody.create(MediaType.parse("text/plain"), SdkStore.getRoomId());
            RequestBody fileFileName = RequestBody.create(MediaType.parse("text/plain"), file.getName());

            params.put("appKey", appKey);
            params.put("cmpcd", companyCode);
            params.put("seId", seId);
            params.put("fileFileName", fileFileName);

            if(file != null){
                RequestBody fileBody = RequestBody.create(MediaType.parse(getMimeType(file)), file);
                // the part name's closing quote is appended by the multipart encoder
                params.put("file\"; filename=\"" + file.getName() + "", fileBody);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return get(Service.class).uploadFile(params);
    }


    public static String getMimeType(File file) {
        String type = null;
        if (file != null) {
            try {
                // toURI percent-encodes characters such as spaces, which gives a URL-shaped string
                // that getFileExtensionFromUrl can take the extension from.
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.toURI().toString()));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (null == type) {
            type = "file/*";
        }
        return type;
    }

}
