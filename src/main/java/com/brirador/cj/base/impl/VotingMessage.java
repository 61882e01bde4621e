/*
 * Handles voting create and delete notices. A create body records its vote id as the message's
 * flagId and is forwarded to onReceiveMessage. A delete body finds the stored message with that
 * flagId and reports it through onRevokeMessage whether or not the deletion succeeds.
 * onUpdateSessoinId is called only when the deletion succeeds. When no stored message matches,
 * onRemoveVotingById is called with the id.
 */
package com.brirador.cj.base.impl;

import android.util.Log;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.msg.LYTDeleteVotingMessageBody;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTMessageBody;
import com.brirador.cj.bean.msg.LYTVotingMessageBody;
import com.brirador.cj.impl.SessionManagerImpl;

public class VotingMessage extends HandleMessageImpl {
    @Override
    protected void handleMessage(SessionManagerImpl sessionManager, LYTMessage message, SocialConfig socialConfig, boolean isAsync) {
        LYTMessageBody body = message.getBody();
        if (body instanceof LYTDeleteVotingMessageBody) {
            Log.e("VotingMessage", ": 删除投票:");
            LYTDeleteVotingMessageBody votingMessageBody = (LYTDeleteVotingMessageBody) body;
            // Vote ids are matched as strings, so this lookup depends on the create branch writing
            // flagId in the same String.valueOf form.
            LYTMessage m = sessionManager.getMessageByFlagId(message.conversationId(), String.valueOf(votingMessageBody.getId()));
            if (null != m) {
                if (sessionManager.deleteMesaageByMessageId(m.conversationId(), m.getMessageId())) {
                    sessionManager.onUpdateSessoinId(message.conversationId());
                    sessionManager.onRevokeMessage(m);
                } else {
                    sessionManager.onRevokeMessage(m);
                }
            } else {
                // The id is narrowed to an int by intValue before it is boxed and passed on.
                sessionManager.onRemoveVotingById(new Integer(votingMessageBody.getId().intValue()));
            }

        } else if (body instanceof LYTVotingMessageBody) {
            Log.e("VotingMessage", ": 创建投票:");
            LYTVotingMessageBody messageBody = (LYTVotingMessageBody) body;
            message.getLytObject().setFlagId(String.valueOf(messageBody.getId()));
            sessionManager.onReceiveMessage(message, isAsync);
        }
    }
}
