/*
 * Reacts to message send-state changes and relays chat events to registered listeners. When a send
 * succeeds, a revoke body deletes its target message and a read-model body switches the
 * conversation's ephemerality by message type; afterwards every message listener hears of the
 * state change. Each dispatch copies the listener list and posts one runnable per listener to the
 * inherited handler, so callbacks run later on that handler's thread, in posting order, not inside
 * the caller.
 */
package com.brirador.cj.cj.manager;

import android.content.Context;
import android.util.Log;

import com.brirador.cj.base.CJBaseChatManager;
import com.brirador.cj.base.CJZBaseChatManager;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTZMessageBody;
import com.brirador.cj.bean.msg.LYTZReadModelMesaageBody;
import com.brirador.cj.bean.msg.LYTZRevokeMessageBody;
import com.brirador.cj.cj.listener.LYTMessageListener;
import com.brirador.cj.cj.listener.ReadModelListener;

import java.util.ArrayList;

public class CJChatManager extends CJBaseChatManager implements CJChatManagerImpl {

    public CJChatManager(CJZBaseChatManager cjzBaseSessionManager, Context context){
        super(cjzBaseSessionManager,context);
    }

    /**
     * @param lytMessage
     * @param sendState 消息发送状态 {@link com.brirador.cj.base.CJBaseChatManager.SendState}
     */
    @Override
    public void changMessageSendState(final LYTMessage lytMessage, final int sendState) {

        // sendState is an int matched against the enum's ordinal, so callers must pass SendState
        // ordinals; any other state skips straight to the listener loop.
        if (sendState == SendState.SEND_SUCCESS.ordinal()){
            LYTZMessageBody messageBody =  lytMessage.getLytObject().getLytzMessageBody();
            if (messageBody instanceof LYTZRevokeMessageBody){
                LYTZRevokeMessageBody revokeMessageBody = (LYTZRevokeMessageBody) messageBody;
                // The revoke is reported only if the store actually removed the target message, so
                // an already-missing message produces no revoke callback; state 1 is passed on.
                // Its runnables are posted before the onMessageChanged ones below, so listeners
                // see the revoke first.
                if (sessionManager.deleteMesaageByMessageId(lytMessage.conversationId(),revokeMessageBody.getMessageId())) {
                    onRevokeMessage(lytMessage, 1);
                }
            }else if (messageBody instanceof LYTZReadModelMesaageBody){
                String messageType = lytMessage.getLytObject().getLytzMessageBody().getMessageType();
                // Type "2591" sets the conversation's ephemerality flag to 1 and "2593" sets it to
                // 0, both in the table named by getTableName(); "2592" clears the conversation's
                // ephemeral messages; any other type changes nothing here.
                if (messageType.equals("2591")){
                    sessionManager.setGroupEphemerality(getTableName(),lytMessage.conversationId(), 1);
                }else if (messageType.equals("2593")){
                    sessionManager.setGroupEphemerality(getTableName(),lytMessage.conversationId(), 0);
                }else if (messageType.equals("2592")){
                    clearEphemeralityMessage(lytMessage.conversationId());
                }
            }
        }

        // Runs for every state, successful or not, and hands listeners the raw sendState as the
        // tag.
        for (final LYTMessageListener messageListener : new ArrayList<>(messageListeners)){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    messageListener.onMessageChanged(lytMessage, sendState);
                    return;
                }
            });
        }

    }

    /**
     * Returns the same message object unchanged.
     */
    @Override
    public LYTMessage updateMessageType(LYTMessage lytMessage) {
        return lytMessage;
    }

    @Override
    public void openEphemerality(final String sessoinId) {

        // Only read-model listeners are told; message listeners get nothing from this call.
        for (final ReadModelListener readModelListener : new ArrayList<>(readModelListeners)){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    readModelListener.openEphemerality(sessoinId);
                    return;
                }
            });
        }
    }

    @Override
    public void closeEphemerality(final String sessoinId) {

        for (final ReadModelListener readModelListener : new ArrayList<>(readModelListeners)){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    readModelListener.closeEphemerality(sessoinId);
                    return;
                }
            });
        }
    }

    @Override
    public void onRevokeMessage(final LYTMessage lytMessage, final int state) {

        for (final LYTMessageListener messageListener : new ArrayList<>(messageListeners)){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("onRevokeMessage","撤回消息");
                    // The third argument is always 0 from this dispatcher.
                    messageListener.onRevokeMessage(lytMessage, state,0);
                    return;
                }
            });
        }

    }

    @Override
    public void onSyChatMessage(LYTMessage lytMessage) {
        for (final LYTMessageListener messageListener : new ArrayList<>(messageListeners)){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    messageListener.onSyChatMessage();
                    return;
                }
            });
        }
    }


    @Override
    public void onReadMessage(final LYTMessage lytMessage) {
        for (final LYTMessageListener messageListener : new ArrayList<>(messageListeners)){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    messageListener.onReadMessage(lytMessage);
                    return;
                }
            });
        }
    }
}
