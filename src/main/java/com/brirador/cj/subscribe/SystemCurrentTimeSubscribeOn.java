/*
 * Fetches the server's current time with an asynchronous request and parses the reply as
 * SystemTimeMillis through the inherited serializationObjects. A request failure is passed to
 * onValueError.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.SystemTimeMillis;
import com.brirador.cj.cj.manager.CJUserManager;

/**
 * 获取系统当前时间
 */
public class SystemCurrentTimeSubscribeOn extends CJUserManager {

    /**
     * Only the config is set here; no session manager is passed in.
     */
    public SystemCurrentTimeSubscribeOn(SocialConfig mSocialConfig) {
        this.mSocialConfig = mSocialConfig;
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        getApi().getSystemCurrentTime().enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers headers, String s) {
                serializationObjects(s, SystemTimeMillis.class);
            }

            @Override
            public void doFailureCallback(int httpCode, Headers headers, String errMsg, Throwable e) {
                onValueError(e);
            }
        });
    }
}
