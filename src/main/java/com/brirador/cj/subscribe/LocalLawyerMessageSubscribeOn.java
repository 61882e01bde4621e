/*
 * Queries the locally stored messages of one session on the LYTClient executor and delivers the
 * resulting list through onSuccess on CJBaseManager.handler. The constructor fixes the session id,
 * starting chat index, count and direction flag in final fields, so each instance describes one
 * query, which subscribeActual runs.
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

public class LocalLawyerMessageSubscribeOn extends CJMChatManager {


    private final String sessionId;
    private final long firstChatIndex;
    private final long count;
    private final boolean toBackQuery;

    public LocalLawyerMessageSubscribeOn(SessionManagerImpl sessionManager, SocialConfig socialConfig,
                                         String sessionId,
                                         long firstChatIndex,
                                         long count,
                                         boolean toBackQuery
    ) {
        super(sessionManager, socialConfig);
        this.sessionId = sessionId;
        this.firstChatIndex = firstChatIndex;
        this.count = count;
        this.toBackQuery = toBackQuery;
    }

    @Override
    protected void subscribeActual(final LYTListener lytListener) {

        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                // The first argument joins the table name and sessionId, and the bare table name
                // is passed again last; firstChatIndex, count and toBackQuery go through
                // unchanged.
                final List<LYTMessage> lytMessageList =
                        sessionManager.localLawyerMessage(getTableName()+ sessionId, firstChatIndex, count, toBackQuery,getTableName());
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
