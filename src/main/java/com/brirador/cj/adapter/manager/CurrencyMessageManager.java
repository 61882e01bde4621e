/*
 * Message manager for the currency adapter that wraps the given chat manager implementation and
 * does no type conversion, returning each message as received.
 */
package com.brirador.cj.adapter.manager;

import com.brirador.cj.base.CJBaseMessageManager;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.impl.CJZChatManagerImpl;

/**
 * 消息管理者
 */
public class CurrencyMessageManager extends CJBaseMessageManager {

    public CurrencyMessageManager(CJZChatManagerImpl cjzChatManager) {
        super(cjzChatManager);
    }

    @Override
    protected LYTMessage onTypeConversion(LYTMessage message) {
        return message;
    }

}
