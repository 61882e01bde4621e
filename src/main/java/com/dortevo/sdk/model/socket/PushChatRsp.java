package com.dortevo.sdk.model.socket;

import com.dortevo.sdk.model.ChatMessage;

/**
 * A chat pushed to the visitor ("pushChat"). ChatService points content at the message itself.
 */
public class PushChatRsp extends ChatServerMsg {
    private ChatMessage content;

    public ChatMessage getContent() {
        return content;
    }

    public void setContent(ChatMessage content) {
        this.content = content;
    }
}
