/*
 * Submits a new activity by sending the whole CJGroupActivityInfo bean to addActivity and parsing
 * the reply as LYTResultInfo.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTBaseBean;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTResultInfo;
import com.brirador.cj.bean.group.CJGroupActivityInfo;
import com.brirador.cj.impl.SessionManagerImpl;

public class AddActivitySubscribeOn extends BaseGroupSubscribeOn {

    public AddActivitySubscribeOn(LYTBaseBean lytBaseBean, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytBaseBean, mSocialConfig, sessionManager);
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        CJGroupActivityInfo cjGroupActivityInfo = (CJGroupActivityInfo) lytBaseBean;
        // Unlike the id-based queries, the entire bean is the request body, so every field set on
        // it is sent.
        getApi().addActivity(cjGroupActivityInfo).enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers header, String result) {
                serializationObjects(result, LYTResultInfo.class);
            }

            @Override
            public void doFailureCallback(int httpCode, Headers header, String result, Throwable e) {
                // Failures here go to onError rather than onValueError, which the read requests in
                // this package use.
                onError(e);
            }
        });
    }
}
