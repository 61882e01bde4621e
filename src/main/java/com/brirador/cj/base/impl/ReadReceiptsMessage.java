/*
 * Parses a raw JSON read-receipt into a message and marks the stored message with the same
 * conversation id and chat index as read, then notifies the session manager.
 */
package com.brirador.cj.base.impl;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.cj.utils.MessageUtils;
import com.brirador.cj.impl.SessionManagerImpl;
import com.google.gson.JsonArray;

public class ReadReceiptsMessage implements HandleBaseMessageImpl {

    @Override
    public void onHandleMessage(SessionManagerImpl sessionManager, JsonArray jsonElements,
                                String receiveMessageType, SocialConfig mSocialConfig, boolean isOffLine) {
        LYTMessage message = MessageUtils.getLYTMessage(jsonElements, receiveMessageType);
        // 根据对话id和消息序号修改已读状态
        if (message != null) {
            message.getLytObject().setMessageType(receiveMessageType);
            // The read callback fires whether or not the stored state was updated, and before the
            // in-memory browse and read flags below are set.
            if (sessionManager.updateLYTMessageReadState(message.conversationId(), message.getChatIndex())) {
                sessionManager.onReadMessage(message);
            } else {
                sessionManager.onReadMessage(message);
            }
            message.getLytObject().setBrowse(1);
            message.setReadModel(0);
        }
    }

    @Override
    public void onHandleMessage(SessionManagerImpl sessionManager, String s, JsonArray jsonArray, String receiveMessageType) {

    }
}
