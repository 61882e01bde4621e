/*
 * Manages the signed-in user for the MQTT-based messaging layer. It builds login, logout, run
 * status and device token requests, saves the social configuration, opens the MQTT connection from
 * stored host data, and builds the topic names the processor subscribes to. setProcessor registers
 * this object as the processor's user observer, and the processor's events then arrive in the
 * callback methods here. Those callbacks fan out to two synchronized listener lists; each loop
 * iterates over a copy and posts every call through handler, so listeners run later and may
 * unregister during dispatch. mSocialConfig and lytmqProcessor must be set before the topic and
 * connection methods are used.
 */
package com.brirador.cj.cj.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brirador.cj.BaseProcessor;
import com.brirador.cj.LYTClient;
import com.brirador.cj.LYTListener;
import com.brirador.cj.LYTResponseListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.bean.LYTMqttInfo;
import okhttp3.ResponseBody;
import retrofit2.Call;
import com.brirador.cj.bean.CJPunchCard;
import com.brirador.cj.bean.CJUserNotice;
import com.brirador.cj.bean.LYTChangeAppRunStatus;
import com.brirador.cj.bean.LYTMUserInfo;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.cj.config.LYTChatConfigManager;
import com.brirador.cj.cj.listener.LYTUserListener;
import com.brirador.cj.cj.topic.CJLeaveTopicProcessor;
import com.brirador.cj.cj.topic.CJNotificationTopicProcessor;
import com.brirador.cj.cj.topic.CJSimpleTopicProcessor;
import com.brirador.cj.cj.topic.CJTokenTopicProcessor;
import com.brirador.cj.cj.topic.CJVersionTopicProcessor;
import com.brirador.cj.cj.utils.LYTGsonUtil;
import com.brirador.cj.cj.utils.MessageUtils;
import com.brirador.cj.impl.SessionManagerImpl;
import com.brirador.cj.impl.UserManagerImpl;
import com.brirador.cj.listener.CJConnectListener;
import com.brirador.cj.subscribe.AddUserInfoSubscribeOn;
import com.brirador.cj.subscribe.ChangeAppRunStatusSubscribeOn;
import com.brirador.cj.subscribe.LoginSubscribeOn;
import com.brirador.cj.subscribe.MQTTSubscribeOn;
import com.brirador.cj.subscribe.PushDeviceTokenSubscribeOn;
import com.brirador.cj.subscribe.SystemCurrentTimeSubscribeOn;
import com.brirador.social.manager.LYTMQTTClient;
import com.brirador.social.mqtt.impl.LYTTopicProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * desc：用户相关管理.
 */

public class CJUserManager extends CJBaseManager implements UserManagerImpl {
    /**
     * Path segment that joins the app key to the token in the token topic and to the company code
     * in the company topic; for example, app key "k" and company code "c" give "k/ant/c".
     */
    private static final String ANT = "/ant/";
    /**
     * User event listeners, kept in a synchronized list so that adds and removes from different
     * threads do not interleave; null and duplicate entries are refused.
     */
    private List<LYTUserListener> lytUserListeners = Collections.synchronizedList(new ArrayList<LYTUserListener>());
    private List<CJConnectListener> cjConnectListeners = Collections.synchronizedList(new ArrayList<CJConnectListener>());
    /**
     * MQTT processor that receives the user id, key and company code in setProcessor; most topic
     * methods dereference it without a null check.
     */
    protected BaseProcessor lytmqProcessor;
    private MQTTSubscribeOn mqttSubscribeOn;
    /**
     * Shared by login and loginOut, so its fields reflect whichever of the two was called last.
     */
    private LoginSubscribeOn loginSubscribeOn;
    private ChangeAppRunStatusSubscribeOn changeAppRunStatusSubscribeOn;
    private List<String> region;

    @Override
    public final LoginSubscribeOn login(String userName) {
        // A null or empty user name throws a NullPointerException whose message is the name
        // itself. The user's database is created before the request object is prepared.
        if (TextUtils.isEmpty(userName)) {
            throw new NullPointerException(userName);
        }
        sessionManager.createDB(userName);
        if (null == loginSubscribeOn) {
            loginSubscribeOn = new LoginSubscribeOn();
        }
        loginSubscribeOn.setNewUserId(userName);
        loginSubscribeOn.setInfo(mSocialConfig, sessionManager, lytmqProcessor);
        // true marks this request as a login; loginOut reuses the same object with false.
        loginSubscribeOn.seIsLogin(true);
        return loginSubscribeOn;
    }

