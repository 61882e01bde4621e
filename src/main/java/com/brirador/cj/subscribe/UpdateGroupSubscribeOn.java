/*
 * Sends updated group details to the server. Once the server replies, it writes the same details
 * to local storage and then parses the reply.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.LYTResultInfo;
import com.brirador.cj.impl.SessionManagerImpl;

/**
 * 更新群资料
 */
public class UpdateGroupSubscribeOn extends BaseGroupSubscribeOn {

    /**
     * lytGroup becomes the base class's lytBaseBean, which the success callback casts back to
     * LYTMGroup.
     */
    public UpdateGroupSubscribeOn(LYTMGroup lytGroup, SocialConfig mSocialConfig,
                                  SessionManagerImpl sessionManager) {
        super(lytGroup, mSocialConfig, sessionManager);
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        getApi().updateGroup(lytBaseBean).enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers headers, String s) {
                LYTMGroup group = (LYTMGroup) lytBaseBean;
                // The local copy is updated from the submitted bean, not from the reply. This runs
                // before serializationObjects parses the reply as LYTResultInfo.
                sessionManager.updateGroupInfo(getTableName(),group);
                serializationObjects(s, LYTResultInfo.class);
            }

            @Override
            public void doFailureCallback(int httpCode, Headers headers, String errMsg, Throwable e) {
                onError(e);
            }
        });
    }

}
