/*
 * Abstract handler for full chat messages. getLYTMessage parses the JSON array using the type
 * string, sendReceiveMessage is called for the result, and the message then goes to the subclass's
 * handleMessage with the config and async flag. A null parse is logged as an error and nothing
 * else runs. The topic overload does nothing.
 */
package com.brirador.cj.base.impl;

import android.util.Log;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.cj.utils.MessageUtils;
import com.brirador.cj.impl.SessionManagerImpl;
import com.google.gson.JsonArray;

public abstract class HandleMessageImpl implements HandleBaseMessageImpl {
    @Override
    public void onHandleMessage(SessionManagerImpl sessionManager, JsonArray jsonArray, String type, SocialConfig socialConfig, boolean isAsync) {

        LYTMessage lytMessage = MessageUtils.getLYTMessage(jsonArray, type);

        if (null != lytMessage) {
            // sendReceiveMessage runs before any subclass logic, so it is called even when the
            // subclass later drops the message.
            sessionManager.sendReceiveMessage(lytMessage);
            handleMessage(sessionManager, lytMessage, socialConfig, isAsync);
        } else {
            Log.e("HandleMessageImpl", "消息处理错误");
        }
    }

    @Override
    public void onHandleMessage(SessionManagerImpl sessionManager, String topic, JsonArray jsonArray, String indexinfo) {


    }

    protected abstract void handleMessage(SessionManagerImpl sessionManager, LYTMessage message, SocialConfig socialConfig, boolean isAsync);
}
