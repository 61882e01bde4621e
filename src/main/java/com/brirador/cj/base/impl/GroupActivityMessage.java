/*
 * Handles group activity create and delete notices. A create body stores its activity id as the
 * message's flagId and is forwarded to onReceiveMessage. A delete body looks up the stored message
 * by that same flagId in the conversation, deletes it and reports the revoke. When no stored
 * message matches, onRemoveActiveById is called instead.
 */
package com.brirador.cj.base.impl;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.msg.LYTDelateGroupActivityMessageBody;
import com.brirador.cj.bean.msg.LYTGroupActivityMessageBody;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTMessageBody;
import com.brirador.cj.impl.SessionManagerImpl;

public class GroupActivityMessage extends HandleMessageImpl {
    @Override
    protected void handleMessage(SessionManagerImpl sessionManager, LYTMessage message, SocialConfig socialConfig, boolean isAsync) {
        LYTMessageBody body = message.getBody();
        if (body instanceof LYTDelateGroupActivityMessageBody) {
            LYTDelateGroupActivityMessageBody messageBody = (LYTDelateGroupActivityMessageBody) body;
            // The lookup key is the activity id as a string, which matches the flagId written by
            // the create branch.
            LYTMessage m = sessionManager.getMessageByFlagId(message.conversationId(), String.valueOf(messageBody.getActivityId()));
            if (null != m) {
                // If the deletion returns false, no callback is made for the message that was
                // found.
                if (sessionManager.deleteMesaageByMessageId(m.conversationId(), m.getMessageId())) {
                    sessionManager.onUpdateSessoinId(message.conversationId());
                    sessionManager.onRevokeMessage(m);
                }
            } else {
                sessionManager.onRemoveActiveById(messageBody.getActivityId());
            }
        } else if (body instanceof LYTGroupActivityMessageBody) {
            LYTGroupActivityMessageBody activityMessageBody = (LYTGroupActivityMessageBody) body;
            message.getLytObject().setFlagId(String.valueOf(activityMessageBody.getActivityId()));
            sessionManager.onReceiveMessage(message, isAsync);
        }
    }
}
