package com.brirador.cj.cj.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * JSON to and from beans. Text that does not parse throws.
 */
public class LYTGsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T parseJsonWithGson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * Parses a JSON array into a list of clazz.
     */
    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        return GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
    }
}
