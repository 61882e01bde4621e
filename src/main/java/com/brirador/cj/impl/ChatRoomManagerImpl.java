/*
 * Declares a chat room manager that also carries the group listener methods. Room additions,
 * deletions and member changes arrive as callbacks, and CJChatRoomListener instances can be added
 * or removed.
 */
package com.brirador.cj.impl;

import com.brirador.cj.bean.LYTChatMember;
import com.brirador.cj.listener.CJChatRoomListener;

import java.util.List;

public interface ChatRoomManagerImpl extends GroupListenerImpl {


    /**
     * Returns this interface type, so calls can be chained.
     */
    ChatRoomManagerImpl findIndividRooms();

    void onAddChatRoom(String result);

    void onDeleteChatRoom(String target);

    void onDeleteMemberChatRoom(String roomId, List<LYTChatMember> users);

    void onAddMembersToChatRoom(String addSucResultData, List<LYTChatMember> users);

    void addChatRoomlListener(CJChatRoomListener listener);

    void removeChatRoomListener(CJChatRoomListener listener);

    void addMemberFromChatRoom(String roomId, List<LYTChatMember> users);
}
