/*
 * Declares a chat message manager's callbacks and send calls. File transfer and send results come
 * back per LYTMessage. Incoming messages arrive as raw strings, split by online, offline or
 * session. Read, offline and command messages go out through the send methods.
 */
package com.brirador.cj.impl;

import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTZMessage;

import java.util.List;

public interface CJZChatManagerImpl {

    void onResponseFile(LYTMessage msg, String file);

    void onResponseErrorFile(LYTMessage msg, Throwable throwable);

    void onSendSuccesMessage(LYTMessage result);

    void onSendErrorMessage(LYTMessage msg);

    void onLineReceiveMessage(String str);

    void onOffLineReceiveMessage(String str);

    void sendReadMaxMessage(String sessionId);

    void onReceiveMessage(String sessionId, String str);

    void sendCMDMessage(LYTMessage message);

    void sendRead(String str);

    void sendOfflineMessage(String str);

    /**
     * Takes a batch of remote messages with a flag marking them offline or online, and reports a
     * boolean result.
     */
    boolean handleRemoteMessages(List<LYTZMessage> msg, boolean isOffline);

    void sendOriginalImageMessage(LYTMessage result);

    /**
     * Overload of sendCMDMessage that also names a target user id.
     */
    void sendCMDMessage(LYTMessage message, String userId);
}
