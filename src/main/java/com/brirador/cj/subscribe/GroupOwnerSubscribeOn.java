/*
 * Sends the whole bean to the server as an ownership-transfer request. Once the request succeeds,
 * it records the bean's newOwnerId as owner of its groupId in the local store under
 * getTableName(). Failures go to onError and leave the local owner unchanged.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.LYTResultInfo;
import com.brirador.cj.impl.SessionManagerImpl;

public class GroupOwnerSubscribeOn extends BaseGroupSubscribeOn {

    public GroupOwnerSubscribeOn(LYTMGroup lytBaseBean, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytBaseBean, mSocialConfig, sessionManager);
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        final LYTMGroup LYTMGroup = (com.brirador.cj.bean.LYTMGroup) lytBaseBean;
        getApi().groupOwner(lytBaseBean).enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers headers, String body) {
                // The local update runs before the body is parsed, so it does not depend on what
                // the result body holds.
                sessionManager.updateGroupOwner(getTableName(), LYTMGroup.groupId, LYTMGroup.newOwnerId);
                serializationObjects(body, LYTResultInfo.class);
            }
            @Override
            public void doFailureCallback(int code, Headers headers, String body, Throwable t) {
                onError(t);
            }
        });
    }
}
