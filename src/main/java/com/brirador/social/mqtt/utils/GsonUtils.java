/*
 * Static wrappers over one shared Gson instance, which is thread-safe, for parsing JSON into a
 * given class and writing any object as JSON.
 */
package com.brirador.social.mqtt.utils;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T parseJsonWithGson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }
}
