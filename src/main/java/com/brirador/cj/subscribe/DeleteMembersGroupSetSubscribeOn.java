/*
 * Removes members from a group by sending the whole group bean through updateGroup. Only after the
 * server accepts does it delete each user in deleteUserIds from that group's local member records,
 * and then it passes the body on as LYTResultInfo. A failed request leaves the local records as
 * they were and goes to onError.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.LYTResultInfo;
import com.brirador.cj.impl.SessionManagerImpl;

public class DeleteMembersGroupSetSubscribeOn extends BaseGroupSubscribeOn {

    public DeleteMembersGroupSetSubscribeOn(LYTMGroup lytMGroup, SocialConfig config, SessionManagerImpl sessionManager) {
        super(lytMGroup, config, sessionManager);
    }

    @Override
    public void subscribeActual(final LYTListener listener) {
        getApi()
                .updateGroup(lytBaseBean)
                .enqueue(new APICallBack<String>() {
                    @Override
                    public void doSuccessCallback(Headers headers, String body) {
                        LYTMGroup lytmGroup = (LYTMGroup) lytBaseBean;
                        // deleteUserIds must be set on the bean before subscribing. Each id is
                        // removed on its own with the same table and groupId; note that deleteInm
                        // takes groupId before userId.
                        for (String userId : lytmGroup.deleteUserIds){
                            sessionManager.deleteInm(getTableName(), lytmGroup.groupId, userId);
                        }
                        serializationObjects(body, LYTResultInfo.class);
                    }

                    @Override
                    public void doFailureCallback(int code, Headers headers, String errorMsg, Throwable t) {
                        onError(t);
                    }
                });
    }


}
