/*
 * Models the list-shaped reply envelope and parses it from JSON; the getters read back the parsed
 * code, message and list.
 */
package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Reply envelope whose data is a list: {"errorCode":0,"errorMsg":"","data":[...]}.
 */
public class LYTResultList<T> extends LYTBaseBean {
    private int errorCode;
    private String errorMsg;
    private List<T> data;

    public static <T> LYTResultList<T> fromJson(String json, Class<T> clazz) {
        // Passing the parameterized type keeps T, so for UserConfig.class each element of data
        // becomes a UserConfig instead of a generic map.
        return new Gson().fromJson(json, TypeToken.getParameterized(LYTResultList.class, clazz).getType());
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<T> getData() {
        return data;
    }
}
