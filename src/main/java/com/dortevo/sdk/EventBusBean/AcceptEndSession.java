package com.dortevo.sdk.EventBusBean;

import com.dortevo.sdk.model.ChatMessage;

/**
 * The server ended the session (itp 7).
 */
public class AcceptEndSession extends BaseEventBusBean {
    private ChatMessage message;

    public AcceptEndSession(ChatMessage message) {
        this.message = message;
    }
}
