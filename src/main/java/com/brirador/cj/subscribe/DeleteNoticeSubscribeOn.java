/*
 * Deletes one group notice by notificationId on the server. Once the server accepts, it removes
 * the same notice from local storage, keyed by the bean's groupId and notificationId, and then
 * passes the body on as LYTResultInfo. A failed request skips the local delete and goes to
 * onError.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.LYTResultInfo;
import com.brirador.cj.impl.SessionManagerImpl;

public class DeleteNoticeSubscribeOn extends BaseGroupSubscribeOn {

    public DeleteNoticeSubscribeOn(LYTMGroup lytMGroup, SocialConfig config, SessionManagerImpl sessionManager) {
        super(lytMGroup, config, sessionManager);
    }

    @Override
    public void subscribeActual(final LYTListener listener) {
        // The local variable has the same name as the LYTMGroup type, and in expressions the
        // variable wins, so LYTMGroup.groupId reads the request bean's field.
        final LYTMGroup LYTMGroup = (LYTMGroup) lytBaseBean;
        getApi()
                .deleteNotification(LYTMGroup.notificationId)
                .enqueue(new APICallBack<String>() {
                    @Override
                    public void doSuccessCallback(Headers headers, String body) {
                        // The local delete runs before the body is passed on.
                        sessionManager.deleteNoticeByNoticeId(getTableName(), LYTMGroup.groupId, LYTMGroup.notificationId);
                        serializationObjects(body, LYTResultInfo.class);
                    }

                    @Override
                    public void doFailureCallback(int code, Headers headers, String errorMsg, Throwable t) {
                        onError(t);
                    }
                });
    }
}
