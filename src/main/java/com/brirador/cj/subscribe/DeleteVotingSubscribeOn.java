/*
 * Deletes a voting on the server, identified by the votingId of the request bean, which must be a
 * LYTZVotingMessageBody or the cast throws. No local state is touched. A successful body is passed
 * on as LYTResultInfo, and a failed request goes to onError.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTBaseBean;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTResultInfo;
import com.brirador.cj.bean.msg.LYTZVotingMessageBody;
import com.brirador.cj.impl.SessionManagerImpl;

public class DeleteVotingSubscribeOn extends BaseGroupSubscribeOn {

    public DeleteVotingSubscribeOn(LYTBaseBean lytBaseBean, SocialConfig config, SessionManagerImpl sessionManager) {
        super(lytBaseBean, config, sessionManager);
    }

    @Override
    public void subscribeActual(final LYTListener listener) {
        // The cast local shadows the inherited field, and only votingId is read from it; the
        // delete sends no body.
        final LYTZVotingMessageBody lytBaseBean = (LYTZVotingMessageBody) this.lytBaseBean;
        getApi()
                .deleteVotings(lytBaseBean.votingId)
                .enqueue(new APICallBack<String>() {
                    @Override
                    public void doSuccessCallback(Headers headers, String body) {
                        serializationObjects(body, LYTResultInfo.class);
                    }

                    @Override
                    public void doFailureCallback(int code, Headers headers, String errorMsg, Throwable t) {
                        onError(t);
                    }
                });
    }


}
