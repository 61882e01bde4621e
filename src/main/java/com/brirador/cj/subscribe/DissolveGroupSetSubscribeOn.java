/*
 * Dissolves a group on the server by its groupId. Once the server accepts, it clears the group's
 * local state in three steps keyed by the same id: it drops the topic subscription, deletes the
 * stored group and deletes the group's session. It then passes the body on as LYTResultInfo. A
 * failed request leaves local state as it was and goes to onError.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.LYTResultInfo;
import com.brirador.cj.impl.SessionManagerImpl;

public class DissolveGroupSetSubscribeOn extends BaseGroupSubscribeOn {

    public DissolveGroupSetSubscribeOn(LYTMGroup lytsGroup, SocialConfig config, SessionManagerImpl sessionManager) {
        super(lytsGroup, config, sessionManager);
    }

    @Override
    public void subscribeActual(final LYTListener listener) {
        final LYTMGroup lytsGroup = (LYTMGroup) lytBaseBean;
        getApi()
                .dissolveDiscussionGroup(lytsGroup.groupId)
                .enqueue(new APICallBack<String>() {
                    @Override
                    public void doSuccessCallback(Headers headers, String body) {
                        // The unsubscribe runs before the stored group and session are deleted,
                        // and the results of the two deletes are not checked.
                        sessionManager.unSubscribeRoomAndGroup(lytsGroup.groupId);
                        sessionManager.deleteGroupByGroupId(getTableName(), lytsGroup.groupId);
                        sessionManager.deleteSessionById(getTableName(), lytsGroup.groupId);


                        serializationObjects(body, LYTResultInfo.class);
                    }

                    @Override
                    public void doFailureCallback(int code, Headers headers, String errorMsg, Throwable t) {
                        onError(t);
                    }
                });
    }


}
