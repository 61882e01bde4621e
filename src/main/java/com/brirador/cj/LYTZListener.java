package com.brirador.cj;

/**
 * Base of the notification callback: only the error is common.
 */
public interface LYTZListener {

    void onError(Throwable error);
}
