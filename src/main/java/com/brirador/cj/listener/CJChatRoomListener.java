/*
 * Base for chat-room event callbacks, such as rooms being added or deleted and members joining or
 * leaving. Every method has an empty body, so subclasses override only the events they handle.
 */
package com.brirador.cj.listener;

import com.brirador.cj.LYTListener;
import com.brirador.cj.bean.LYTChatMember;

import java.util.List;

public abstract class CJChatRoomListener implements LYTListener {

    public void onAddChatRoom(String groupId) {

    }

    public void onDeleteChatRoom(String groupId) {

    }

    /**
     * The parameter named groupId carries a list of chat members, not an id.
     */
    public void onDeleteMemberChatRoom(String userId, List<LYTChatMember> groupId) {

    }

    public void onAddMembersToChatRoom(String chatId, List<LYTChatMember> member) {
    }
}
