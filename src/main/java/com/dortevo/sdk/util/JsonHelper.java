package com.dortevo.sdk.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * fastjson wrappers.
 */
public class JsonHelper {
    public static JSONObject parseObject(String text) {
        return JSON.parseObject(text);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    /**
     * Like parseObject, but null for text that is no JSON object (plain text or HTML).
     */
    public static JSONObject parseObject2(String text) {
        try {
            return JSON.parseObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONArray parseArray(String text) {
        return JSON.parseArray(text);
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
