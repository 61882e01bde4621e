/*
 * Handles a member leaving a chat room: the LYTBaseBean from BaseChatRoomMessageImpl goes
 * unchanged to SessionManagerImpl.onLeaveFromChatRoom, with no checks here.
 */
package com.brirador.cj.base.impl.chatroom;

import com.brirador.cj.api.bean.LYTBaseBean;
import com.brirador.cj.base.impl.BaseChatRoomMessageImpl;
import com.brirador.cj.impl.SessionManagerImpl;

public class ChatRoomMemberExitMessage extends BaseChatRoomMessageImpl {

    @Override
    protected void handleMessage(SessionManagerImpl sessionManager, LYTBaseBean mqttResult) {
        sessionManager.onLeaveFromChatRoom(mqttResult);
    }
}
