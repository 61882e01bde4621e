/*
 * Wraps the chat message whose send state changed so an event bus subscriber can read it; the
 * reference is fixed when constructed.
 */
package com.dortevo.sdk.model.event;

import com.dortevo.sdk.EventBusBean.BaseEvent;
import com.dortevo.sdk.model.ChatMessage;

/**
 * The send state of a message changed.
 */
public class SendResultEvent extends BaseEvent {
    private ChatMessage message;

    public SendResultEvent(ChatMessage message) {
        this.message = message;
    }

    public ChatMessage getMessage() {
        return message;
    }
}
