/*
 * Logs out by cancelling the MQTT client registration for the given processor on LYTClient's
 * executor, then reports the outcome through onSuccess or onError. The stored userId plays no part
 * in the run logic shown here, which works only from the processor.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.BaseProcessor;
import com.brirador.cj.LYTClient;
import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.cj.manager.CJUserManager;
import com.brirador.social.manager.LYTMQTTClient;

public class LoginOutSubscribeOn extends CJUserManager {

    private final String userId;

    public LoginOutSubscribeOn(String userId, SocialConfig mSocialConfig, BaseProcessor lytmqProcessor) {
        this.userId = userId;
        this.mSocialConfig = mSocialConfig;
        this.lytmqProcessor = lytmqProcessor;
    }

    @Override
    public void subscribeActual(LYTListener observer) {
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                // Heartbeat is turned off only after a successful cancel. On failure the
                // processor's heartbeat setting is left as it was.
                if (LYTMQTTClient.get().cancelClient(lytmqProcessor)) {
                    if (null != lytmqProcessor)
                        lytmqProcessor.setHeartbeat(false);
                    onSuccess();
                } else {
                    onError(new Throwable("退出失败"));
                }
            }
        });
    }
}
