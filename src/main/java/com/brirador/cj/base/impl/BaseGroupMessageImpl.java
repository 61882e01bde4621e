/*
 * Abstract handler for group payloads that drops duplicates. Each parsed LYTMGroup result is
 * checked against a stored system index, keyed by session id and chat index. If the entry is new
 * it is saved, and it reaches the subclass only when the save returns a positive id. sendRead is
 * then called for every parsed result, duplicates included.
 */
package com.brirador.cj.base.impl;

import android.util.Log;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.cj.utils.MessageUtils;
import com.brirador.cj.impl.SessionManagerImpl;
import com.google.gson.JsonArray;

public abstract class BaseGroupMessageImpl implements HandleBaseMessageImpl {

    @Override
    public void onHandleMessage(SessionManagerImpl sessionManager, JsonArray jsonArray, String type, SocialConfig socialConfig, boolean isAsync) {

        LYTMResult mqttResult = MessageUtils.getMQTTResult(jsonArray, LYTMGroup.class);

        if (null != mqttResult) {
            // A positive id means this session id and chat index pair is already stored. In that
            // case the subclass is skipped and only the log line runs.
            long systemId = sessionManager.isContainSystemIndex(null, mqttResult.getSessionId(), mqttResult.getChatIndex());
            if (systemId > 0) {
                Log.d("BaseGroupMessageImpl", "此公告已含有");
            } else {
                // Saving before dispatch records the entry before the subclass sees it. If the
                // save returns zero or less, handleMessage is not called.
                systemId = sessionManager.saveSystemIndex(null, mqttResult.getSessionId(), mqttResult.getChatIndex());
                if (systemId > 0) {
                    handleMessage(sessionManager, mqttResult, isAsync);
                }
            }
            // This runs for both duplicates and new entries, and it runs after handleMessage when
            // that was called.
            sessionManager.sendRead(mqttResult);
        }
    }

    @Override
    public void onHandleMessage(SessionManagerImpl sessionManager, String topic, JsonArray jsonArray, String indexinfo) {

    }

    protected abstract void handleMessage(SessionManagerImpl sessionManager, LYTMResult result, boolean isAsync);
}
