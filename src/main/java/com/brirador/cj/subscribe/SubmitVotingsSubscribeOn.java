/*
 * Submits a vote for a group voting and hands the reply to the inherited parsing; a request
 * failure goes to onError.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTBaseBean;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTResultInfo;
import com.brirador.cj.bean.group.CJSubmintVoting;
import com.brirador.cj.impl.SessionManagerImpl;

/**
 * 提交投票
 */
public class SubmitVotingsSubscribeOn extends BaseGroupSubscribeOn {

    public SubmitVotingsSubscribeOn(LYTBaseBean lytBaseBean, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytBaseBean, mSocialConfig, sessionManager);
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        // The bean given to the constructor must be a CJSubmintVoting. Its votingId is sent as the
        // first argument and the whole bean as the second.
        CJSubmintVoting lytBaseBean = (CJSubmintVoting) this.lytBaseBean;
        getApi().submitVotings(lytBaseBean.votingId,this.lytBaseBean).enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers headers, String s) {
                // Parsing the reply into LYTResultInfo is left to serializationObjects; no
                // listener is passed here.
                serializationObjects(s, LYTResultInfo.class);
            }

            @Override
            public void doFailureCallback(int httpCode, Headers headers, String errMsg, Throwable e) {
                onError(e);
            }
        });
    }

}