    @Override
    public void setProcessor(BaseProcessor baseProcessor) {
        this.lytmqProcessor = baseProcessor;

        // Each value is copied only when it is non-empty, so a missing key, user id or company
        // code leaves the processor's own value in place. mSocialConfig must already be set,
        // because companyCode is read from it without a check.
        if (!TextUtils.isEmpty(getKey())) {
            lytmqProcessor.setSecretKey(getKey());
        }

        if (!TextUtils.isEmpty(getUseId())) {
            lytmqProcessor.setUserId(getUseId());
        }

        if (!TextUtils.isEmpty(mSocialConfig.companyCode)) {
            lytmqProcessor.setCompanyCode(mSocialConfig.companyCode);
        }

        // Registering this manager as the observer routes user events, such as forced offline and
        // punch card, into the callbacks below.
        baseProcessor.registerUserObserver(this);
    }

    @Override
    public void subscribeKoenTopic() {
        String appkey = mSocialConfig.appkey;
        // The topic is appkey + "/ant/" + token; for example, app key "k" and token "t" give
        // "k/ant/t".
        CJTokenTopicProcessor tokenTopic = new CJTokenTopicProcessor(appkey + ANT + mSocialConfig.token);
        lytmqProcessor.subscribeTopic(tokenTopic);
    }


    public void subscribeActual(LYTListener listener) {

    }

    /**
     * Persists the config and stores it both here and in the base class. Any MQTT connection data
     * is also saved as JSON, so onMqttConnect can rebuild it later when lytMqttInfo is absent.
     */
    public final void saveConfig(SocialConfig mSocialConfig) {
        mSocialConfig.saveSocialConfig(mSocialConfig);
        this.mSocialConfig = mSocialConfig;
        Log.e("saveConfig", "::" + this.mSocialConfig.token);
        setSocialConfig(mSocialConfig);
        if (null != mSocialConfig.lytMqttInfo) {
            LYTMqttInfo lytMqttInfo = mSocialConfig.lytMqttInfo;
            mSocialConfig.lytMqttInfo.setClientId(lytMqttInfo.getClientId());
            mSocialConfig.saveMqttInfo(LYTGsonUtil.toJsonString(lytMqttInfo));
        }
    }

    public final boolean saveMqttInfo(String json) {
        // A null or empty string counts as nothing to save and reports true.
        if (!TextUtils.isEmpty(json)) {
            return LYTChatConfigManager.get().saveLYTMQTTInfo(json);
        }
        return true;
    }

    @Override
    public final void onMqttConnect() {
        String ip;
        LYTMqttInfo lytMqttInfo = null;
        // Uses the in-memory connection data first and falls back to the JSON saved by saveConfig;
        // if neither exists, the method returns without connecting.
        if (null != mSocialConfig) {
            lytMqttInfo = mSocialConfig.lytMqttInfo;
            if (null == lytMqttInfo) {
                String jsonMqtt = mSocialConfig.getMqttInfo();
                if (!TextUtils.isEmpty(jsonMqtt)) {
                    lytMqttInfo = LYTGsonUtil.parseJsonWithGson(jsonMqtt, LYTMqttInfo.class);
                } else {
                    return;
                }
            }
        }
        ip = "tcp://" + lytMqttInfo.getHost() + ":" + lytMqttInfo.getPort();
        LYTMQTTClient.get().onMQTTConnect(ip, lytMqttInfo.getClientId(), lytMqttInfo.getUserName(), lytMqttInfo.getPassword());
    }

    @Override
    public final UserManagerImpl getMqttInfo(String userName) {
        if (null == mqttSubscribeOn) {
            mqttSubscribeOn = new MQTTSubscribeOn();
        }
        mqttSubscribeOn.setInfo(userName, mSocialConfig, sessionManager);
        return mqttSubscribeOn;
    }

    @Override
    public void init(Context context) {
        setContext(context);
        // Creates the mqtt_message folder under the app's files directory; the MQTT client uses it
        // as its file persistence location.
        File mFile = new File(context.getApplicationContext().getFilesDir(), "/mqtt_message/");
        if (!mFile.exists()) {
            mFile.mkdirs();
        }
        // The shared client's context is set only if none was set before, so an earlier context is
        // kept.
        if (null == LYTClient.get().getContext()) {
            LYTClient.get().setContext(context);
        }
        LYTMQTTClient.get().init(context.getApplicationContext()).setLYTMqttDefaultFilePersistence(mFile.getAbsolutePath());
    }

    @Override
    public void listener(final LYTListener listener) {
        bindListener(listener);
    }

