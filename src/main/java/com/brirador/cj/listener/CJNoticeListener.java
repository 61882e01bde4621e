/*
 * Base for notification callbacks: syncing counts, adding a notification body, and deleting
 * notifications by ids and type code. The bodies are empty defaults, and unlike the chat-room and
 * group listeners this class does not implement LYTListener.
 */
package com.brirador.cj.listener;

import com.brirador.cj.bean.msg.LYTZNotificationBody;

public abstract class CJNoticeListener {
    public void onSynNotification(String typeCode, String userId, String count) {
    }

    public void addNotification(String userId, LYTZNotificationBody zNotificationBody) {
    }

    public void onDeleteNotification(String userId, String ids, String typeCode) {
    }
}
