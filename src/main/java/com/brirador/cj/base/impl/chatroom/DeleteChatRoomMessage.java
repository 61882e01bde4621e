/*
 * Handles a chat-room deletion message: the JSON array is parsed into a result carrying an
 * LYTDChatRoom, a read receipt is sent when parsing succeeds, and the session manager is then told
 * of the deletion.
 */
package com.brirador.cj.base.impl.chatroom;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.base.impl.HandleBaseMessageImpl;
import com.brirador.cj.bean.LYTDChatRoom;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.cj.utils.MessageUtils;
import com.brirador.cj.impl.SessionManagerImpl;
import com.google.gson.JsonArray;

public class DeleteChatRoomMessage implements HandleBaseMessageImpl {
    @Override
    public void onHandleMessage(SessionManagerImpl manager, JsonArray data, String cmd, SocialConfig config, boolean isDownload) {
        LYTMResult<LYTDChatRoom> result = MessageUtils.getMQTTResult(data, LYTDChatRoom.class);
        if (null != result) {
            manager.sendRead(result);
        }
        // This call sits outside the null check, so onDeleteChatRoom also receives a null result
        // when getMQTTResult returns null.
        manager.onDeleteChatRoom(manager,result);
    }

    @Override
    public void onHandleMessage(SessionManagerImpl manager, String message2, JsonArray data, String cmd) {

    }
}
