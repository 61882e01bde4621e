/*
 * Lazily creates one shared CJClient under a lock on first request, then hands that same instance
 * to every caller of either getter.
 */
package com.dortevo.sdk.service;

import com.brirador.cj.CJClient;

public class CJClientHolder {
    private final static Object LOCK = new Object();
    private static CJClient client;

    public static CJClient getClient() {
        synchronized (LOCK) {
            if (null == client) {
                client = new CJClient();
            }
            return client;
        }
    }

    public static CJClient getInstance() {
        return getClient();
    }
}
