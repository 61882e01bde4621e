/*
 * Parses a synced chat payload into an LYTMessage with MessageUtils, updates its stored read
 * state, then forwards it to SessionManagerImpl.onSyChatMessage. The topic-based overload takes no
 * action.
 */
package com.brirador.cj.base.impl;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.cj.utils.MessageUtils;
import com.brirador.cj.impl.SessionManagerImpl;
import com.google.gson.JsonArray;

public class SynMessage implements HandleBaseMessageImpl {
    @Override
    public void onHandleMessage(SessionManagerImpl sessionManager, JsonArray jsonArray, String content, SocialConfig mSocialConfig, boolean isOffLine) {
        // If getLYTMessage returns null, handling ends with no read-state update and no callback.
        LYTMessage message = MessageUtils.getLYTMessage(jsonArray, content);
        if (null != message) {
            if (message.getOS() != 3) {// messages with OS 3 are skipped
                // Read state is updated by conversation id and chat index before dispatch.
                // Whichever boolean comes back, the message still reaches onSyChatMessage.
                boolean foo = sessionManager.updateLYTMessageReadState(message.conversationId(), message.getChatIndex());
                if (foo) {
                    sessionManager.onSyChatMessage(message);
                } else {
                    sessionManager.onSyChatMessage(message);
                }
            }
        }
    }

    @Override
    public void onHandleMessage(SessionManagerImpl sessionManager, String topic, JsonArray jsonArray, String receiveMessageType) {
    }

}
