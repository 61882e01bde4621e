/*
 * Runs the action picked by the config's function code on LYTClient's background executor. Only
 * code 1 is handled: it reads the locally stored group list for the current table and reports the
 * list of group ids through onSuccess. The constructor must supply the config and the session
 * manager, because the runnable reads both.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTClient;
import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.LYTGroupInfo;
import com.brirador.cj.cj.manager.CJUserManager;
import com.brirador.cj.impl.SessionManagerImpl;

import java.util.ArrayList;
import java.util.List;

public class LoginFunctionSubscribeOn extends CJUserManager {
    public LoginFunctionSubscribeOn(SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        setConfig(mSocialConfig);
        setManager(sessionManager);
    }

    @Override
    public void subscribeActual(LYTListener observer) {
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                // Any function value other than 1 falls through, and neither onSuccess nor onError
                // is called.
                switch (mSocialConfig.function) {
                    case 1:
                        List<LYTGroupInfo> lytGroups = sessionManager.LocalGroupList(getTableName());
                        List<String> groupIds = new ArrayList<>();
                        groupIds.clear();
                        // When the local lookup returns null, no callback fires at all. An empty
                        // list still yields onSuccess with an empty id list.
                        if (null != lytGroups) {
                            for (LYTGroupInfo info : lytGroups) {
                                groupIds.add(info.getGroupId());
                            }
                            onSuccess(groupIds);
                        }
                        break;
                }
            }
        });
    }
}
