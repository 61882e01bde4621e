/*
 * Loads the session list. It fetches session messages from the server, stores them locally, then
 * reads the local session list and reports it with a total message count. subscribeActual enqueues
 * getSessionList(), serializationArray parses the body into LYTMMessage items, and
 * sessionManager.saveLawyerMessage saves them. getLocalSessoinList then runs on the handler's
 * thread, so the reported list is read from local storage and not from the server reply. Request,
 * parse and save failures go to onValueError.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTMMessage;
import com.brirador.cj.bean.LYTSessoinList;
import com.brirador.cj.bean.SessoinListInfo;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.cj.CJMChatManager;
import com.brirador.cj.impl.SessionManagerImpl;

import java.util.List;

/**
 * 会话列表
 */
public class SessionListSubscribeOn extends CJMChatManager {

    public SessionListSubscribeOn(SessionManagerImpl sessionManagerImpl, SocialConfig mSocialConfig) {
        super(sessionManagerImpl, mSocialConfig);
    }

    @Override
    protected void subscribeActual(LYTListener listener) {
        getApi().getSessionList().enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers headers, String s) {
                serializationArray(s, LYTMMessage.class, new CJBaseManager.OnResponseListener<List<LYTMMessage>>() {
                    @Override
                    public void onResponseSuccess(List<LYTMMessage> lytMMessages) {
                        // A null or empty server list skips the save and still reports the local
                        // list.
                        if (null != lytMMessages && lytMMessages.size() > 0) {
                            long l = sessionManager.saveLawyerMessage(lytMMessages);
                            // The local list is reported only when the save returns more than 0. A
                            // result of 0 or less is reported as an error.
                            if (l > 0) {
                                //save success
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        getLocalSessoinList();
                                    }
                                });
                            } else {
                                onValueError(new Exception("save session messages failed"));
                            }
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    getLocalSessoinList();
                                }
                            });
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

    /**
     * Sums msgCount over the sessions whose disturb value is 0 or 1; any other value is left out.
     * Example: counts 3 (disturb 0), 5 (disturb 2) and 2 (disturb 1) give a total of 5. A null or
     * empty local list gives count 0 and is passed on as it is.
     */
    private void getLocalSessoinList() {
        long count = 0;
        // The session list is read from the table named by getTableName().
        List<LYTSessoinList> localSessionList = sessionManager.getLocalSessionList(getTableName());
        if (null != localSessionList && localSessionList.size() > 0) {
            //消息总数量
            for (LYTSessoinList lytSessoinList : localSessionList) {
                if (lytSessoinList.getDisturb() != 1 && lytSessoinList.getDisturb() != 0) {
                    continue;
                }
                count += lytSessoinList.getMsgCount();
            }
        }
        SessoinListInfo sessoinListInfo = new SessoinListInfo();
        sessoinListInfo.setCount(count);
        sessoinListInfo.setLytSessoinLists(localSessionList);
        onSuccess(sessoinListInfo);
    }



}
