/*
 * Drives login and logout for one user against the MQTT layer. Callers set the config, session
 * manager and processor with setInfo, the user with setNewUserId, and the direction with
 * seIsLogin, all before subscribeActual runs. On login it configures the processor on the calling
 * thread, then fetches a token plus MQTT credentials over HTTP, decrypts the credentials, persists
 * them and connects. On logout it cancels the client on the background executor and posts the
 * result to CJBaseManager.handler.
 */
package com.brirador.cj.subscribe;

import android.text.TextUtils;
import android.util.Log;

import com.brirador.cj.BaseProcessor;
import com.brirador.cj.LYTClient;
import com.brirador.cj.LYTListener;
import com.brirador.cj.LYTResponseListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTCError;
import com.brirador.cj.api.bean.LYTMqttInfo;
import okhttp3.Headers;
import com.brirador.cj.bean.UserConfig;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.cj.manager.CJUserManager;
import com.brirador.cj.cj.utils.LYTGsonUtil;
import com.brirador.cj.impl.SessionManagerImpl;
import com.brirador.social.manager.LYTMQTTClient;
import com.brirador.social.manager.LYTNetworkHelper;
import com.brirador.social.mqtt.mqttv.msgdispose.AesUtil;

public class LoginSubscribeOn extends CJUserManager {

    /**
     * Set by setNewUserId. It is read both when configuring the processor and when requesting the
     * token.
     */
    private String userId;

    public void setInfo(SocialConfig mSocialConfig, SessionManagerImpl sessionManager, BaseProcessor lytmqProcessor) {
        this.mSocialConfig = mSocialConfig;
        this.lytmqProcessor = lytmqProcessor;
        setManager(sessionManager);
    }

    /**
     * Resetting count here gives each new user a fresh budget of token-request retries.
     */
    public void setNewUserId(String newUserId) {
        this.userId = newUserId;
        count = 0;
    }

    /**
     * Chooses the branch in subscribeActual: true logs in, false logs out. getToken's callback
     * reads it again when the response arrives.
     */
    private boolean isLogin;

    public void seIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    /**
     * Number of failed getToken requests for the current user. The limit is applied in
     * doFailureCallback.
     */
    private int count = 0;

