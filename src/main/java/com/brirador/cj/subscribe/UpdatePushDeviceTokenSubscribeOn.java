/*
 * Uploads the push configuration with updatePush and parses the reply as LYTResultInfo. A failed
 * request is sent once more with the same config. The error is passed to onError only when that
 * second attempt also fails.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.CJPushConfig;
import com.brirador.cj.bean.LYTResultInfo;
import com.brirador.cj.cj.manager.CJPushManager;

/**
 * 更新推送Token
 */
public class UpdatePushDeviceTokenSubscribeOn extends CJPushManager {

    private final CJPushConfig cjPushConfig;

    /**
     * The config is held in a final field, so both attempts send the same object.
     */
    public UpdatePushDeviceTokenSubscribeOn(CJPushConfig cjPushConfig, SocialConfig mSocialConfig) {
        this.cjPushConfig = cjPushConfig;
        this.mSocialConfig = mSocialConfig;
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        getApi().updatePush(cjPushConfig).enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers headers, String s) {
                serializationObjects(s, LYTResultInfo.class);
            }

            @Override
            public void doFailureCallback(int httpCode, Headers headers, String errMsg, Throwable e) {
                // The retry has no delay and is not repeated, so at most two requests are made per
                // subscription.
                getApi().updatePush(cjPushConfig).enqueue(new APICallBack<String>() {
                    @Override
                    public void doSuccessCallback(Headers headers, String s) {
                        serializationObjects(s, LYTResultInfo.class);
                    }

                    @Override
                    public void doFailureCallback(int httpCode, Headers headers, String errMsg, Throwable e) {
                        onError(e);
                    }
                });
            }
        });

    }

}
