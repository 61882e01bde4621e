/*
 * Changes one member's role in a group through grantGroupManager, which sends the whole bean. Once
 * the server accepts, it mirrors the change in local storage according to roleLevel. The body is
 * then passed on as LYTResultInfo, whichever branch ran. A failed request changes nothing locally
 * and goes to onError.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.LYTResultInfo;
import com.brirador.cj.impl.SessionManagerImpl;

public class GrantGroupManagerSubscribeOn extends BaseGroupSubscribeOn {

    public GrantGroupManagerSubscribeOn(LYTMGroup lytMGroup, SocialConfig config, SessionManagerImpl sessionManager) {
        super(lytMGroup, config, sessionManager);
    }

    @Override
    public void subscribeActual(final LYTListener listener) {
        getApi().grantGroupManager(lytBaseBean).enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers headers, String body) {
                LYTMGroup lytMGroup = (LYTMGroup) lytBaseBean;
                // Level 1 makes newOwnerId the stored owner, 0 removes that user from the admins
                // and 2 adds them as an admin; any other level updates nothing locally. For
                // example, roleLevel 2 with newOwnerId "u1" adds u1 as an admin of groupId. The
                // field named newOwnerId holds the target user at every level, not only for an
                // owner transfer.
                if (lytMGroup.roleLevel == 1) {
                    sessionManager.updateGroupOwner(getTableName(), lytMGroup.groupId, lytMGroup.newOwnerId);
                } else if (lytMGroup.roleLevel == 0) {
                    sessionManager.removeAdminFromGroup(getTableName(), lytMGroup.groupId, lytMGroup.newOwnerId);
                }else if (lytMGroup.roleLevel == 2) {
                    sessionManager.addAdminFromGroup(getTableName(), lytMGroup.groupId, lytMGroup.newOwnerId);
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
