/*
 * Registers a session id for the current user. A LYTASession is built from the id given at
 * construction and the user id in the SocialConfig, then sent to addSession, and the reply is
 * parsed as an array of strings.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTASession;
import com.brirador.cj.cj.CJMChatManager;
import com.brirador.cj.impl.SessionManagerImpl;

public class AddSessionIdSubscribeOn extends CJMChatManager {

    private final String sId;
    public AddSessionIdSubscribeOn(String sId, SessionManagerImpl sessionDaoManager, SocialConfig mSocialConfig) {
        super(sessionDaoManager,mSocialConfig);
        this.sId = sId;
    }

    @Override
    protected void subscribeActual(LYTListener listener) {
        LYTASession lytaSession = new LYTASession();
        lytaSession.setSessionId(sId);
        // The user id is read from the config when subscribing, not when the object is
        // constructed.
        lytaSession.setUserId(mSocialConfig.getUserId());
        getApi().addSession(lytaSession).enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers headers, String result) {
                serializationArray(result, String.class);
            }

            @Override
            public void doFailureCallback(int httpCode, Headers headers, String result, Throwable throwable) {
                onError(throwable);
            }
        });
    }
}
