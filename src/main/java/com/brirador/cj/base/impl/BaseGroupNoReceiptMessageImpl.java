/*
 * Variant of the group handler that parses the same LYTMGroup result but skips both the
 * system-index duplicate check and sendRead. Every non-null result goes straight to the abstract
 * handleMessage inherited from BaseGroupMessageImpl.
 */
package com.brirador.cj.base.impl;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.cj.utils.MessageUtils;
import com.brirador.cj.impl.SessionManagerImpl;
import com.google.gson.JsonArray;

public abstract class BaseGroupNoReceiptMessageImpl extends BaseGroupMessageImpl {

    @Override
    public void onHandleMessage(SessionManagerImpl sessionManager, JsonArray jsonArray, String type, SocialConfig socialConfig, boolean isAsync) {

        LYTMResult mqttResult = MessageUtils.getMQTTResult(jsonArray, LYTMGroup.class);
        if (null != mqttResult) {
            handleMessage(sessionManager, mqttResult, isAsync);
        }
    }
}
