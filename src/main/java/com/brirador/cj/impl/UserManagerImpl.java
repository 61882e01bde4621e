/*
 * Declares the user manager's contract and extends ManagerImpl, so it also takes the config, the
 * session manager and a listener. Login, logout and other server calls return their own
 * SubscribeOn types or a Retrofit Call. The MQTT side runs through void callbacks and through
 * topic subscribe and unsubscribe methods. getBasicSubject hands out a set of LYTTopicProcessor
 * topics.
 */
package com.brirador.cj.impl;

import android.content.Context;

import com.brirador.cj.BaseProcessor;
import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.CJPunchCard;
import com.brirador.cj.bean.CJUserNotice;
import com.brirador.cj.bean.LYTMUserInfo;
import com.brirador.cj.cj.listener.LYTUserListener;
import com.brirador.cj.listener.CJConnectListener;
import com.brirador.cj.subscribe.AddUserInfoSubscribeOn;
import com.brirador.cj.subscribe.ChangeAppRunStatusSubscribeOn;
import com.brirador.cj.subscribe.LoginSubscribeOn;
import com.brirador.cj.subscribe.PushDeviceTokenSubscribeOn;
import com.brirador.cj.subscribe.SystemCurrentTimeSubscribeOn;
import com.brirador.social.mqtt.impl.LYTTopicProcessor;

import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * The user manager: login and logout, the MQTT connection and topics, user events and the user's
 * server requests.
 */
public interface UserManagerImpl extends ManagerImpl {

    /**
     * Login takes only a user name, while loginOut takes a user id. Both return a
     * LoginSubscribeOn.
     */
    LoginSubscribeOn login(String userName);

    void setProcessor(BaseProcessor baseProcessor);

    void subscribeKoenTopic();

    void onMqttConnect();

    UserManagerImpl getMqttInfo(String userName);

    void init(Context context);

    void listener(LYTListener listener);

    void addUserListener(LYTUserListener lytUserListener);

    void addCJConnectListener(CJConnectListener cjConnectListener);

    void removeCJConnectListener(CJConnectListener cjConnectListener);

    void removeUserlListener(LYTUserListener lytUserListener);

    LoginSubscribeOn loginOut(String userId);

    void updatePassword(String sessionId);

    void forcingUsersOutOfLine(String userId);

    void userState(String state, String sessionId);

    void updateStructure(String dataVersion);

    void userExpired(CJUserNotice cjUserNotice);

    void updateUserInfo(String sessionId, LYTMUserInfo lytmUserInfo);

    void setUserId(String userId);

    void setTokenConfig(SocialConfig mSocialConfig);

    void sendOfflineMessage(List<String> sessionIds);

    void onRequestOfflineMessagesBySessoinId();

    boolean containsClient();

    void setHeartbeatInfo();

    void onRequestSingleOfflineMessage();

    String sendHeartbeatMessage();

    Set<LYTTopicProcessor> getBasicSubject();

    void subscribeGroupTopic(String groupId);

    void subscribeChatRoomTopic(String roomId);

    /**
     * Each of the two custom-topic variants has its own unsubscribe method.
     * unSubscribeRoomAndGroup takes a single id for both kinds.
     */
    void subscribeCustomTopic(String topci);

    void subscribeCustomTopic2(String topci);

    void unSubscribeCustomTopic2(String topic);

    void unSubscribeCustomTopic(String topic);

    void unSubscribeRoomAndGroup(String groupId);

    /**
     * The device token and the manufacturer are passed together. changeAppRunStatus takes the run
     * state as an int.
     */
    PushDeviceTokenSubscribeOn updatePushDeviceToken(String deviceToken, String manufacture);

    ChangeAppRunStatusSubscribeOn changeAppRunStatus(int stus);

    /**
     * MQTT connection results come in through these two callbacks, which match the two methods of
     * CJConnectListener.
     */
    void onMqttConnectionError(Throwable throwable);

    void onMqttConnectionSuccess();

    AddUserInfoSubscribeOn addUserInfo(String userId, String openId, String sign);

    SocialConfig getSocialConfig();

    /**
     * Unlike the other requests, this returns a raw Retrofit Call of ResponseBody. The caller
     * decides when to execute it and reads the stream itself.
     */
    Call<ResponseBody> downloadByStreaming(String url);

    SystemCurrentTimeSubscribeOn getSystemCurrentTime();

    void doConnected();

    void onPunchCard(CJPunchCard cjPunchCard);

    void onPunchCardResult(CJPunchCard cjPunchCard);
}
