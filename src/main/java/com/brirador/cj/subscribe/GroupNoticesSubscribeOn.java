/*
 * Fetches a group's notifications from the server and saves each one in the local store; nothing
 * is passed to the listener when the request succeeds. subscribeActual starts an asynchronous
 * request for the group id of the bean given to the constructor. The success callback parses the
 * body and hands every notice to the session manager under the table from getTableName().
 * Transport failures go to onError.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.msg.LYTZNotificationBody;
import com.brirador.cj.impl.SessionManagerImpl;

import java.util.List;

public class GroupNoticesSubscribeOn extends BaseGroupSubscribeOn {

    public GroupNoticesSubscribeOn(LYTMGroup lytBaseBean, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytBaseBean, mSocialConfig, sessionManager);
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        // The constructor only accepts an LYTMGroup, so this cast holds for every instance built
        // through it.
        final LYTMGroup lytsGroup = (LYTMGroup) lytBaseBean;
        getApi().getGroupNotifications(lytsGroup.groupId).enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers headers, String body) {
                List<LYTZNotificationBody> notificationBodyList = serializationArray(body, LYTZNotificationBody.class);
                // A null or empty parse result writes nothing.
                if (null != notificationBodyList && notificationBodyList.size() > 0) {
                    for (LYTZNotificationBody lytzNotificationBody : notificationBodyList) {
                        // Every notice is saved with the same group id, so a reply of three
                        // notices makes three saveNotice calls for one group.
                        sessionManager.saveNotice(getTableName(), lytsGroup.groupId, lytzNotificationBody);
                    }
                }
            }
            @Override
            public void doFailureCallback(int code, Headers headers, String body, Throwable t) {
                onError(t);
            }
        });
    }
}
