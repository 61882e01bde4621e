/*
 * Registers this device's push token with the server. subscribeActual builds a CJDeviceToken from
 * the constructor's token and manufacturer, the config's user id and device details from
 * LYTClient, then posts it. A failed post is sent once more with the same object, and only the
 * second failure reaches onError. Success on either attempt raises no callback.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTClient;
import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.CJDeviceToken;
import com.brirador.cj.cj.manager.CJUserManager;
import com.brirador.cj.cj.utils.LYTSystemUtils;

public class PushDeviceTokenSubscribeOn extends CJUserManager {

    private final String deviceToken;
    private final String manufacture;

    public PushDeviceTokenSubscribeOn(String deviceToken, SocialConfig mSocialConfig, String manufacture) {
        this.mSocialConfig = mSocialConfig;
        this.deviceToken = deviceToken;
        this.manufacture = manufacture;

    }

    @Override
    public void subscribeActual(final LYTListener observer) {
        // Final so that the first request and the retry inside its failure callback send this one
        // object.
        final CJDeviceToken cjDeviceToken = new CJDeviceToken();
        // The os field is set to 3 on every request built here.
        cjDeviceToken.os = 3;
        cjDeviceToken.deviceToken = deviceToken;
        cjDeviceToken.manufacture = manufacture;
        // The user id is read when subscribeActual runs, so the config must already hold the
        // logged-in user by then.
        cjDeviceToken.userId = mSocialConfig.getUserId();
        // If the version lookup throws, neither version nor mobileId is set. If only the device-id
        // lookup throws, version is kept. Either way the exception is printed and the token is
        // still sent.
        try {
            cjDeviceToken.version = LYTSystemUtils.getVersionName(LYTClient.get().getContext());
            cjDeviceToken.mobileId = LYTClient.get().getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        getApi().updatePushDeviceToken(cjDeviceToken).enqueue(new APICallBack<String>() {

            @Override
            public void doSuccessCallback(Headers headers, String response) {
                String info = serializationObjects(response, String.class);
            }

            @Override
            public void doFailureCallback(int errorCode, Headers headers, String methodName, Throwable throwable) {
                // retry once before reporting the error
                getApi().updatePushDeviceToken(cjDeviceToken).enqueue(new APICallBack<String>() {

                    @Override
                    public void doSuccessCallback(Headers headers, String response) {
                        // The retry's success is handled like the first attempt's: the response is
                        // parsed and no callback fires.
                        String info = serializationObjects(response, String.class);
                    }

                    @Override
                    public void doFailureCallback(int errorCode, Headers headers, String methodName, Throwable e) {
                        onError(e);
                    }
                });
            }
        });
    }
}
