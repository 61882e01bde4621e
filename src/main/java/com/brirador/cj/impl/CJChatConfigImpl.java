/*
 * Declares a settings store for the chat client, with paired save and get methods for credentials,
 * client type, user id, a function code, a group flag and an MQTT info bean.
 */
package com.brirador.cj.impl;

import com.brirador.cj.api.bean.LYTMqttInfo;

import java.util.List;

public interface CJChatConfigImpl {

    void saveAppkey(String appkey);

    void saveAppSecret(String appSecret);

    void saveToken(String token);

    void saveCompanyCode(String companyCode);

    void saveClientType(int clientType);

    int getClientType();

    String getAppkey();

    String getToken();

    String getAppSecret();

    String getCompanyCode();

    void initConfig();

    void saveLYTMQTTInfo(LYTMqttInfo info);

    LYTMqttInfo getLYTMQTTInfo();

    String getUserId();

    void saveUserId(String userId);

    String getUserName();


    void saveFunction(int function);

    int getFunction();

    /**
     * Takes MQTT data as a plain string beside the bean-typed saveLYTMQTTInfo, and no getter here
     * returns that string form.
     */
    void saveLYTMQTT(String s);

    void saveUserGroupFlag(boolean flag);

    boolean getUserGroupFlag();

    void saveMessageId(List<String> s);
}
