/*
 * Reads a page of a session's messages from the local store on the LYTClient executor and posts
 * the result to the listener through handler; no server request is made. The table name is
 * getTableName() plus the session id. readModel 0 or 1 selects the localMessage overload that
 * takes readModel. Other values select localMessageBarringSystemMessage when isBarringSystem is
 * set, and the plain localMessage overload otherwise. A localIndex of 1 or less skips the store
 * and delivers an empty list.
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

public class LocalMessageSubscribeOn extends CJMChatManager {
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
    /**
     * Defaults to false, so only the third constructor can select the barring query.
     */
    private boolean isBarringSystem;

    public LocalMessageSubscribeOn(SessionManagerImpl sessionManager, SocialConfig mSocialConfig, int readModel, String sessionId, long firstChatIndex, long count, boolean toBackQuery) {
        super(sessionManager, mSocialConfig);
        this.readModel = readModel;
        this.sessionId = sessionId;
        this.firstChatIndex = firstChatIndex;
        this.count = count;
        this.toBackQuery = toBackQuery;
    }

    public LocalMessageSubscribeOn(SessionManagerImpl sessionManager, SocialConfig mSocialConfig, int readModel, String sessionId, long firstChatIndex, int localIndex, long count, boolean toBackQuery) {
        super(sessionManager, mSocialConfig);
        this.readModel = readModel;
        this.sessionId = sessionId;
        this.firstChatIndex = firstChatIndex;
        this.count = count;
        this.toBackQuery = toBackQuery;
        this.localIndex = localIndex;
    }
    public LocalMessageSubscribeOn(SessionManagerImpl sessionManager, SocialConfig mSocialConfig, int readModel, String sessionId, long firstChatIndex, int localIndex, long count, boolean toBackQuery, boolean isBarringSystem) {
        super(sessionManager, mSocialConfig);
        this.readModel = readModel;
        this.sessionId = sessionId;
        this.firstChatIndex = firstChatIndex;
        this.count = count;
        this.toBackQuery = toBackQuery;
        this.localIndex = localIndex;
        this.isBarringSystem = isBarringSystem;
    }

    @Override
    protected void subscribeActual(final LYTListener listener) {
        LYTClient.get().execute(new Runnable() {
            // A field of the Runnable rather than a local, so the inner posted Runnable can read
            // it after it is assigned.
            List<LYTMessage> lytMessages = null;

            @Override
            public void run() {
                if (isBarringSystem){
                    if (localIndex > 1) {
                        // Only these two readModel values are passed to the store; any other value
                        // uses a query without it.
                        if (readModel == 0 || readModel == 1) {
                            lytMessages = sessionManager.localMessage(readModel,
                                    getTableName() + sessionId,
                                    firstChatIndex, count,
                                    toBackQuery);
                        } else {
                            lytMessages = sessionManager.localMessageBarringSystemMessage(getTableName() + sessionId,
                                    firstChatIndex,
                                    count,
                                    toBackQuery);
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                onSuccess(lytMessages);
                            }
                        });
                    } else {
                        // An empty list rather than null, so the listener gets a list on this
                        // path.
                        final ArrayList<LYTMessage> lytMessageList = new ArrayList<>();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                onSuccess(lytMessageList);
                            }
                        });
                    }
                }else {
                    if (localIndex > 1) {
                        List<LYTMessage> lytMessageList = null;

                        if (readModel == 0 || readModel == 1) {
                            lytMessageList = sessionManager.localMessage(readModel,
                                    getTableName() + sessionId,
                                    firstChatIndex, count,
                                    toBackQuery);
                        } else {
                            // Same table, start index, count and direction as the readModel query,
                            // without the readModel argument.
                            lytMessageList = sessionManager.localMessage(getTableName() + sessionId,
                                            firstChatIndex,
                                            count,
                                            toBackQuery);
                        }
                        // Copied to a final local so the posted Runnable can capture it.
                        final List<LYTMessage> finalLytMessageList = lytMessageList;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                onSuccess(finalLytMessageList);
                            }
                        });
                    } else {
                        // An empty list for a localIndex of 1 or less, posted like a real result.
                        final ArrayList<LYTMessage> lytMessageList = new ArrayList<>();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                onSuccess(lytMessageList);
                            }
                        });
                    }
                }
            }
        });
    }
}
