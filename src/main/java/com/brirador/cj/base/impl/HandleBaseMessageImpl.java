package com.brirador.cj.base.impl;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.impl.SessionManagerImpl;
import com.google.gson.JsonArray;

/**
 * Handler of one message type code (LYTClient.strategyMap).
 */
public interface HandleBaseMessageImpl {

    /**
     * A message of the user's own topics; isOffLine for one of an offline batch.
     */
    void onHandleMessage(SessionManagerImpl sessionManager, JsonArray jsonArray, String type, SocialConfig config, boolean isOffLine);

    /**
     * A message of a subscribed topic other than the user's own.
     */
    void onHandleMessage(SessionManagerImpl sessionManager, String topic, JsonArray jsonArray, String type);
}
