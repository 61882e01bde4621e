/*
 * Updates a discussion group's members on the server. Once the update succeeds, each listed user
 * is recorded against the group in local session storage, and then the reply is parsed as
 * LYTResultInfo.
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
 * 讨论组成员修改
 */
public class AddMemebersGroupSetSubscribeOn extends BaseGroupSubscribeOn {

    public AddMemebersGroupSetSubscribeOn(LYTMGroup lytBaseBean, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytBaseBean, mSocialConfig, sessionManager);
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        getApi().updateGroup(lytBaseBean).enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers header, String result) {
                // The cast holds because the constructor accepts only LYTMGroup. Local rows are
                // written only on success, with one saveInm call per entry in userIds using an
                // empty string and 0, and this happens before the body is parsed.
                LYTMGroup lytmGroup = (LYTMGroup) lytBaseBean;
                for (String u : lytmGroup.userIds)
                    sessionManager.saveInm(getTableName(), u, lytmGroup.groupId, "", 0);
                serializationObjects(result, LYTResultInfo.class);
            }

            @Override
            public void doFailureCallback(int httpCode, Headers header, String result, Throwable e) {
                onError(e);
            }
        });
    }
}
