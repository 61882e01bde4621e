/*
 * Handles a chat-room info change: the LYTBaseBean from BaseChatRoomMessageImpl goes unchanged to
 * SessionManagerImpl.onUpdateChatRoom, with no checks here.
 */
package com.brirador.cj.base.impl.chatroom;

import com.brirador.cj.api.bean.LYTBaseBean;
import com.brirador.cj.base.impl.BaseChatRoomMessageImpl;
import com.brirador.cj.impl.SessionManagerImpl;

public class ChatRoomUpdateInfo extends BaseChatRoomMessageImpl {
    @Override
    protected void handleMessage(SessionManagerImpl sessionManager, LYTBaseBean mqttResult) {
        sessionManager.onUpdateChatRoom(mqttResult);
    }
}
