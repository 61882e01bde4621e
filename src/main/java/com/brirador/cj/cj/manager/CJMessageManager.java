/*
 * Message manager that keeps the base manager's behaviour and only supplies the type conversion
 * hook, which here changes nothing.
 */
package com.brirador.cj.cj.manager;

import com.brirador.cj.base.CJBaseMessageManager;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.impl.CJZChatManagerImpl;

public class CJMessageManager extends CJBaseMessageManager {


    public CJMessageManager(CJZChatManagerImpl cjzChatManager) {
        super(cjzChatManager);
    }

    @Override
    protected LYTMessage onTypeConversion(LYTMessage lytMessage) {
        // The same message instance is returned as-is, so no conversion happens.
        return lytMessage;
    }
}
