/*
 * Marks a group notification as read. The group bean goes to the server's notification-state
 * endpoint, and on success the same notice's read state is updated in the local session store for
 * the current table. Failures pass the request's throwable to onError.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.LYTResultInfo;
import com.brirador.cj.impl.SessionManagerImpl;

public class ModifyNoticeStateSubscribeOn extends BaseGroupSubscribeOn {

    public ModifyNoticeStateSubscribeOn(LYTMGroup lytBaseBean, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytBaseBean, mSocialConfig, sessionManager);
    }

    @Override
    public void subscribeActual(final LYTListener observer) {
        getApi().modifyNotificationState(lytBaseBean).enqueue(new APICallBack<String>() {

            @Override
            public void doSuccessCallback(Headers headers, String response) {
                // The cast holds because the constructor only accepts an LYTMGroup.
                LYTMGroup group = (LYTMGroup) lytBaseBean;
                // The local update is keyed by targetId (the group) and notificationId from the
                // constructor's bean; the parsed response is not consulted.
                sessionManager.updateNoticeReadState(getTableName(), group.targetId, group.notificationId);
                LYTResultInfo info = serializationObjects(response, LYTResultInfo.class);
            }

            @Override
            public void doFailureCallback(int errorCode, Headers headers, String methodName, Throwable e) {
                // Only failures reach the listener; a success updates local storage without
                // raising onSuccess.
                onError(e);
            }
        });
    }
}
