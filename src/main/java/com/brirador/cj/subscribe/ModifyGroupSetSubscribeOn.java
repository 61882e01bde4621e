/*
 * Sends a group setting change to the server and, on success, copies the new receive type into the
 * local session store for the current table. The group bean given to the constructor supplies both
 * the request body and the values for the local update.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.LYTResultInfo;
import com.brirador.cj.impl.SessionManagerImpl;

public class ModifyGroupSetSubscribeOn extends BaseGroupSubscribeOn {

    public ModifyGroupSetSubscribeOn(LYTMGroup lytBaseBean, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytBaseBean, mSocialConfig, sessionManager);
    }

    @Override
    public void subscribeActual(final LYTListener observer) {

        getApi().modifyGroupSet(lytBaseBean).enqueue(new APICallBack<String>() {

            @Override
            public void doSuccessCallback(Headers headers, String response) {
                LYTMGroup group = (LYTMGroup) lytBaseBean;
                // The bean's state string is parsed as the receive type, and a non-numeric state
                // throws NumberFormatException inside this callback. The local update uses the
                // request bean rather than the response, and no onSuccess is raised.
                sessionManager.changSessoinReceiveType(getTableName(), group.groupId, Integer.parseInt(group.state));
                LYTResultInfo info = serializationObjects(response, LYTResultInfo.class);
            }

            @Override
            public void doFailureCallback(int errorCode, Headers headers, String methodName, Throwable e) {
                onError(e);
            }
        });
    }
}
