/*
 * Leaves a group. Once the server accepts groupExit, which sends the whole bean, it drops the
 * group's topic subscription and deletes the stored group. It deletes the group's session only
 * when that group delete reports success, and then passes the body on as LYTResultInfo. A failed
 * request goes to onError and leaves local state as it was.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTBaseBean;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.LYTResultInfo;
import com.brirador.cj.impl.SessionManagerImpl;

/**
 * 退群
 */
public class GroupExitSubscribeOn extends BaseGroupSubscribeOn {

    public GroupExitSubscribeOn(LYTBaseBean lytBaseBean, SocialConfig config, SessionManagerImpl sessionManager) {
        super(lytBaseBean, config, sessionManager);
    }

    @Override
    public void subscribeActual(final LYTListener listener) {
        // The variable carries the type's name, so LYTMGroup.groupId below reads this bean's
        // field.
        final LYTMGroup LYTMGroup = (LYTMGroup) lytBaseBean;
        getApi().groupExit(lytBaseBean)
                .enqueue(new APICallBack<String>() {
                    @Override
                    public void doSuccessCallback(Headers headers, String body) {
                        // The bare group id: the user manager makes the topic name.
                        sessionManager.unSubscribeRoomAndGroup(LYTMGroup.groupId);// 取消订阅消息
                        // Because && short-circuits, deleteSessionById runs only when
                        // deleteGroupByGroupId returns true; the if body is empty, so the combined
                        // result affects nothing else.
                        if (sessionManager.deleteGroupByGroupId(getTableName(), LYTMGroup.groupId) &&
                                sessionManager.deleteSessionById(getTableName(), LYTMGroup.groupId)) {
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