    @Override
    public void subscribeActual(final LYTListener observer) {
        // The processor is configured in place before any network call, so it already holds
        // appkey, company code, user id, secret key and heartbeat setting when the token arrives.
        if (isLogin) {
            setUserId(userId);
            setConfig(mSocialConfig);
            lytmqProcessor.registerClient(lytmqProcessor);
            lytmqProcessor.setAppkey(mSocialConfig.appkey);
            lytmqProcessor.setCompanyCode(mSocialConfig.companyCode);
            lytmqProcessor.setUserId(userId);
            lytmqProcessor.setSecretKey(getKey());
            lytmqProcessor.setHeartbeat(mSocialConfig.isHeartbeat);
            // Basic topics are subscribed right away only when an MQTT connection already exists.
            // Otherwise the connection is made later, from the token callback.
            if (LYTMQTTClient.get().isConnected()) {
                lytmqProcessor.subscribeBasicTopic();
            }
            getToken();
        } else {
            // The logout work runs on the executor, and both outcomes are posted back through
            // CJBaseManager.handler, so onSuccess and onError fire on that handler's thread.
            LYTClient.get().execute(new Runnable() {
                @Override
                public void run() {
                    if (LYTMQTTClient.get().cancelClient(lytmqProcessor)) {
                        if (null != lytmqProcessor)
                            lytmqProcessor.setHeartbeat(false);
                        CJBaseManager.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                onSuccess();
                            }
                        });
                    } else {
                        CJBaseManager.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                onError(new Throwable("退出失败"));
                            }
                        });

                    }
                }
            });
        }
    }

    private void getToken01() {
        getApi().getToken(userId, 3).enqueue(new APICallBack<String>() {

            @Override
            public void doSuccessCallback(Headers headers, String response) {
                String token = serializationObjects(response, String.class);
                Log.e("LoginSubscribeOn", "Token received:" + (null != token));
                if (null != token && !TextUtils.isEmpty(token)) {
                    SocialConfig socialConfig = mSocialConfig;
                    socialConfig.setUserId(userId);
                    socialConfig.token = token;

                    if (isLogin) {
                        saveConfig(socialConfig);

                        Log.e("LoginSubscribeOn", "isConnected:" + LYTMQTTClient.get().isConnected());

                        if (!LYTMQTTClient.get().isConnected()) {
                            getMqttInfo(token).listener(new LYTResponseListener() {
                                @Override
                                public void onSuccess() {
                                    Log.e("LoginSubscribeOn", "请求参数成功:");
                                    onMqttConnect();
                                }

                                @Override
                                public void onError(Throwable t) {
                                    Log.e("LoginSubscribeOn", "请求MQTT参数失败:");
                                }
                            });
                            onSuccess();
                        } else {
                            lytmqProcessor.onMqttConnectionSuccess();
                        }
                    }
                }
            }

            @Override
            public void doFailureCallback(int errorCode, Headers headers, String methodName, Throwable e) {
                onError(e);
            }
        });
    }

    /**
     * 获取token
     */
    private void getToken() {

        // Requests the token and the MQTT parameters together for userId. The response is parsed
        // as a UserConfig that carries both.
        getApi().getTokenV3(userId, 3).enqueue(new APICallBack<String>() {

            @Override
            public void doSuccessCallback(Headers headers, String response) {
                Log.e("LoginSubscribeOn", "请求参数成功:");
                UserConfig config = serializationObjects(response, UserConfig.class);
                if (null !=config){
                    SocialConfig socialConfig = mSocialConfig;
                    socialConfig.setUserId(userId);
                    // An empty token is reported through onError.
                    if (!TextUtils.isEmpty(config.getToken())) {
                        String token = config.getToken();
                        socialConfig.token = token;

                        // If isLogin has turned false by the time the response arrives, the token
                        // is written only into the in-memory config, and neither onSuccess nor
                        // onError is called.
                        if (isLogin) {
                            saveConfig(socialConfig);

                            // getMqttInfo copies the MQTT connection fields out of the UserConfig
                            // into a new LYTMqttInfo.
                            LYTMqttInfo info = getMqttInfo(config);
                            if (null!=info){

                                // 这里对服务器获取的用户名和密码进行解密
                                try {
                                    String userName = info.userName;
                                    String password = info.password;
                                    // The AES key is the first 16 characters of the token. A token
                                    // shorter than 16 characters throws
                                    // StringIndexOutOfBoundsException, which the catch absorbs.
                                    // Both fields are assigned only after both decrypts succeed,
                                    // so any exception leaves userName and password as received.
                                    String key = token.substring(0,16);
                                    String decryptedUserName = AesUtil.decrypt(userName,key);
                                    String decryptedPassword = AesUtil.decrypt(password,key);
                                    info.userName = decryptedUserName;
                                    info.password = decryptedPassword;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The config is saved a second time so that the stored copy
                                // includes the MQTT info set here.
                                socialConfig.lytMqttInfo = info;
                                saveConfig(socialConfig);
                                // A connection is attempted only if the MQTT info persists: an
                                // existing connection is handed straight to the processor,
                                // otherwise onMqttConnect starts one. If saving fails, nothing
                                // connects, but onSuccess still fires below.
                                if (saveMqttInfo(LYTGsonUtil.toJsonString(info))) {
                                    if (LYTMQTTClient.get().isConnected()) {
                                        lytmqProcessor.onMqttConnectionSuccess();
                                    } else {
                                        onMqttConnect();
                                    }
                                }
                            }
                            // onSuccess fires once the token is saved, without waiting for the
                            // MQTT connection to finish.
                            onSuccess();
                        }
                    } else {
                        onError(new Throwable("获取token失败"));
                    }
                } else {
                    onError(new Throwable("解析配置失败"));
                }
            }

            @Override
            public void doFailureCallback(int errorCode, Headers headers, String methodName, Throwable e) {
                // Failures are counted per user. With count starting at 0, failures one to three
                // each re-send the request and the fourth reports an error, so at most four
                // requests go out before onError.
                count++;
                if (count < 4) {
                    getToken();
                } else {
                    // Once retries run out, a missing network is reported as an LYTCError in place
                    // of the request's own throwable.
                    if (!LYTNetworkHelper.isNetworkAvailable(LYTClient.get().getContext())) {
                        onError(new LYTCError(96358, "网络错误"));
                    } else
                        onError( e);
                }
            }
        });
    }

    /**
     * Copies the fields one by one from the token response. They are still encrypted here; the
     * caller decrypts userName and password afterwards.
     */
    private LYTMqttInfo getMqttInfo(UserConfig response) {
        LYTMqttInfo lytMqttInfo = new LYTMqttInfo();
        lytMqttInfo.userName = response.userName;
        lytMqttInfo.password = response.password;
        lytMqttInfo.clientId = response.clientId;
        lytMqttInfo.antMessageUrl = response.antMessageUrl;
        lytMqttInfo.fileUploadUrl = response.fileUploadUrl;
        lytMqttInfo.host = response.host;
        lytMqttInfo.port = response.port;
        lytMqttInfo.topicIds = response.topicIds;

        return lytMqttInfo;
    }
}
