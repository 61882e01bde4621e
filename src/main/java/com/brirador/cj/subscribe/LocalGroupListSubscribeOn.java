/*
 * Loads the stored group list for the table named by getTableName on the LYTClient executor. It
 * then hands that list to onSuccess by posting it to CJBaseManager.handler, so the query runs off
 * the handler's thread and the result arrives on it.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTClient;
import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.bean.LYTBaseBean;
import com.brirador.cj.bean.LYTGroupInfo;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.impl.SessionManagerImpl;

import java.util.List;

public class LocalGroupListSubscribeOn extends BaseGroupSubscribeOn {

    public LocalGroupListSubscribeOn(LYTBaseBean lytBaseBean, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytBaseBean, mSocialConfig, sessionManager);
    }


    @Override
    public void subscribeActual(final LYTListener lytListener) {
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                // The list is final so the Runnable posted below can capture it.
                final List<LYTGroupInfo> groupInfos = sessionManager.LocalGroupList(getTableName());
                CJBaseManager.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess(groupInfos);
                    }
                });
            }
        });

    }


}
