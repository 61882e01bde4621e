/*
 * Handles command payloads only through the topic-based entry point. getCMDLYTMessage builds an
 * LYTMessage from the topic and JSON array, and that message is passed with the topic to
 * onCMDMessage. The five-argument overload is empty, and a null parse is ignored.
 */
package com.brirador.cj.base.impl;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.cj.utils.MessageUtils;
import com.brirador.cj.impl.SessionManagerImpl;
import com.google.gson.JsonArray;

public class CMDMessage implements HandleBaseMessageImpl {

    @Override
    public void onHandleMessage(SessionManagerImpl sessionManager, JsonArray jsonArray, String type, SocialConfig socialConfig, boolean isAsync) {


    }

    @Override
    public void onHandleMessage(SessionManagerImpl sessionManager, String topic, JsonArray jsonArray, String indexinfo) {
        LYTMessage message = MessageUtils.getCMDLYTMessage(topic, jsonArray);
        if (null != message) {
            sessionManager.onCMDMessage(topic, message);
        }
    }
}
