/*
 * Receives message events as a set of empty callbacks, so a subscriber extends it and overrides
 * only the events it needs; CJChatManager posts onMessageChanged, onRevokeMessage, onReadMessage
 * and onSyChatMessage to each registered subscriber.
 */
package com.brirador.cj.cj.listener;

import com.brirador.cj.bean.msg.LYTMessage;

import java.util.List;

public abstract class LYTMessageListener {
    public  void onMessageReceived(LYTMessage lytMessage){}
    public void onCmdMessageReceived(String action,LYTMessage lytMessage){}
    /**
     * When CJChatManager raises this, tag carries the send state it was given, which it compares
     * there against SendState ordinals.
     */
    public void onMessageChanged(LYTMessage lytMessage,int tag){}
    @Deprecated
    public void onChatOffLineMessage(LYTMessage lytMessage){}
    public void onReadMessage(LYTMessage lytMessage){}

    public void onMassAidesMessage(LYTMessage lytMessage){}
    public void onSyChatMessage(){}

    public void onRevokeMessage(LYTMessage lytMessage,int tag,int fieg){}

    public void onChatOffLineMessageList(List<LYTMessage> lytMessageArrayList){}
    public void onSessionUIRefresh(){}
    public void onLineRefreshUI(){}

    public void onCustomMessage(LYTMessage message){}

    public void onRemoveActiveById(long activeId){}
    public void onRemoveVotingById(Integer votingId){}

    public void onBombBoxMessage(LYTMessage lytMessage){}

    public void onPushMessage(LYTMessage lytMessage){}
}
