package com.brirador.cj;

/**
 * Told when a request ends with a parsed value.
 */
public interface LYTValueListener<T> extends LYTListener {

    void onSuccess(T value);

    void onError(Throwable throwable);
}
