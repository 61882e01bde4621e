/*
 * Fetches the members of the bean's groupId and stores each one locally with its user id, group
 * id, position and role level. Here serializationArray returns the parsed list directly, and a
 * null or empty list stores nothing. A failed request goes to onValueError and stores nothing.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTGroupMember;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.impl.SessionManagerImpl;

import java.util.List;

public class GroupMemberSubscribeOn extends BaseGroupSubscribeOn {

    public GroupMemberSubscribeOn(LYTMGroup lytMGroup, SocialConfig config, SessionManagerImpl sessionManager) {
        super(lytMGroup, config, sessionManager);
    }

    @Override
    public void subscribeActual(final LYTListener listener) {
        final LYTMGroup lytmGroup = (LYTMGroup) lytBaseBean;
        getApi().groupMembers(lytmGroup.groupId).enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers headers, String body) {
                List<LYTGroupMember> lytGroupMembers = serializationArray(body, LYTGroupMember.class);
                if (null != lytGroupMembers && lytGroupMembers.size() > 0) {
                    for (LYTGroupMember member : lytGroupMembers) {
                        // saveInm takes the table, userId, groupId, position and roleLevel in that
                        // order, which differs from deleteInm, where groupId comes before userId.
                        sessionManager.saveInm(getTableName(), member.getUserId(), lytmGroup.groupId, member.getPosition(), member.getRoleLevel());
                    }
                }
            }

            @Override
            public void doFailureCallback(int code, Headers headers, String errorMsg, Throwable t) {
                onValueError(t);
            }
        });

    }


}
