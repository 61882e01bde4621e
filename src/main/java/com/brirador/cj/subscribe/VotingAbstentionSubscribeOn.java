/*
 * Fetches the abstentions of one voting and parses the reply as CJVotingsAbstentions through the
 * inherited serializationObjects. A failed request goes to onValueError.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTBaseBean;
import okhttp3.Headers;
import com.brirador.cj.bean.group.CJVotingsAbstentions;
import com.brirador.cj.bean.msg.LYTZVotingMessageBody;
import com.brirador.cj.impl.SessionManagerImpl;

/**
 * 投票弃权
 */
public class VotingAbstentionSubscribeOn extends BaseGroupSubscribeOn {

    public VotingAbstentionSubscribeOn(LYTBaseBean lytBaseBean, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytBaseBean, mSocialConfig, sessionManager);
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        // The constructor's bean must be a LYTZVotingMessageBody, and only its votingId is read
        // here. Any other type makes this cast throw a ClassCastException.
        LYTZVotingMessageBody lytBaseBean = (LYTZVotingMessageBody) this.lytBaseBean;
        getApi().getVotingAbstention(lytBaseBean.votingId).enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers headers, String s) {
                serializationObjects(s,CJVotingsAbstentions.class);
            }

            @Override
            public void doFailureCallback(int httpCode, Headers headers, String errMsg, Throwable e) {
                onValueError(e);
            }
        });
    }

}
