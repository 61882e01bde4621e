/*
 * Hands out one LawyerConfig as the shared SocialConfig, created on first get under the inherited
 * lock.
 */
package com.brirador.cj.lawyer.config;

import com.brirador.cj.SocialConfig;

public class LawyerConfig extends SocialConfig {
    @Override
    public SocialConfig get() {
        synchronized (mLock) {
            if (mInstance == null) {
                mInstance = new LawyerConfig();
            }
            return mInstance;
        }
    }
}
