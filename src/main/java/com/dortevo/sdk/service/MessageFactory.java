/*
 * Builds outgoing ChatMessage objects from SdkStore state, saves each through ChatMsgDao and
 * passes it to ChatService.sendMessage. Each public factory only chooses the itp value, content
 * fields, state and message count, then delegates to buildAndSendMessage. The first message sent
 * also carries the profile fields from UserExtraInfo, after which SdkStore.markFirstSendMsgSent()
 * is called. A null return means the file was unusable or the session has ended, and then nothing
 * is saved or sent.
 */
package com.dortevo.sdk.service;

import android.content.Context;

import com.brirador.cj.bean.msg.LYTTimeUtils;
import com.brirador.cj.bean.msg.LYTUtils;
import com.dortevo.sdk.bean.ChatMsgDao;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.model.UserExtraInfo;
import com.dortevo.sdk.sdkinfo.SdkRunningClient;

import java.io.File;
import java.util.Date;

public class MessageFactory {
    public static ChatMessage createItemMessage(Context context, int id, String srcWord,int currentSessionId) {
        // The id becomes the wds text and srcWord the src, with state 1, while the other factories
        // use state 0.
        ChatMessage message = buildAndSendMessage(context, 5, String.valueOf(id), null, srcWord, 1,1);
        return message;
    }

    public static ChatMessage createTextMessage(Context context, String text,int currentSessionId) {
        ChatMessage message = buildAndSendMessage(context, 0, text, null, null, 0,1);
        return message;
    }

    public static ChatMessage createFileMessage(Context context, File file,int msgCount) {
        // A null, missing or non-regular file yields null without building anything; this is the
        // only factory whose message count comes from the caller, as the others pass 1.
        if (null != file && file.exists() && file.isFile()) {
            ChatMessage message = buildAndSendMessage(context, 1, null, file.getAbsolutePath(), null, 0,msgCount);
            return message;
        }

        return null;
    }

    public static ChatMessage createImageMessage(Context context, File file, String uri,int currentSessionId) {
        if (null != file && file.exists() && file.isFile()) {
            // The uri is stored as wds next to the file's absolute local path.
            ChatMessage message = buildAndSendMessage(context, 3, uri, file.getAbsolutePath(), null, 0,1);
            return message;
        }
        return null;
    }

    private static ChatMessage buildAndSendMessage(Context context, int itp, String wds, String localFile, String src, int state,int msgCount) {
        // Read once, before the flag is marked sent, so this message still receives the
        // first-message fields below.
        boolean isFirstSendMsg = SdkStore.isFirstSendMsg();

        ChatMessage message = new ChatMessage();
        message.setCompanyCode(SdkStore.getCompanyCode());
        message.setSessionId(SdkStore.getRoomId());
        message.setVisitorId(SdkStore.getVisitorId());
        message.setFirst(isFirstSendMsg);
        // Built by string concatenation: "M", then the local time, then the digit 3, then
        // LYTUtils.getRandom(8).
        message.setMsgId("M"+LYTTimeUtils.getLocalTime()+3+ LYTUtils.getRandom(8));
        message.setItp(itp);
        message.setWds(wds);
        message.setLocalFile(localFile);
        message.setSrc(src);
        message.setMsgCount(msgCount);
        message.setState(state);
        message.setLocalCreateTime(new Date());
        message.setSendState(1);

        if (isFirstSendMsg) {
            SdkStore.markFirstSendMsgSent();
        }

        // topicId is set on every message when info exists, while the profile fields go only on
        // the first message.
        UserExtraInfo info = SdkStore.getUserExtraInfo();
        if (null != info) {
            message.setTopicId(info.getTopicId());
        if (isFirstSendMsg) {
                message.setName(info.getName());
                message.setCityId(info.getCityId());
                message.setIp(info.getIp());
                message.setAddress(info.getAddress());
                message.setQq(info.getQq());
                message.setPhone(info.getPhone());
                message.setEmail(info.getEmail());
            }
        }

        // Once SdkRunningClient reports the session ended, the built message is dropped and null
        // is returned without saving or sending.
        if(SdkRunningClient.getInstance().isSessionEnd()){
            return  null;
        }

        // Saved locally before being handed to ChatService, so a stored copy with sendState 1
        // exists when sending begins.
        ChatMsgDao.save(context, message);
        ChatService.sendMessage(context, message);
        return message;
    }
}
