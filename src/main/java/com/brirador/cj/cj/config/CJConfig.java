/*
 * Overrides get to create a CJConfig under mLock when mInstance is still null, then returns
 * mInstance.
 */
package com.brirador.cj.cj.config;

import com.brirador.cj.SocialConfig;

public class CJConfig extends SocialConfig {

    @Override
    public SocialConfig get() {
        synchronized (mLock) {
            if (mInstance == null) {
                mInstance = new CJConfig();
            }
        }
        return mInstance;
    }
}