    @Override
    public void addUserListener(LYTUserListener lytUserListener) {
        // Null listeners and listeners already in the list are ignored.
        if (lytUserListener != null && !lytUserListeners.contains(lytUserListener)) {
            lytUserListeners.add(lytUserListener);
        }
    }

    @Override
    public void addCJConnectListener(CJConnectListener cjConnectListener) {
        if (cjConnectListener != null && !cjConnectListeners.contains(cjConnectListener)) {
            cjConnectListeners.add(cjConnectListener);
        }
    }

    @Override
    public void removeCJConnectListener(CJConnectListener cjConnectListener) {
        // Removes by equality; a null or unknown listener is ignored.
        if (cjConnectListener != null && cjConnectListeners.contains(cjConnectListener)) {
            cjConnectListeners.remove(cjConnectListener);
        }
    }

    @Override
    public void removeUserlListener(LYTUserListener lytUserListener) {
        // Follows the same rules as removeCJConnectListener: null or unregistered listeners are
        // ignored.
        if (lytUserListener != null && lytUserListeners.contains(lytUserListener)) {
            lytUserListeners.remove(lytUserListener);
        }
    }

    @Override
    public LoginSubscribeOn loginOut(String userId) {
        // Mirrors login: an empty id throws, and the shared request object is pointed at this id
        // with the login flag cleared. No database is created here.
        if (TextUtils.isEmpty(userId)) {
            throw new NullPointerException(userId);
        }
        if (null == loginSubscribeOn) {
            loginSubscribeOn = new LoginSubscribeOn();
        }
        loginSubscribeOn.setNewUserId(userId);
        loginSubscribeOn.setInfo(mSocialConfig, sessionManager, lytmqProcessor);
        loginSubscribeOn.seIsLogin(false);
        return loginSubscribeOn;
    }

