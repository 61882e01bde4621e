/*
 * Receives a notification send's overall outcome, plus progress and errors for each request of
 * type T.
 */
package com.brirador.cj;

/**
 * 发送通知
 *
 * @param <T>
 */
public interface LYTNotificationCallback<T> extends LYTZListener {

    void onSuccess();

    @Override
    void onError(Throwable error);

    void onRequestProgress(T request, long current, long total);

    void onRequestError(T request, Throwable error);
}
