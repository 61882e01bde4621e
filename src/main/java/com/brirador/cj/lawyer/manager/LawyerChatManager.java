/*
 * Chat manager variant that returns messages unchanged from updateMessageType and offers two
 * type-code lookups. getMessageType maps 3901, 3902, 3903 and 3904 to 1001, 1002, 1003 and 1005,
 * and getMessageType2 is its exact inverse. Each lookup builds a new HashMap on every call.
 */
package com.brirador.cj.lawyer.manager;

import android.content.Context;

import com.brirador.cj.base.CJBaseChatManager;
import com.brirador.cj.base.CJZBaseChatManager;
import com.brirador.cj.bean.msg.LYTMessage;

import java.util.HashMap;
import java.util.Map;

public class LawyerChatManager extends CJBaseChatManager {
    public LawyerChatManager(CJZBaseChatManager baseChatManager, Context context) {
        super(baseChatManager, context);
    }

    /**
     * Returns the same instance without changing its type.
     */
    @Override
    public LYTMessage updateMessageType(LYTMessage message) {
        return message;
    }

    public Map<String, String> getMessageType() {
        Map<String, String> map = new HashMap<>();
        map.put("3901", "1001");
        map.put("3902", "1002");
        map.put("3903", "1003");
        map.put("3904", "1005");
        return map;
    }

    public Map<String, String> getMessageType2() {
        Map<String, String> map = new HashMap<>();
        map.put("1001", "3901");
        map.put("1002", "3902");
        map.put("1003", "3903");
        map.put("1005", "3904");
        return map;
    }

    /**
     * For example, "3904" gives "1005"; a code not in the table gives null.
     */
    public String getMessageType(String messageType) {
        return getMessageType().get(messageType);
    }

    /**
     * For example, "1005" gives "3904"; an unknown code gives null.
     */
    public String getMessageType2(String messageType) {
        return getMessageType2().get(messageType);
    }

}
