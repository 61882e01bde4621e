/*
 * Adapts the base chat manager: message types pass through unchanged, and read receipts are
 * forwarded to every registered listener by posting to the inherited handler.
 */
package com.brirador.cj.adapter.manager;

import android.content.Context;

import com.brirador.cj.base.CJBaseChatManager;
import com.brirador.cj.base.CJZBaseChatManager;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.cj.listener.LYTMessageListener;

/**
 * 聊天管理者
 */
public class CurrencyChatManager extends CJBaseChatManager {

    public CurrencyChatManager(CJZBaseChatManager baseZChatManager, Context context) {
        super(baseZChatManager,context);
    }

    @Override
    public LYTMessage updateMessageType(LYTMessage lytMessage) {
        return lytMessage;
    }

    /**
     * 通知所有监听者消息已读
     */
    @Override
    public void onReadMessage(final LYTMessage msg) {
        for (final LYTMessageListener messageListener : messageListeners) {
            // Each listener gets its own posted task, so callbacks run asynchronously through the
            // handler instead of on the caller's stack.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    messageListener.onReadMessage(msg);
                }
            });
        }
    }

}
