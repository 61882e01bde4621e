/*
 * Runs a file search over one session's stored messages as a task on LYTClient's executor, then
 * posts the resulting message list to CJBaseManager's shared handler, which passes it to
 * onSuccess; subscribeActual returns before the search finishes.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTClient;
import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.cj.CJMChatManager;
import com.brirador.cj.impl.SessionManagerImpl;

import java.util.List;

/**
 * 文件检索
 */
public class RetrievalFileSubscribeOn extends CJMChatManager {

    /**
     * Appended to getTableName() to build the name of the table that is searched.
     */
    private final String sessoinId;
    private final int fileType;
    private final String content;

    public RetrievalFileSubscribeOn(SessionManagerImpl sessionManager, SocialConfig socialConfig, String sessoinId,
                                    int fileType, String content) {
        super(sessionManager, socialConfig);
        this.sessoinId = sessoinId;
        this.fileType = fileType;
        this.content = content;
    }

    @Override
    protected void subscribeActual(LYTListener lytListener) {
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor's thread, not the caller's; the list is final so the posted
                // runnable can capture it.
                final List<LYTMessage> lytMessageList =
                        sessionManager.retrievalFile(getTableName()+sessoinId, fileType, content);
                // Hands the result over to the handler's thread before onSuccess is called.
                CJBaseManager.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess(lytMessageList);
                    }
                });
            }
        });
    }
}
