/*
 * Parses a reply with a type built at runtime from clazz, so data arrives as that class instead of
 * as a map.
 */
package com.brirador.cj.api.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Reply envelope {"errorCode":0,"errorMsg":"","data":{...}}; errorCode 0 is success.
 */
public class LYTResult<T> extends LYTBaseBean {
    /**
     * A reply without errorCode reads as 0, the success value.
     */
    private int errorCode;
    private String errorMsg;
    private T data;

    public static <T> LYTResult<T> fromJson(String json, Class<T> clazz) {
        return new Gson().fromJson(json, TypeToken.getParameterized(LYTResult.class, clazz).getType());
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public T getData() {
        return data;
    }
}
