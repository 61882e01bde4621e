/*
 * Converts JSON array frames to and from message objects, with Gson for incoming frames and
 * org.json for outgoing ones. Incoming frames are two-element arrays: element 0 holds the message
 * type (a bare string, or an array whose first item is the type) and element 1 holds positional
 * parameters. The parse methods read fixed indexes, so field order matters. Most return null after
 * printing the stack trace when a field is missing or of the wrong kind. The three builders at the
 * end produce the same two-part shape as text, ready to send.
 */
package com.brirador.cj.cj.utils;

import android.text.TextUtils;

import com.brirador.cj.bean.CJMResult;
import com.brirador.cj.bean.CJUserNotice;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.bean.LYTUserNotification;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTZCMDMessageBody;
import com.brirador.cj.bean.msg.LYTZMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.List;

import org.json.JSONArray;

public class MessageUtils {

    /**
     * Scans every row of the outer array and keeps index 2 of each row that has at least three
     * items, so the last such row wins. If no row is that long, attr stays null when handed to the
     * parser. A non-array row makes getAsJsonArray throw, and nothing here catches it.
     */
    protected static <T> T getObjectMessage(JsonArray messageInfo, Class<T> cls) {
        String attr = null;

        //遍历jsonMessageInfo中每条数据
        for (JsonElement je : messageInfo) {
            JsonArray jaMessageInfo = je.getAsJsonArray();

            //遍历每条数据中的每个元素
            for (int i = 0; i < jaMessageInfo.size(); ++i) {
                if (i == 2) {
                    attr = jaMessageInfo.get(i).getAsString();
                }
            }
        }

        return LYTGsonUtil.parseJsonWithGson(attr, cls);
    }

