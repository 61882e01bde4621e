/*
 * Lazily creates one shared CurrencyConfig inside get(), holding the inherited lock so concurrent
 * first calls build only one.
 */
package com.brirador.cj.adapter.config;

import com.brirador.cj.SocialConfig;

public class CurrencyConfig extends SocialConfig {
    @Override
    public SocialConfig get() {
        synchronized (mLock) {
            if (mInstance == null) {
                mInstance = new CurrencyConfig();
            }
            return mInstance;
        }
    }
}
