/*
 * Fetches MQTT connection parameters from the server through an API built from the stored config.
 * It stores them in the config and, as JSON, through saveMqttInfo, and only then reports
 * onSuccess. setInfo must run first, because both the request and the saves use the config and
 * session manager it sets.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTMqttInfo;
import okhttp3.Headers;
import com.brirador.cj.cj.manager.CJUserManager;
import com.brirador.cj.cj.utils.LYTGsonUtil;
import com.brirador.cj.exception.CJSDKUserException;
import com.brirador.cj.impl.SessionManagerImpl;

public class MQTTSubscribeOn extends CJUserManager {

    private String bean;
    private boolean isLogin;

    public void setInfo(String bean, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        this.mSocialConfig = mSocialConfig;
        this.bean = bean;
        setManager(sessionManager);
    }

    public void seIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    @Override
    public void subscribeActual(final LYTListener observer) {
        getApi(mSocialConfig).mqttConfig(1).enqueue(new APICallBack<String>() {

            @Override
            public void doSuccessCallback(Headers headers, String response) {
                LYTMqttInfo info = serializationObjects(response, LYTMqttInfo.class);
                // A null parse result or a failed saveMqttInfo ends the call with neither
                // onSuccess nor onError.
                if (null != info) {
                    mSocialConfig.lytMqttInfo = info;
                    saveConfig(mSocialConfig);
                    if (saveMqttInfo(LYTGsonUtil.toJsonString(info))) {
                        onSuccess();
                    }
                }
            }

            @Override
            public void doFailureCallback(int errorCode, Headers headers, String methodName, Throwable e) {
                // The request's own throwable is replaced by a CJSDKUserException carrying a fixed
                // code, so callers never see the network cause.
                onError(new CJSDKUserException(34083));
            }
        });
    }
}
