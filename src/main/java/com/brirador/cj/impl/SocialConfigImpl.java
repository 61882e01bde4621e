package com.brirador.cj.impl;

import com.brirador.cj.SocialConfig;

/**
 * Saving and loading the config and the MQTT settings.
 */
public interface SocialConfigImpl {

    void saveSocialConfig(SocialConfig config);

    SocialConfig getSocialConfig(SocialConfig config);

    String getMqttInfo();

    void saveMqttInfo(String mqttInfo);
}
