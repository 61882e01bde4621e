/*
 * Searches the stored messages of one session for a content string and reports the matches to the
 * listener on the handler's thread. subscribeActual submits the query to LYTClient's executor,
 * blocks on the Future until it finishes, copies the result into a final list and posts onSuccess
 * with that list.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTClient;
import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.cj.CJMChatManager;
import com.brirador.cj.impl.SessionManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 *检索消息
 */
public class RetrievalMessageSubscribeOn extends CJMChatManager {


    /**
     * Together these pick the table and the search text: the table name is getTableName() followed
     * by sessoinId.
     */
    private final String sessoinId;
    private final String content;

    public RetrievalMessageSubscribeOn(SessionManagerImpl sessionManager, SocialConfig mSocialConfig,
                                       String sessoinId,String content) {
        super(sessionManager, mSocialConfig);
        this.sessoinId = sessoinId;
        this.content = content;
    }

    @Override
    protected void subscribeActual(LYTListener listener) {
        final List<LYTMessage> lytMessageList = new ArrayList<>();
        Future<List<LYTMessage>> future = LYTClient.get().submit(new Callable<List<LYTMessage>>() {
            @Override
            public List<LYTMessage> call() throws Exception {
                return sessionManager.retrievalMessage(getTableName() + sessoinId,content);
            }
        });
        try {
            // future.get() blocks the calling thread. If it is interrupted or the query throws,
            // the error is printed and an empty list is still delivered.
            List<LYTMessage> lytMessages = future.get();
            lytMessageList.clear();
            if (null != lytMessages) {
                lytMessageList.addAll(lytMessages);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(lytMessageList);
            }
        });
    }


}
