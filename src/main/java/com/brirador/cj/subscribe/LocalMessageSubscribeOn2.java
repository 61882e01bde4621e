/*
 * Reads a page of a session's messages with localMessage2 on the LYTClient executor and posts the
 * list to the listener through handler. The table name is getTableName() plus the session id. A
 * localIndex of 1 or less skips the store and delivers an empty list instead.
 */
package com.brirador.cj.subscribe;

import android.util.Log;

import com.brirador.cj.LYTClient;
import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.cj.CJMChatManager;
import com.brirador.cj.impl.SessionManagerImpl;

import java.util.ArrayList;
import java.util.List;

public class LocalMessageSubscribeOn2 extends CJMChatManager {
    /**
     * The first constructor keeps this default, which is above 1, so instances built with it
     * always query the store.
     */
    private int localIndex = 894554664;
    private int readModel;
    private long count;
    private long firstChatIndex;
    private String sessionId;
    private boolean toBackQuery;

    public LocalMessageSubscribeOn2(SessionManagerImpl sessionManager, SocialConfig mSocialConfig, int readModel, String sessionId, long firstChatIndex, long count, boolean toBackQuery) {
        super(sessionManager, mSocialConfig);
        this.readModel = readModel;
        this.sessionId = sessionId;
        this.firstChatIndex = firstChatIndex;
        this.count = count;
        this.toBackQuery = toBackQuery;
    }

    public LocalMessageSubscribeOn2(SessionManagerImpl sessionManager, SocialConfig mSocialConfig, int readModel, String sessionId, long firstChatIndex, int localIndex, long count, boolean toBackQuery) {
        super(sessionManager, mSocialConfig);
        this.readModel = readModel;
        this.sessionId = sessionId;
        this.firstChatIndex = firstChatIndex;
        this.count = count;
        this.toBackQuery = toBackQuery;
        this.localIndex = localIndex;
    }

    @Override
    protected void subscribeActual(final LYTListener listener) {
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                if (localIndex > 1) {
                    // The same store call LoadRoamingMessageSubscribeOn uses for its local read,
                    // with the same start index, count and direction.
                    List<LYTMessage> lytMessageList = sessionManager.localMessage2(getTableName() + sessionId, firstChatIndex, count, toBackQuery);
                    // Copied to a final local so the posted Runnable can capture it.
                    final List<LYTMessage> finalLytMessageList = lytMessageList;
                    Log.e("LocalMessageSubscribeOn", "::11111111111111:");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess(finalLytMessageList);
                        }
                    });
                } else {
                    Log.e("LocalMessageSubscribeOn", "::222222222222:");
                    // An empty list rather than null, so the listener gets a list on this path.
                    final ArrayList<LYTMessage> lytMessageList = new ArrayList<>();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess(lytMessageList);
                        }
                    });
                }
            }
        });
    }
}
