/*
 * Loads one page of a session's message history from the server, stores it locally and returns it
 * to the listener. subscribeActual builds the query from the constructor's session id, start index
 * and count plus the configured user id. The response is parsed into LYTMMessage records, which
 * getLYTMessage turns into LYTMessage objects; these are saved per conversation and then delivered
 * with onSuccess. Conversion, saving and delivery all run in one Runnable posted to
 * CJBaseManager.handler, so the listener only sees messages that are already saved. Transport and
 * parse errors both end in onValueError.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTASession;
import com.brirador.cj.bean.LYTMMessage;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTZMessage;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.cj.CJMChatManager;
import com.brirador.cj.impl.SessionManagerImpl;
import com.brirador.cj.utils.MesgUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryMessageSubscribeOn extends CJMChatManager {

    /**
     * Query parameters fixed at construction; each call of subscribeActual sends the same page
     * request.
     */
    private final String sessionId;
    private final long chatIndex;
    private final int count;

    public HistoryMessageSubscribeOn(String sessionId, long chatIndex, int count, SessionManagerImpl sessionManager, SocialConfig mSocialConfig) {
        super(sessionManager, mSocialConfig);
        this.sessionId = sessionId;
        this.chatIndex = chatIndex;
        this.count = count;
    }

    @Override
    protected void subscribeActual(LYTListener listener) {
        LYTASession lytaSession = new LYTASession();
        lytaSession.setSessionId(sessionId);
        lytaSession.setUserId(mSocialConfig.getUserId());
        lytaSession.setCount(count);
        lytaSession.setIndex(chatIndex);
        getApi().historyMessage(lytaSession).enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers headers, String body) {
                serializationArray(body, LYTMMessage.class, new OnResponseListener<List<LYTMMessage>>() {
                    @Override
                    public void onResponseSuccess(final List<LYTMMessage> lytmMessages) {
                        CJBaseManager.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The conversion runs on the handler thread, and each save
                                // finishes before onSuccess is called.
                                final List<LYTMessage> lytMessages = getLYTMessage(lytmMessages);
                                for (LYTMessage lytMessage : lytMessages) {
                                    // Each message is saved under its own conversation id, which
                                    // getLYTMessage copies from the record's session id.
                                    String key = lytMessage.conversationId();
                                    sessionManager.saveHistoryMessage(key, lytMessage);
                                }
                                onSuccess(lytMessages);
                            }
                        });
                    }
                    @Override
                    public void onResponseError(Throwable t) {
                        // A body that fails to parse is reported the same way as a failed request.
                        onValueError(t);
                    }
                });
            }
            @Override
            public void doFailureCallback(int code, Headers headers, String body, Throwable t) {
                onValueError(t);
            }

        });
    }

    /**
     * Converts server records one to one and keeps their order. Session id becomes conversation
     * id, flag becomes the destroy marker, status the read marker, sender and target ids become
     * from and to, and send time becomes message time. The body is rebuilt from the content, using
     * the message type translated by MesgUtils.getMessageType. An empty input gives an empty list.
     */
    private List<LYTMessage> getLYTMessage(List<com.brirador.cj.bean.LYTMMessage> sMessages) {
        List<LYTMessage> list = new ArrayList<>();
        for(com.brirador.cj.bean.LYTMMessage sMessage : sMessages){
            LYTZMessage zMessage = new LYTZMessage();
            zMessage.setConversationId(sMessage.getSessionId());
            zMessage.setChatType(sMessage.getChatType());
            zMessage.setOs(sMessage.getOs());
            zMessage.setIsDestroy(sMessage.getFlag());
            zMessage.setIsRead(sMessage.getStatus());
            zMessage.setMsgId(sMessage.getMessageId());
            zMessage.setAppkey(sMessage.getAppKey());
            zMessage.setFromId(sMessage.getSendUserId());
            zMessage.setTo(sMessage.getTargetId());
            zMessage.setMsgTime(sMessage.getSendTime());
            zMessage.setChatIndex(sMessage.getChatIndex());
            zMessage.setAttr(sMessage.getAttr());
            zMessage.setLytzMessageBody(LYTMessage.getMessage(MesgUtils.getMessageType(sMessage.getMessageType()), sMessage.getContent()));
            list.add(new LYTMessage(zMessage));
        }
        return list;
    }
}