    @Override
    public void updatePassword(final String sessionId) {
        // Each callback is posted through handler rather than called directly, so listeners run
        // later on the handler's thread, not on the caller's.
        for (final LYTUserListener lytUserListener : new ArrayList<>(lytUserListeners)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    lytUserListener.updatePassword(sessionId);
                }
            });
        }
    }

    @Override
    public void forcingUsersOutOfLine(final String userId) {
        // Acts only when a user is stored and the event names that same user; for any other id,
        // nothing happens. On a match, the heartbeat is switched off first and then the listeners
        // are told.
        if (TextUtils.isEmpty(mSocialConfig.getUserId())) {
            return;
        }
        if (mSocialConfig.getUserId().equals(userId)) {
            if (null != lytmqProcessor) {
                lytmqProcessor.setHeartbeat(false);
            }
        } else {
            return;
        }

        for (final LYTUserListener lytUserListener : new ArrayList<>(lytUserListeners)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    lytUserListener.forcingUsersOutOfLine(userId);
                }
            });
        }
    }

    @Override
    public void userState(final String state, final String sessionId) {
        for (final LYTUserListener lytUserListener : new ArrayList<>(lytUserListeners)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The empty check and Integer.parseInt run inside the posted task. An empty
                    // state skips the listener, and a state of "2" reaches it as the int 2.
                    if (!TextUtils.isEmpty(state)) {
                        lytUserListener.userState(Integer.parseInt(state), sessionId);
                    }
                }
            });
        }
    }

    @Override
    public void updateStructure(final String dataVersion) {
        for (final LYTUserListener lytUserListener : new ArrayList<>(lytUserListeners)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    lytUserListener.updateStructure(dataVersion);
                }
            });
        }
    }

    @Override
    public void userExpired(final CJUserNotice cjUserNotice) {
        for (final LYTUserListener lytUserListener : new ArrayList<>(lytUserListeners)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Only the user id from the notice is passed on to listeners.
                    lytUserListener.userExpired(cjUserNotice.getUserId());
                }
            });
        }
    }

    @Override
    public void updateUserInfo(final String sessionId, final LYTMUserInfo lytmUserInfo) {
        for (final LYTUserListener lytUserListener : new ArrayList<>(lytUserListeners)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    lytUserListener.updateUserInfo(sessionId, lytmUserInfo);
                }
            });
        }
    }

    @Override
    public void setUserId(String userId) {
        // With no config loaded, the id is dropped; otherwise it is saved through saveConfig along
        // with the rest of the config.
        if (null != mSocialConfig) {
            mSocialConfig.setUserId(userId);
            saveConfig(mSocialConfig);
        }
    }

    @Override
    public void bindListener(LYTListener listener) {
        initListener(listener);
        subscribeActual(listener);
    }

    @Override
    public void setConfig(SocialConfig mSocialConfig) {
        this.mSocialConfig = mSocialConfig;
        setSocialConfig(mSocialConfig);
    }


    /**
     * Left empty; calling it changes nothing.
     */
    @Override
    public void setTokenConfig(SocialConfig mSocialConfig) {

    }


    @Override
    public void sendOfflineMessage(List<String> sessionIds) {
        // Offline message requests are passed to the session manager as they are.
        sessionManager.sendOfflineMessage(sessionIds);
    }

    @Override
    public void onRequestOfflineMessagesBySessoinId() {
        sessionManager.onRequestOfflineMessagesBySessoinId();
    }

    @Override
    public boolean containsClient() {
        // Returns whether the MQTT client knows this processor. When it does but the client has no
        // connection options, onMqttConnect is called to connect again from stored data.
        boolean isConnect = false;
        if (null != mSocialConfig && null != lytmqProcessor) {
            isConnect = LYTMQTTClient.get().containsClient(lytmqProcessor);
            if (isConnect) {
                if (LYTMQTTClient.get().optionsIsNull()) {
                    onMqttConnect();
                } else if (LYTMQTTClient.get().isConnected()) {

                }
            }
        }
        return isConnect;
    }

    @Override
    public void setHeartbeatInfo() {
        // Builds the heartbeat JSON from an empty first argument, the app key and the user id, and
        // hands it to the client's postDelayed; sendHeartbeatMessage returns the same string
        // without posting it.
        LYTMQTTClient.get().postDelayed(MessageUtils.getHeartbeatJsonString("", getAppkey(), getUseId()));
    }

    @Override
    public void onRequestSingleOfflineMessage() {
        // Requests offline messages with a one-element list holding "-1", routed through
        // sendOfflineMessage to the session manager.
        List<String> sessionIds = new ArrayList<>();
        sessionIds.add("-1");
        sendOfflineMessage(sessionIds);
    }

    @Override
    public String sendHeartbeatMessage() {
        return MessageUtils.getHeartbeatJsonString("", getAppkey(), getUseId());
    }

    @Override
    public Set<LYTTopicProcessor> getBasicSubject() {
        Log.e("getBasicSubject", "::获取基本主题:");
        // Returns the four base topics as new processor objects on each call. For example, app key
        // "k", user "u" and company "c" give "k/u/3", "k/u", "k/ant/c" and "k/android/version". A
        // HashSet is used, so their order is not kept.
        Set<LYTTopicProcessor> wakeupProcessors = new HashSet<>();
        String appKey = mSocialConfig.appkey;
        String userId = mSocialConfig.getUserId();
        String companyCode = mSocialConfig.companyCode;

        LYTTopicProcessor sessionProcessor = new CJLeaveTopicProcessor(appKey + "/" + userId + "/" + "3");
        wakeupProcessors.add(sessionProcessor);

        LYTTopicProcessor userTopic = new CJSimpleTopicProcessor(appKey + "/" + userId);
        wakeupProcessors.add(userTopic);

        LYTTopicProcessor companyTopic = new CJNotificationTopicProcessor(appKey + ANT + companyCode);
        wakeupProcessors.add(companyTopic);

        LYTTopicProcessor versionTopic = new CJVersionTopicProcessor(appKey + "/" + "android" + "/" + "version");
        wakeupProcessors.add(versionTopic);
        return wakeupProcessors;
    }

    @Override
    public void subscribeGroupTopic(String groupId) {
        // Group ids and chat room ids both go through getGroupTopic and the processor's group
        // subscription, so they share one topic format.
        lytmqProcessor.subscribeGroupTopic(getGroupTopic(groupId));
    }

    @Override
    public void subscribeChatRoomTopic(String roomId) {
        lytmqProcessor.subscribeGroupTopic(getGroupTopic(roomId));
    }

    @Override
    public void subscribeCustomTopic(String topci) {
        // Empty topics are ignored; others are prefixed with the app key, so "news" becomes
        // "k/news" for app key "k".
        if (!TextUtils.isEmpty(topci)) {
            lytmqProcessor.subscribeCustomTopic(getAppkey() + "/" + topci);
        }
    }

    @Override
    public void subscribeCustomTopic2(String topci) {
        // Unlike subscribeCustomTopic, the topic is used exactly as given, and nothing happens
        // when there is no processor.
        if (null != lytmqProcessor) {
            lytmqProcessor.subscribeCustomTopic(topci);
        }
    }

    @Override
    public void unSubscribeCustomTopic2(String topic) {
        if (null != lytmqProcessor) {
            lytmqProcessor.unSubscribeCustomTopic(topic);
        }
    }

    @Override
    public void unSubscribeCustomTopic(String topic) {
        // Here an empty topic throws instead of being ignored; the app key prefix matches
        // subscribeCustomTopic, so the same name undoes that subscription.
        if (TextUtils.isEmpty(topic)) {
            throw new NullPointerException("topic is null");
        }
        lytmqProcessor.unSubscribeCustomTopic(getAppkey() + "/" + topic);
    }

    @Override
    public void unSubscribeRoomAndGroup(String groupId) {
        lytmqProcessor.unSubscribeRoomAndGroup(getGroupTopic(groupId));
    }


    @Override
    public PushDeviceTokenSubscribeOn updatePushDeviceToken(String deviceToken, String manufacture) {
        // Builds a fresh request on each call; nothing is cached, unlike changeAppRunStatus.
        return new PushDeviceTokenSubscribeOn(deviceToken, mSocialConfig, manufacture);
    }

    @Override
    public ChangeAppRunStatusSubscribeOn changeAppRunStatus(int stus) {
        // One request object is reused, created with the config that is current at first use; each
        // call only replaces the status value.
        if (null == changeAppRunStatusSubscribeOn) {
            changeAppRunStatusSubscribeOn = new ChangeAppRunStatusSubscribeOn(mSocialConfig);
        }
        changeAppRunStatusSubscribeOn.setStus(stus);
        return changeAppRunStatusSubscribeOn;
    }

    @Override
    public void onMqttConnectionError(final Throwable throwable) {
        // Connection errors go only to the connect listeners, each in its own posted task with the
        // same throwable.
        for (final CJConnectListener cjConnectListener : new ArrayList<>(cjConnectListeners)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cjConnectListener.onMqttConnectionError(throwable);
                }
            });
        }
    }

    @Override
    public void onMqttConnectionSuccess() {

        // Success is announced the same way: one posted task per connect listener.
        for (final CJConnectListener cjConnectListener : new ArrayList<>(cjConnectListeners)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cjConnectListener.onMqttConnectionSuccess();
                }
            });
        }
    }

    @Override
    public AddUserInfoSubscribeOn addUserInfo(String userId, String openId, String sign) {
        return new AddUserInfoSubscribeOn(userId, openId, sign, mSocialConfig);
    }


    @Override
    public SocialConfig getSocialConfig() {
        return mSocialConfig;
    }


    /**
     * Returns the Retrofit call without executing it; the caller decides when and how to run it.
     */
    @Override
    public Call<ResponseBody> downloadByStreaming(String url) {
        return getApi().downloadByStreaming(url);
    }

    @Override
    public SystemCurrentTimeSubscribeOn getSystemCurrentTime() {
        return new SystemCurrentTimeSubscribeOn(mSocialConfig);
    }


    @Override
    public void doConnected() {
        // Runs only when a user id is stored. It reads the last run status saved under that id,
        // and when that record is marked unsuccessful, it sends the same background flag again.
        // Success or failure is only logged.
        if (null != mSocialConfig && !TextUtils.isEmpty(mSocialConfig.getUserId())) {
            String json = LYTChatConfigManager.get().getStringKey(mSocialConfig.getUserId());
            if (!TextUtils.isEmpty(json)) {
                LYTChangeAppRunStatus lytChangeAppRunStatus = LYTGsonUtil.parseJsonWithGson(json, LYTChangeAppRunStatus.class);
                if (!lytChangeAppRunStatus.isSuccess()) {
                    changeAppRunStatus(lytChangeAppRunStatus.getIsBackground()).listener(new LYTResponseListener() {
                        @Override
                        public void onSuccess() {
                            Log.d("doConnected", "::联网改变运行状态成功:");
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Log.d("doConnected", "::联网改变运行状态失败:" + throwable.getMessage());
                        }
                    });
                }

            }
        }
    }

    @Override
    public void onPunchCard(final CJPunchCard cjPunchCard) {
        // Punch card events are forwarded unchanged, one posted task per user listener;
        // onPunchCardResult does the same for results.
        for (final LYTUserListener lytUserListener : new ArrayList<>(lytUserListeners)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    lytUserListener.onPunchCard(cjPunchCard);
                }
            });
        }
    }

    @Override
    public void onPunchCardResult(final CJPunchCard cjPunchCard) {
        for (final LYTUserListener lytUserListener : new ArrayList<>(lytUserListeners)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    lytUserListener.onPunchCardResult(cjPunchCard);
                }
            });
        }
    }

    @Override
    public void setManager(SessionManagerImpl sessionManager) {
        // Goes through the base class setter, whereas CJPushManager assigns the field directly.
        setSessionManager(sessionManager);
    }
}
