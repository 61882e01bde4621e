/*
 * Abstract handler for chat-room payloads: the JSON array is parsed into an LYTMResult with
 * LYTMChatRoom as the target type, sendRead is called for it, and the result is then passed to the
 * subclass's handleMessage. The topic-based overload does nothing.
 */
package com.brirador.cj.base.impl;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.bean.LYTBaseBean;
import com.brirador.cj.bean.LYTMChatRoom;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.cj.utils.MessageUtils;
import com.brirador.cj.impl.SessionManagerImpl;
import com.google.gson.JsonArray;

public abstract class BaseChatRoomMessageImpl implements HandleBaseMessageImpl {

    @Override
    public void onHandleMessage(SessionManagerImpl sessionManager, JsonArray jsonArray, String type, SocialConfig socialConfig, boolean isAsync) {


        // When getMQTTResult yields null, neither sendRead nor handleMessage runs. The type,
        // socialConfig and isAsync arguments are not used on this path.
        LYTMResult mqttResult = MessageUtils.getMQTTResult(jsonArray, LYTMChatRoom.class);
        if (null != mqttResult) {
            sessionManager.sendRead(mqttResult);
            handleMessage(sessionManager, mqttResult);
        }
    }

    @Override
    public void onHandleMessage(SessionManagerImpl sessionManager, String topic, JsonArray jsonArray, String indexinfo) {

    }

    /**
     * Subclasses receive the result as an LYTBaseBean, and sendRead has already been called for
     * it.
     */
    protected abstract void handleMessage(SessionManagerImpl sessionManager, LYTBaseBean result);
}
