package com.dortevo.sdk.model;

/**
 * Reply whose payload sits under "data".
 */
public class BaseResponseItem<T> extends ResponseItem {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
