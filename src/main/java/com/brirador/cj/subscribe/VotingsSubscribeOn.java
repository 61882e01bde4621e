/*
 * Fetches one voting by id from the API and hands the result to the base subscriber.
 * subscribeActual reads the votingId from the held bean and requests it. It parses the string
 * response into a LYTZVotingMessageBody and stamps it with the response Date header before calling
 * onSuccess. Both an HTTP failure and a parse failure go to onValueError.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTBaseBean;
import okhttp3.Headers;
import com.brirador.cj.bean.msg.LYTZVotingMessageBody;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.impl.SessionManagerImpl;

public class VotingsSubscribeOn extends BaseGroupSubscribeOn {
    public VotingsSubscribeOn(LYTBaseBean lytBaseBean, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytBaseBean, mSocialConfig, sessionManager);
    }

    @Override
    public void subscribeActual(final LYTListener lytListener) {
        // The held bean must be a LYTZVotingMessageBody, or this cast throws ClassCastException
        // before any request is made.
        final LYTZVotingMessageBody cjVotingsInfo = (LYTZVotingMessageBody) lytBaseBean;
        getApi().getVotings(cjVotingsInfo.votingId).enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(final Headers headers, String response) {
                serializationObjects(response, LYTZVotingMessageBody.class, new CJBaseManager.OnResponseListener<LYTZVotingMessageBody>() {
                    @Override
                    public void onResponseSuccess(LYTZVotingMessageBody cjVotingsInfo) {
                        if (null != cjVotingsInfo ) {
                            // The Date response header is converted to epoch milliseconds and
                            // stored on the parsed body.
                            long time = headers.getDate("Date").getTime();
                            cjVotingsInfo.setHeaderTime(time);
                        }

                        // onSuccess is reached even when parsing produced null; only the timestamp
                        // step is skipped.
                        onSuccess(cjVotingsInfo);
                    }

                    @Override
                    public void onResponseError(Throwable cjError) {
                        onValueError(cjError);
                    }
                });
            }

            @Override
            public void doFailureCallback(int statusCode, Headers headers, String response, Throwable t) {
                // Only the throwable is passed on; the status code and response body are not
                // forwarded.
                onValueError(t);
            }
        });
    }
}
