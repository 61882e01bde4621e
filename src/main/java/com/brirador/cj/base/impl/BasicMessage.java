/*
 * Dispatches parsed chat messages by body type, adjusts per-message state, and forwards most of
 * them to onReceiveMessage. A revoke body is forwarded only when its target message is deleted. A
 * read body never reaches onReceiveMessage and triggers onReadMessage instead. An @-mention body
 * gets atState 0 when the current user id is among the collected targets, and 1 otherwise. A body
 * that matches no branch is dropped without any call.
 */
package com.brirador.cj.base.impl;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.msg.LYTATMessageBody;
import com.brirador.cj.bean.msg.LYTATMessageInfo;
import com.brirador.cj.bean.msg.LYTFileReceiptMessageBody;
import com.brirador.cj.bean.msg.LYTImageMessageBody;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTMessageBody;
import com.brirador.cj.bean.msg.LYTNormalFileMessageBody;
import com.brirador.cj.bean.msg.LYTReadMessageBody;
import com.brirador.cj.bean.msg.LYTRevokeMessageBody;
import com.brirador.cj.bean.msg.LYTSimpleVideoMessageBody;
import com.brirador.cj.bean.msg.LYTTextMessageBody;
import com.brirador.cj.bean.msg.LYTVideoMessageBody;
import com.brirador.cj.bean.msg.LYTVoiceMessageBody;
import com.brirador.cj.bean.msg.LYTZATMessageBody;
import com.brirador.cj.bean.msg.LYTZVideoMessageBody;
import com.brirador.cj.impl.SessionManagerImpl;

import java.util.ArrayList;
import java.util.List;

public class BasicMessage extends HandleMessageImpl {

    @Override
    protected void handleMessage(SessionManagerImpl sessionManager, LYTMessage message, SocialConfig socialConfig, boolean isAsync) {
        LYTMessageBody body = message.getBody();
        if (body instanceof LYTTextMessageBody
                || body instanceof LYTImageMessageBody
                || body instanceof LYTNormalFileMessageBody) {
            sessionManager.onReceiveMessage(message, isAsync);
        } else if (body instanceof LYTRevokeMessageBody) {//撤销消息
            LYTRevokeMessageBody revokeMessageBody = (LYTRevokeMessageBody) body;
            // The revoke notice is forwarded only if deleting the referenced message by id returns
            // true. Before forwarding, isRead is set to 1.
            if (sessionManager.deleteMesaageByMessageId(message.conversationId(), revokeMessageBody.getMessageId())) {
                message.getLytObject().setIsRead(1);
                sessionManager.onReceiveMessage(message, isAsync);
            }
        } else if (body instanceof LYTFileReceiptMessageBody) {
            // A file receipt is forwarded already marked read, with no other checks.
            message.getLytObject().setIsRead(1);
            sessionManager.onReceiveMessage(message, isAsync);
        } else if (body instanceof LYTATMessageBody) {
            // The mention entries are read from the object's LytzMessageBody, cast to
            // LYTZATMessageBody, rather than from body itself.
            List<LYTATMessageInfo> lytatMessageInfos = ((LYTZATMessageBody) message.getLytObject().getLytzMessageBody()).getLytatMessageInfos();
            // Collects the user ids this message targets. Afterwards only the current user id's
            // membership in this list is checked.
            List list = new ArrayList();
            if (null != lytatMessageInfos && lytatMessageInfos.size() >= 0) {
                for (LYTATMessageInfo atMessageInfo : lytatMessageInfos) {

                    // An entry of type "1112" adds its own ids list. A null or empty list adds
                    // nothing.
                    if (atMessageInfo.getType().equals("1112")) {
                        if (null != atMessageInfo.getIds() && atMessageInfo.getIds().size() > 0) {
                            list.addAll(atMessageInfo.getIds());
                        }

                    } else {
                        if (atMessageInfo.getType().equals("1111")) {//@全员
                            // No id is added when the sender is the current user. For example, a
                            // self-sent message whose only entry is "1111" leaves the list empty,
                            // so atState becomes 1.
                            if (!message.getFrom().equals(socialConfig.getUserId())) {
                                list.add(socialConfig.getUserId());
                            }

                        }
                    }
                }
            }

            // Example: the entries [{"1112", [a, b]}] give the list [a, b]. With user id b,
            // atState becomes 0; with user id c, it becomes 1.
            if (!list.contains(socialConfig.getUserId())) {
                message.getLytObject().setAtState(1);
            }else {
                message.getLytObject().setAtState(0);
            }

            sessionManager.onReceiveMessage(message, isAsync);
        } else if (body instanceof LYTVoiceMessageBody) {
            sessionManager.onReceiveMessage(message, isAsync);
        } else if (body instanceof LYTVideoMessageBody) {//视频消息
            LYTVideoMessageBody videoMessageBody = (LYTVideoMessageBody) body;
            // flagId takes the room id. videoState is true only when roomStatus is 1; any other
            // status, including 0, gives false.
            message.getLytObject().setFlagId(videoMessageBody.getRoomId());
            if (videoMessageBody.getRoomStatus() == 1) {
                message.getLytObject().setVideoState(true);
            } else {
                message.getLytObject().setVideoState(false);
            }
            // updateVideoCallType runs before forwarding, and the message is forwarded whichever
            // way it returns.
            if (updateVideoCallType(sessionManager, message)) {
                sessionManager.onReceiveMessage(message, isAsync);
            } else {
                sessionManager.onReceiveMessage(message, isAsync);
            }
        } else if (body instanceof LYTSimpleVideoMessageBody) {//视频消息
            sessionManager.onReceiveMessage(message, isAsync);
        } else if (body instanceof LYTReadMessageBody) {//已读消息
            LYTReadMessageBody readMessageBody = (LYTReadMessageBody) body;
            // The three-argument delete, called with 1, must return true for onReadMessage to
            // fire. Otherwise the read body produces no callback.
            if (sessionManager.deleteMesaageByMessageId(message.conversationId(), readMessageBody.getMessageId(), 1)) {
                sessionManager.onReadMessage(message);
            }
        }
    }

    /**
     * Calls updateVideoStateByVideoId only when the Lytz body is an LYTZVideoMessageBody with
     * callType 2, passing the conversation id, room id and room status, and returns its result.
     * Every other case returns false without calling the session manager.
     */
    private boolean updateVideoCallType(SessionManagerImpl sessionManager, LYTMessage message) {
        if (message.getLytObject().getLytzMessageBody() instanceof LYTZVideoMessageBody) {
            LYTZVideoMessageBody lytzMessageBody = (LYTZVideoMessageBody) message.getLytObject().getLytzMessageBody();
            if (lytzMessageBody.getCallType() == 2) {
                return sessionManager.updateVideoStateByVideoId(message.conversationId(), lytzMessageBody.getRoomId(), lytzMessageBody.getRoomStatus());
            }
        }
        return false;
    }
}
