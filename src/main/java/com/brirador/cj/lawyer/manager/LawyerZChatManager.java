/*
 * Translates message type codes in both directions for the chat manager base class. Outgoing codes
 * 1001, 1002, 1003 and 1005 become 3901 to 3904, incoming 3901 to 3904 become those 1xxx codes,
 * and a code missing from the table passes through unchanged. getReomoteMessageType always returns
 * null. The tables are private copies rebuilt on each lookup.
 */
package com.brirador.cj.lawyer.manager;

import android.text.TextUtils;

import com.brirador.cj.base.CJZBaseChatManager;

import java.util.HashMap;
import java.util.Map;

public class LawyerZChatManager extends CJZBaseChatManager {

    @Override
    protected String getReomoteMessageType(String messageType) {
        return null;
    }

    /**
     * For example, "1005" maps to "3904". "2000" finds nothing, and TextUtils.isEmpty treats the
     * null result as empty, so "2000" is returned as is.
     */
    @Override
    protected String onGetMessageType(String msgType) {
        String msgType2 = getMessageType2(msgType);
        if (TextUtils.isEmpty(msgType2)) {
            return msgType;
        }
        return msgType2;
    }

    /**
     * For example, "3902" maps to "1002"; unmapped or null codes are returned unchanged.
     */
    @Override
    protected String getReceiveMessageType(String msgType) {
        String msgType2 = getMessageType(msgType);
        if (TextUtils.isEmpty(msgType2)) {
            return msgType;
        }
        return msgType2;
    }

    /**
     * Keys and values here are the reverse of getMessageType2.
     */
    private Map<String, String> getMessageType() {
        Map<String, String> map = new HashMap<>();
        map.put("3901", "1001");
        map.put("3902", "1002");
        map.put("3903", "1003");
        map.put("3904", "1005");
        return map;
    }

    private Map<String, String> getMessageType2() {
        Map<String, String> map = new HashMap<>();
        map.put("1001", "3901");
        map.put("1002", "3902");
        map.put("1003", "3903");
        map.put("1005", "3904");
        return map;
    }

    private String getMessageType(String messageType) {
        return getMessageType().get(messageType);
    }

    private String getMessageType2(String messageType) {
        return getMessageType2().get(messageType);
    }
}
