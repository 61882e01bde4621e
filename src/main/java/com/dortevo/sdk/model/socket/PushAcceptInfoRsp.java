package com.dortevo.sdk.model.socket;

import com.dortevo.sdk.model.ChatMessage;

/**
 * An agent accepted the visitor ("pushAcceptInfo"); content state 4 means accepted.
 */
public class PushAcceptInfoRsp extends ChatServerMsg {
    private ChatMessage content;

    public ChatMessage getContent() {
        return content;
    }

    public void setContent(ChatMessage content) {
        this.content = content;
    }
}
