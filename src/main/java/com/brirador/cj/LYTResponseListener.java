package com.brirador.cj;

/**
 * Told when a request ends with no value to hand back.
 */
public interface LYTResponseListener extends LYTListener {

    void onSuccess();

    void onError(Throwable throwable);
}
