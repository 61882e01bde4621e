/*
 * Creates a voting in a group. The request bean is cast to LYTZVotingMessageBody, and its groupId
 * selects the group in the createVotings call while the whole bean is sent as the payload. The
 * reply is parsed as LYTZVotingMessageBody, and the new voting's id is handed to onSuccess as a
 * string. Parse errors and request failures both go to onValueError.
 */
package com.brirador.cj.subscribe;

import android.util.Log;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTBaseBean;
import okhttp3.Headers;
import com.brirador.cj.bean.msg.LYTZVotingMessageBody;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.cj.utils.LYTGsonUtil;
import com.brirador.cj.impl.SessionManagerImpl;

/**
 * 创建投票
 */
public class CreateVotingsSubscribeOn extends BaseGroupSubscribeOn {

    public CreateVotingsSubscribeOn(LYTBaseBean lytBaseBean, SocialConfig config, SessionManagerImpl sessionManager) {
        super(lytBaseBean, config, sessionManager);
    }

    @Override
    public void subscribeActual(final LYTListener listener) {
        final LYTZVotingMessageBody lytBaseBean = (LYTZVotingMessageBody) this.lytBaseBean;
        // The request bean is logged as JSON at error level under the "main" tag before anything
        // is sent.
        Log.e("main", "::" + LYTGsonUtil.toJsonString(lytBaseBean));
        getApi()
                .createVotings(lytBaseBean.groupId, this.lytBaseBean)
                .enqueue(new APICallBack<String>() {
                    @Override
                    public void doSuccessCallback(Headers headers, String body) {
                        serializationObjects(body, LYTZVotingMessageBody.class, new CJBaseManager.OnResponseListener<LYTZVotingMessageBody>() {
                            @Override
                            public void onResponseSuccess(LYTZVotingMessageBody votingBody) {
                                try {
                                    // String.valueOf turns the id into text, so an id of 42 is
                                    // delivered as "42".
                                    onSuccess(String.valueOf(votingBody.id));
                                } catch (Exception e) {
                                    // An exception thrown while delivering success is only
                                    // printed, so it does not reach onValueError.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onResponseError(Throwable t) {
                                onValueError(t);
                            }
                        });


                    }

                    @Override
                    public void doFailureCallback(int code, Headers headers, String errorMsg, Throwable t) {
                        onValueError(t);
                    }
                });
    }


}
