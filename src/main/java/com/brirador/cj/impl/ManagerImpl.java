package com.brirador.cj.impl;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;

/**
 * What every manager takes: the config, the session manager and a caller's listener.
 */
public interface ManagerImpl {

    void bindListener(LYTListener listener);

    void setManager(SessionManagerImpl manager);

    void setConfig(SocialConfig config);
}
