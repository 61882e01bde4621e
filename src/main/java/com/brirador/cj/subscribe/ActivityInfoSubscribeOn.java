/*
 * Fetches a single group activity: the request bean is read as a CJGroupActivityInfo, its group,
 * activity and user ids go to getActivityInfo, and the asynchronous response is handed to the base
 * class's helpers.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTBaseBean;
import okhttp3.Headers;
import com.brirador.cj.bean.group.CJGroupActivityInfo;
import com.brirador.cj.impl.SessionManagerImpl;

public class ActivityInfoSubscribeOn extends BaseGroupSubscribeOn {

    public ActivityInfoSubscribeOn(LYTBaseBean lytBaseBean, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytBaseBean, mSocialConfig, sessionManager);
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        // The cast assumes the bean given to the constructor is a CJGroupActivityInfo; any other
        // LYTBaseBean throws ClassCastException here, before a request is sent.
        CJGroupActivityInfo cjGroupActivityInfo = (CJGroupActivityInfo) lytBaseBean;
        getApi().getActivityInfo(cjGroupActivityInfo.groupId, cjGroupActivityInfo.activityId, cjGroupActivityInfo.userId).enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers header, String result) {
                serializationObjects(result, CJGroupActivityInfo.class);
            }

            @Override
            public void doFailureCallback(int httpCode, Headers header, String result, Throwable e) {
                onValueError(e);
            }
        });
    }
}