    /**
     * Reads the type from element 0 and a 13-field array from element 1, in this order: chatType,
     * os, isDestroy, isRead, msgId, appKey, from, to, conversationId, chatIndex, msgTime, body,
     * attr. Any exception, such as an array shorter than 13 fields or text in a numeric field,
     * leaves returnMessage null.
     */
    protected static LYTMessage getLYTMessage(JsonArray messageInfo) {
        LYTMessage returnMessage = null;

        try {
            String messageType = messageInfo.get(0).getAsString();

            JsonArray ja = messageInfo.get(1).getAsJsonArray();
            LYTZMessage msg = new LYTZMessage();

            int chatType = ja.get(0).getAsInt();
            msg.setChatType(chatType);

            int os = ja.get(1).getAsInt();
            msg.setOs(os);

            int isDestroy = ja.get(2).getAsInt();
            msg.setIsDestroy(isDestroy);

            int isRead = ja.get(3).getAsInt();
            msg.setIsRead(isRead);

            String msgId = ja.get(4).getAsString();
            if (msgId.equals("")) {
                msg.setMsgId("");
            } else {
                msg.setMsgId(msgId);
            }

            String appKey = ja.get(5).getAsString();
            msg.setAppkey(appKey);

            // The JSON-null check must run first, because calling getAsString on a Gson JsonNull
            // throws. The whole message would then come back null instead of just lacking a
            // sender.
            if (!ja.get(6).isJsonNull() && !TextUtils.isEmpty(ja.get(6).getAsString())) {
                String from = ja.get(6).getAsString();
                msg.setFromId(from);
            }

            // When field 7 is null or empty, an empty recipient is set instead, so the result
            // always has a "to" value. The overload that takes a type argument has no such
            // fallback.
            if (!ja.get(7).isJsonNull() && !TextUtils.isEmpty(ja.get(7).getAsString())) {
                String to = ja.get(7).getAsString();
                msg.setTo(to);
            }else{
                msg.setTo("");
            }

            String conversationId = ja.get(8).getAsString();
            msg.setConversationId(conversationId);

            // An empty string becomes 0, and "42" becomes 42L. A JSON null here has no guard, so
            // getAsString throws and the method returns null.
            String chatIndexStr = ja.get(9).getAsString();
            if (TextUtils.isEmpty(chatIndexStr)) {
                msg.setChatIndex(0);
            } else {
                long chatIndex = Long.parseLong(chatIndexStr);
                msg.setChatIndex(chatIndex);
            }

            // The emptiness test reads field 10 as a string, then reparses it as a long. A
            // non-numeric value throws NumberFormatException and discards the whole message.
            if (!TextUtils.isEmpty(ja.get(10).getAsString())) {
                long msgTime = ja.get(10).getAsLong();
                msg.setMsgTime(msgTime);
            }

            /**
             * 消息体设置!!!
             */
            if (!ja.get(11).isJsonNull() && !TextUtils.isEmpty(ja.get(11).getAsString())) {
                // The body is decoded according to the type taken from element 0, so the same body
                // text can produce different body objects for different types.
                msg.setLytzMessageBody(LYTMessage.getMessage(messageType, ja.get(11).getAsString()));
            }

            // Both JSON null and an empty string normalise attr to "", so attr is never left unset
            // on a message that parses.
            if (ja.get(12).isJsonNull()) {
                msg.setAttr("");
            } else if(ja.get(12).getAsString().equals("")){
                msg.setAttr("");
            }else{
                msg.setAttr(ja.get(12).getAsString());
            }

            returnMessage = new LYTMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return returnMessage;
    }

    /**
     * Text that is not valid JSON, or whose top level is not an array, is caught here. Failures
     * inside the array overload also yield null, so callers only need one null check.
     */
    public static LYTMessage getLYTMessage(String jsonMessageInfo) {
        try {
            return getLYTMessage(new JsonParser().parse(jsonMessageInfo).getAsJsonArray());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Expects [[type], [userId, attr]]. There is no try/catch, so a short or malformed frame
     * throws to the caller. An empty userId or attr leaves that property at whatever the new
     * notice already holds.
     */
    public static CJUserNotice getUserNotice(JsonArray jsonMessageInfo) {
        CJUserNotice userNotice = new CJUserNotice();

        userNotice.setMessageType(jsonMessageInfo.get(0).getAsJsonArray().get(0).getAsString());


        String attr = jsonMessageInfo.get(1).getAsJsonArray().get(1).getAsString();
        String userId = jsonMessageInfo.get(1).getAsJsonArray().get(0).getAsString();

        if (!TextUtils.isEmpty(userId)) {
            userNotice.setUserId(userId);
        }

        if (!TextUtils.isEmpty(attr)) {
            userNotice.setAttr(attr);
        }

        return userNotice;
    }

    /**
     * Expects [[type], [sessionId, chatIndex, content]] and keeps content as a raw string. Any
     * failure, including a non-numeric chatIndex, returns null.
     */
    public static CJMResult getMQTTResult(JsonArray jsonMessageInfo) {
        try {
            CJMResult result = new CJMResult();
            result.messageType = jsonMessageInfo.get(0).getAsJsonArray().get(0).getAsString();
            result.sessionId = jsonMessageInfo.get(1).getAsJsonArray().get(0).getAsString();
            result.content = jsonMessageInfo.get(1).getAsJsonArray().get(2).getAsString();

            String chatIndexStr = jsonMessageInfo.get(1).getAsJsonArray().get(1).getAsString();

            if (TextUtils.isEmpty(chatIndexStr)) {
                result.chatIndex = 0L;
            } else {
                long chatIndex = Long.parseLong(chatIndexStr);
                result.chatIndex = chatIndex;
            }

            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Uses the same layout as the untyped overload, but the content string at index 2 is parsed
     * into clazz. The sessionId is set only when it is neither JSON null nor empty.
     */
    public static <T> LYTMResult<T> getMQTTResult(JsonArray jsonMessageInfo, Class<T> clazz) {
        try {
            T content = null;
            String strContent = jsonMessageInfo.get(1).getAsJsonArray().get(2).getAsString();

            content = LYTGsonUtil.parseJsonWithGson(strContent, clazz);

            LYTMResult<T> result = new LYTMResult<>();

            result.setContent(content);
            result.setMessageType(jsonMessageInfo.get(0).getAsJsonArray().get(0).getAsString());

            if (!jsonMessageInfo.get(1).getAsJsonArray().get(0).isJsonNull()) {
                String sessionId = jsonMessageInfo.get(1).getAsJsonArray().get(0).getAsString();
                if (!TextUtils.isEmpty(sessionId)) {
                    result.setSessionId(sessionId);
                }
            }

            // The chatIndex is read without a null guard. A JSON null here throws, and the catch
            // turns the whole result into null.
            String chatIndexStr = jsonMessageInfo.get(1).getAsJsonArray().get(1).getAsString();

            if (TextUtils.isEmpty(chatIndexStr)) {
                result.setChatIndex(0);
            } else {
                long chatIndex = Long.parseLong(chatIndexStr);
                result.setChatIndex(chatIndex);
            }

            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Unlike getMQTTResult, the content sits at index 1 instead of 2. No chatIndex is read, so the
     * result keeps the default value of LYTMResult.
     */
    public static <T> LYTMResult<T> getMQTTResultUserInfo(JsonArray jsonMessageInfo, Class<T> clazz) {
        try {
            T content = null;
            String strContent = jsonMessageInfo.get(1).getAsJsonArray().get(1).getAsString();

            content = LYTGsonUtil.parseJsonWithGson(strContent, clazz);

            LYTMResult<T> result = new LYTMResult<>();

            result.setContent(content);
            result.setMessageType(jsonMessageInfo.get(0).getAsJsonArray().get(0).getAsString());

            if (!jsonMessageInfo.get(1).getAsJsonArray().get(0).isJsonNull()) {
                String sessionId = jsonMessageInfo.get(1).getAsJsonArray().get(0).getAsString();
                if (!TextUtils.isEmpty(sessionId)) {
                    result.setSessionId(sessionId);
                }
            }


            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Expects [.., [to, value]] and builds a message whose only body is a command body made from
     * that value and the caller's cmd. Element 0 is never read, and other message fields stay at
     * their defaults.
     */
    public static LYTMessage getCMDLYTMessage(String cmd, JsonArray jsonMessageInfo) {
        LYTMessage returnMessage = null;

        try{
            LYTZMessage msg = new LYTZMessage();
            msg.setTo(jsonMessageInfo.get(1).getAsJsonArray().get(0).getAsString());

            String cmdValue = jsonMessageInfo.get(1).getAsJsonArray().get(1).getAsString();
            msg.addBody(new LYTZCMDMessageBody(cmdValue, cmd));

            returnMessage = new LYTMessage(msg);
        }catch (Exception e){
            e.printStackTrace();
        }

        return returnMessage;
    }

    /**
     * Text-level entry point for the typed overload. It returns null both for unparsable text and
     * when the array overload fails.
     */
    public static LYTMessage getLYTMessage(String jsonMessageInfo, String messageType) {
        try {
            return getLYTMessage(new JsonParser().parse(jsonMessageInfo).getAsJsonArray(), messageType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same layout and unguarded parsing as getUserNotice, but it fills the other notification
     * bean.
     */
    public static LYTUserNotification getUserNotification(JsonArray jsonMessageInfo) {
        LYTUserNotification userNotice = new LYTUserNotification();

        userNotice.setMessageType(jsonMessageInfo.get(0).getAsJsonArray().get(0).getAsString());


        String attr = jsonMessageInfo.get(1).getAsJsonArray().get(1).getAsString();
        String userId = jsonMessageInfo.get(1).getAsJsonArray().get(0).getAsString();

        if (!TextUtils.isEmpty(userId)) {
            userNotice.setUserId(userId);
        }

        if (!TextUtils.isEmpty(attr)) {
            userNotice.setAttr(attr);
        }

        return userNotice;
    }

    /**
     * Same 13-field layout as the single-argument overload, but element 0 of messageInfo is never
     * read. The caller's messageType chooses how the body is decoded, so the frame's own type is
     * ignored.
     */
    public static LYTMessage getLYTMessage(JsonArray messageInfo, String messageType) {
        LYTMessage returnMessage = null;

        try {
            JsonArray ja = messageInfo.get(1).getAsJsonArray();
            LYTZMessage msg = new LYTZMessage();

            int chatType = ja.get(0).getAsInt();
            msg.setChatType(chatType);

            int os = ja.get(1).getAsInt();
            msg.setOs(os);

            int isDestroy = ja.get(2).getAsInt();
            msg.setIsDestroy(isDestroy);

            int isRead = ja.get(3).getAsInt();
            msg.setIsRead(isRead);

            String msgId = ja.get(4).getAsString();
            if (msgId.equals("")) {
                msg.setMsgId("");
            } else {
                msg.setMsgId(msgId);
            }

            String appKey = ja.get(5).getAsString();
            msg.setAppkey(appKey);

            if (!ja.get(6).isJsonNull() && !TextUtils.isEmpty(ja.get(6).getAsString())) {
                String from = ja.get(6).getAsString();
                msg.setFromId(from);
            }

            // Here the recipient has no null or empty fallback. A JSON null in field 7 throws, and
            // the method returns null.
            String to = ja.get(7).getAsString();
            msg.setTo(to);

            String conversationId = ja.get(8).getAsString();
            msg.setConversationId(conversationId);

            String chatIndexStr = ja.get(9).getAsString();
            if (TextUtils.isEmpty(chatIndexStr)) {
                msg.setChatIndex(0);
            } else {
                long chatIndex = Long.parseLong(chatIndexStr);
                msg.setChatIndex(chatIndex);
            }

            if (!TextUtils.isEmpty(ja.get(10).getAsString())) {
                long msgTime = ja.get(10).getAsLong();
                msg.setMsgTime(msgTime);
            }

            /**
             * 消息体设置!!!
             */
            if (!ja.get(11).isJsonNull() && !TextUtils.isEmpty(ja.get(11).getAsString())) {
                msg.setLytzMessageBody(LYTMessage.getMessage(messageType, ja.get(11).getAsString()));
            }

            if (ja.get(12).isJsonNull()) {
                msg.setAttr("");
            } else if(ja.get(12).getAsString().equals("")){
                msg.setAttr("");
            }else{
                msg.setAttr(ja.get(12).getAsString());
            }

            returnMessage = new LYTMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return returnMessage;
    }


    //消息已读回执
    public static String getReadJsonString(LYTMResult readMessage,
                                           String from, String to) {
        JSONArray ja = new JSONArray();

        //消息体
        JSONArray jsonBody = new JSONArray();

        //消息参数
        JSONArray jsonParams = new JSONArray();

        // The inner arrays are added to the outer one before they are filled. This works because
        // JSONArray stores the array object itself, so later puts still show up in toString.
        ja.put(jsonBody);
        ja.put(jsonParams);

        jsonBody.put(readMessage.getMessageType());

        jsonParams.put("3");// 消息插件标识
        jsonParams.put(from);//from
        jsonParams.put(to);//to
        jsonParams.put(readMessage.getSessionId());//会话Id
        jsonParams.put(readMessage.getChatIndex());//收到的消息编号


        return ja.toString();
    }

    //未收到消息确认报文
    public static String getOfflineMessage(List<String> chactIndexs, String fromId, String toId) {
        JSONArray ja = new JSONArray();

        //消息体
        JSONArray jsonBody = new JSONArray();

        //消息参数
        JSONArray jsonParams = new JSONArray();

        ja.put(jsonBody);
        ja.put(jsonParams);

        jsonBody.put("0002");

        jsonParams.put(fromId);// from
        jsonParams.put(toId);// to
        jsonParams.put("3");// 消息插件标识
        jsonParams.put(LYTGsonUtil.toJsonString(chactIndexs));// 未收到ChatIndex的列表

        return ja.toString();
    }

    //心跳信息包
    public static String getHeartbeatJsonString(String groupAesKey, String fromId, String toId) {
        JSONArray ja = new JSONArray();

        //消息体
        JSONArray jsonBody = new JSONArray();

        //消息参数
        JSONArray jsonParams = new JSONArray();

        ja.put(jsonBody);
        ja.put(jsonParams);

        jsonBody.put("0001");

        jsonParams.put(fromId);// from
        jsonParams.put(toId);// to
        jsonParams.put("3");// 消息插件标识
        jsonParams.put(groupAesKey);// aes key

        return ja.toString();
    }
}
