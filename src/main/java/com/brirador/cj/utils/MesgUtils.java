/*
 * Translates message type codes between two code sets, using a fixed four-entry table and its
 * inverse. Each lookup rebuilds its table. Any code that has no entry is returned unchanged, so
 * unknown codes pass through as they are.
 */
package com.brirador.cj.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class MesgUtils {

    public static Map<String, String> getMessageType() {
        Map<String, String> messageMap = new HashMap<>();
        messageMap.put("3901", "1001");
        messageMap.put("3902", "1002");
        messageMap.put("3903", "1003");
        messageMap.put("3904", "1005");
        return messageMap;
    }

    public static Map<String, String> getMessageType2() {
        Map<String, String> messageMap = new HashMap<>();
        messageMap.put("1001", "3901");
        messageMap.put("1002", "3902");
        messageMap.put("1003", "3903");
        messageMap.put("1005", "3904");
        return messageMap;
    }

    public static String getMessageType(String mapKey) {
        // For example, "3904" maps to "1005", while "3905" has no entry and comes back as "3905".
        // A null key returns null.
        String s = getMessageType().get(mapKey);
        if (!TextUtils.isEmpty(s))
            return s;
        return mapKey;
    }

    public static String getMessageType2(String mapKey) {
        // For example, "1005" maps back to "3904", while "1004" has no entry and comes back as
        // "1004".
        String s = getMessageType2().get(mapKey);
        if (!TextUtils.isEmpty(s))
            return s;
        return mapKey;
    }
}
