/*
 * Notice handler that replaces the parent's flow. No sendReceiveMessage call is made, and a notice
 * whose notification id is already recorded is skipped. A new notice, or one with no notification
 * id, is recorded with saveSystemIndex and then passed to handleMessage.
 */
package com.brirador.cj.base.impl;

import android.text.TextUtils;
import android.util.Log;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTZNotificationBody;
import com.brirador.cj.cj.utils.MessageUtils;
import com.brirador.cj.impl.SessionManagerImpl;
import com.google.gson.JsonArray;

public abstract class HandleNoReceiptMessageImpl extends HandleMessageImpl {

    @Override
    public void onHandleMessage(SessionManagerImpl sessionManager, JsonArray jsonArray, String type, SocialConfig socialConfig, boolean isAsync) {

        LYTMessage lytMessage = MessageUtils.getLYTMessage(jsonArray, type);
        if (null != lytMessage) {
            // The Lytz body is cast to LYTZNotificationBody, so any other body type throws a
            // ClassCastException here.
            LYTZNotificationBody notificationBody = (LYTZNotificationBody) lytMessage.getLytObject().getLytzMessageBody();
            if (!TextUtils.isEmpty(notificationBody.getNotificationId())) {
                //获取这条公告有没有接收过
                long systemId = sessionManager.isContainSystemIndex(null, notificationBody.getNotificationId(), Long.parseLong(lytMessage.getMessageType()));
                if (systemId > 0) {
                    Log.d("HandleNoReceipt", "此公告已含有");
                } else {
                    handleNotice(sessionManager, socialConfig, isAsync, lytMessage);
                }
            } else {
                // Without a notification id there is nothing to check for duplicates, so the
                // notice is always handled.
                handleNotice(sessionManager, socialConfig, isAsync, lytMessage);
            }
        } else {
            Log.d("HandleNoReceipt", "消息为空");
        }
    }

    private void handleNotice(SessionManagerImpl sessionManager, SocialConfig socialConfig, boolean isAsync, LYTMessage lytMessage) {
        // The record is keyed by conversation id and chat index. The save's return value is
        // ignored, so handleMessage runs whatever it returns.
        sessionManager.saveSystemIndex(null, lytMessage.conversationId(), lytMessage.getChatIndex());
        handleMessage(sessionManager, lytMessage, socialConfig, isAsync);
    }
}
