/*
 * Abstract handler for payloads parsed with CJPunchCard.class as the target type. sendRead is
 * called for a non-null result, and the result then goes to the subclass's handleMessage with the
 * async flag. A null parse does nothing, and the topic overload is empty.
 */
package com.brirador.cj.base.impl;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.CJPunchCard;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.cj.utils.MessageUtils;
import com.brirador.cj.impl.SessionManagerImpl;
import com.google.gson.JsonArray;

public abstract class StringMessageImpl implements HandleBaseMessageImpl {

    @Override
    public void onHandleMessage(SessionManagerImpl sessionManager, JsonArray jsonArray, String type, SocialConfig socialConfig, boolean isAsync) {


        LYTMResult mqttResult = MessageUtils.getMQTTResult(jsonArray, CJPunchCard.class);
        if (null != mqttResult) {
            sessionManager.sendRead(mqttResult);
            handleMessage(sessionManager, mqttResult, isAsync);
        }
    }

    @Override
    public void onHandleMessage(SessionManagerImpl sessionManager, String topic, JsonArray jsonArray, String indexinfo) {

    }

    /**
     * Subclasses receive the result after sendRead has already been called, so they cannot affect
     * whether it is sent.
     */
    protected abstract void handleMessage(SessionManagerImpl sessionManager, LYTMResult<String> result, boolean isAsync);
}
