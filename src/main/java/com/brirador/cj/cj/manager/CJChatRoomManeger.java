/*
 * Relays chat-room membership events to registered chat-room listeners and lazily builds the
 * room-lookup object. Each on* method snapshots the listener list and posts one runnable per
 * listener to the inherited handler, so callbacks run asynchronously in posting order. The lookup
 * object is created on the first findIndividRooms call from the config and session manager held at
 * that moment and is then reused.
 */
package com.brirador.cj.cj.manager;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.LYTChatMember;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.cj.listener.CreateGroupListener;
import com.brirador.cj.impl.ChatRoomManagerImpl;
import com.brirador.cj.impl.SessionManagerImpl;
import com.brirador.cj.listener.CJChatRoomListener;
import com.brirador.cj.subscribe.FindIndividRoomSubscribeOn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CJChatRoomManeger extends CJBaseManager implements ChatRoomManagerImpl {

    /**
     * Synchronized so registration from one thread and copying from another do not interleave
     * mid-operation; the dispatch loops iterate over a copy, so listeners added or removed during
     * dispatch take effect from the next event.
     */
    private List<CJChatRoomListener> chatRoomListeners= Collections.synchronizedList(new ArrayList<CJChatRoomListener>());

    //聊天室
    private FindIndividRoomSubscribeOn findIndividRoomSubscribeOn;

    /*************************************************聊天室管理**********************************************************************/

    /***
     * 查询聊天室对象
     * @return
     */
    @Override
    public ChatRoomManagerImpl findIndividRooms() {
        // Created once and cached; later calls return the same instance even if setConfig has
        // since replaced the config, so the config should be set before the first call. The first
        // constructor argument is passed as null.
        if (null == findIndividRoomSubscribeOn){
            findIndividRoomSubscribeOn = new FindIndividRoomSubscribeOn(null,mSocialConfig,sessionManager);
        }
        // The cached object is itself returned as the ChatRoomManagerImpl, so callers get the
        // lookup object rather than this manager.
        return findIndividRoomSubscribeOn;
    }

    @Override
    public void onAddChatRoom(final String chatRoomJsonStr) {
        for (final CJChatRoomListener chatRoomListener : new ArrayList<CJChatRoomListener>(chatRoomListeners)){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    chatRoomListener.onAddChatRoom(chatRoomJsonStr);
                }
            });
        }
    }

    @Override
    public void onDeleteMemberChatRoom(final String groupId, final List<LYTChatMember> deleteMember) {
       for (final CJChatRoomListener chatRoomListener : new ArrayList<CJChatRoomListener>(chatRoomListeners)){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    chatRoomListener.onDeleteMemberChatRoom(groupId,deleteMember);
                }
            });
        }
    }

    @Override
    public void onAddMembersToChatRoom(final String roomId, final List<LYTChatMember> addMembers) {
        for (final CJChatRoomListener chatRoomListener : new ArrayList<CJChatRoomListener>(chatRoomListeners)){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    chatRoomListener.onAddMembersToChatRoom(roomId,addMembers);

                }
            });
        }
    }

    @Override
    public void addChatRoomlListener(CJChatRoomListener chordinateListener) {
        // Duplicates, judged by equals, are ignored, so a listener registered twice still receives
        // each event once.
        if (!chatRoomListeners.contains(chordinateListener)){
            chatRoomListeners.add(chordinateListener);
        }
    }

    @Override
    public void removeChatRoomListener(CJChatRoomListener chordinateListener) {
        if (chatRoomListeners.contains(chordinateListener)){
            chatRoomListeners.remove(chordinateListener);
        }
    }

    @Override
    public void addMemberFromChatRoom(final String roomId, final List<LYTChatMember> addMembers) {
        // Raises the same onAddMembersToChatRoom callback as onAddMembersToChatRoom does, so
        // listeners cannot tell which of the two entry points fired.
        for (final CJChatRoomListener chatRoomListener : new ArrayList<CJChatRoomListener>(chatRoomListeners)){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    chatRoomListener.onAddMembersToChatRoom(roomId,addMembers);
                }
            });
        }
    }

    @Override
    public void onDeleteChatRoom(final String groupId) {
        for (final CJChatRoomListener chatRoomListener : new ArrayList<CJChatRoomListener>(chatRoomListeners)){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    chatRoomListener.onDeleteChatRoom(groupId);
                }
            });
        }
    }


    @Override
    public void bindListener(LYTListener listener) {

    }


    @Override
    public void setManager(SessionManagerImpl chatRoomManagerImpl) {}

    @Override
    public void setConfig(SocialConfig socialConfig) {
        // Only affects a lookup object that has not been built yet; see findIndividRooms.
        mSocialConfig =socialConfig;
    }

    /**
     * 群操作监听事件
     * @param listener
     */
    @Override
    public void listener(LYTListener listener) {
        bindListener(listener);
    }

    /**
     * 创建群组监听事件
     * @param listener
     */
    @Override
    public void listener(CreateGroupListener<String> listener) {
        // The argument is accepted by bindListener(LYTListener), so CreateGroupListener must be a
        // LYTListener subtype.
        bindListener(listener);
    }
}
