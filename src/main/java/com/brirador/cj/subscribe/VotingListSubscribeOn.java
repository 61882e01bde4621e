/*
 * Fetches one page of votings for a group and stamps each voting with the server's response time
 * before reporting the list. subscribeActual sends the group id, page and size taken from the
 * bean. serializationObjects parses the body into CJVotingList and calls back with the parsed
 * value or an error. Parse and request errors go to onValueError.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTBaseBean;
import okhttp3.Headers;
import com.brirador.cj.bean.group.CJVotingList;
import com.brirador.cj.bean.msg.LYTZVotingMessageBody;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.impl.SessionManagerImpl;

import java.util.Date;

/**
 * 投票列表
 */
public class VotingListSubscribeOn extends BaseGroupSubscribeOn {

    public VotingListSubscribeOn(LYTBaseBean lytBaseBean, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytBaseBean, mSocialConfig, sessionManager);
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        // The bean must be a LYTZVotingMessageBody. groupId, page and size are read from it, and
        // page and size are passed on unchanged.
        LYTZVotingMessageBody lytBaseBean = (LYTZVotingMessageBody) this.lytBaseBean;
        getApi().getVotingList(lytBaseBean.groupId, lytBaseBean.page, lytBaseBean.size)
                .enqueue(new APICallBack<String>() {
                    @Override
                    public void doSuccessCallback(Headers headers, String s) {
                        serializationObjects(s, CJVotingList.class,
                                new CJBaseManager.OnResponseListener<CJVotingList>() {
                                    @Override
                                    public void onResponseSuccess(CJVotingList cjVotingList) {
                                        try {
                                            if (null != cjVotingList && null != cjVotingList.content && cjVotingList.content.size() > 0) {
                                                // The HTTP Date header gives the server time, and
                                                // every voting in the page gets the same value in
                                                // milliseconds through setHeaderTime. A null or
                                                // empty content list skips this, and the list is
                                                // reported as it is.
                                                Date st = headers.getDate("Date");
                                                long time = st.getTime();
                                                for (LYTZVotingMessageBody bytes : cjVotingList.content) {
                                                    bytes.setHeaderTime(time);
                                                }
                                            }
                                            onSuccess(cjVotingList);
                                        } catch (Exception e) {
                                            // Any exception thrown while stamping or reporting is
                                            // printed here and is not passed to onValueError.
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onResponseError(Throwable throwable) {
                                        onValueError(throwable);
                                    }
                                });
                    }

                    @Override
                    public void doFailureCallback(int httpCode, Headers headers, String errMsg, Throwable e) {
                        onValueError(e);
                    }
                });
    }

}
