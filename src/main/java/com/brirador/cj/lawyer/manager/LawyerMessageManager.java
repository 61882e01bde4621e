/*
 * Message manager variant whose type-conversion hook returns the message it receives unchanged;
 * all other behaviour is inherited from CJBaseMessageManager.
 */
package com.brirador.cj.lawyer.manager;

import com.brirador.cj.base.CJBaseMessageManager;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.impl.CJZChatManagerImpl;

public class LawyerMessageManager extends CJBaseMessageManager {

    public LawyerMessageManager(CJZChatManagerImpl baseMessageManager) {
        super(baseMessageManager);
    }

    @Override
    protected LYTMessage onTypeConversion(LYTMessage message) {
        return message;
    }
}
