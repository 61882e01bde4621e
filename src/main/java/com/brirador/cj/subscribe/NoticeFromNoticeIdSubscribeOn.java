/*
 * Fetches one notification by the group bean's noticeId and, on success, stores it locally in the
 * current table under the notification's own target id. A null parse result is dropped silently,
 * request failures go to onError, and no onSuccess is raised.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.msg.LYTZNotificationBody;
import com.brirador.cj.impl.SessionManagerImpl;

public class NoticeFromNoticeIdSubscribeOn extends BaseGroupSubscribeOn {

    public NoticeFromNoticeIdSubscribeOn(LYTMGroup lytBaseBean, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytBaseBean, mSocialConfig, sessionManager);
    }

    @Override
    public void subscribeActual(final LYTListener observer) {
        // The cast holds because the constructor only accepts an LYTMGroup. The local copy is
        // final so the callback can read it.
        final LYTMGroup lytsGroup = (LYTMGroup) lytBaseBean;

        getApi().getNotificationFromNotificationId(lytsGroup.noticeId).enqueue(new APICallBack<String>() {

            @Override
            public void doSuccessCallback(Headers headers, String response) {
                LYTZNotificationBody body = serializationObjects(response, LYTZNotificationBody.class);
                if (null != body) {
                    // The storage key comes from the fetched body, not from the request bean, so
                    // the notice is filed under whatever target the server returns.
                    sessionManager.saveNotice(getTableName(), body.getTargetId(), body);
                }
            }

            @Override
            public void doFailureCallback(int errorCode, Headers headers, String methodName, Throwable e) {
                onError(e);
            }
        });
    }
}
