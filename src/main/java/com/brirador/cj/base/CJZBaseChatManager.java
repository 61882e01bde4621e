/*
 * Sends chat messages through a BaseProcessor, an MQTT client and a file manager, and turns
 * incoming JSON-array payloads into handler calls. For incoming content, the subclass hook
 * getReceiveMessageType maps the type code, and the matching HandleBaseMessageImpl in
 * LYTClient.strategyMap does the work. Remote message lists are decoded instead, given an @-state
 * worked out against the current user id, and stored. Outgoing messages are saved first and then
 * serialized and published, or, for image, voice and file bodies, handed to the file manager;
 * onResponseFile then fills in the uploaded URL and sends them. Processor sends are skipped while
 * no processor is set, but file sends use the file manager directly, so setFileManager must come
 * first.
 */
package com.brirador.cj.base;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.brirador.cj.BaseProcessor;
import com.brirador.cj.LYTClient;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.base.impl.HandleBaseMessageImpl;
import com.brirador.cj.bean.msg.LYTATMessageInfo;
import com.brirador.cj.bean.msg.LYTCompoundMessageBody;
import com.brirador.cj.bean.msg.LYTCompoundMessageInfo;
import com.brirador.cj.bean.msg.LYTCustomMessageBody;
import com.brirador.cj.bean.msg.LYTFileMessageBody;
import com.brirador.cj.bean.msg.LYTImageMessageBody;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTMessageBody;
import com.brirador.cj.bean.msg.LYTNormalFileMessageBody;
import com.brirador.cj.bean.msg.LYTReadMessageBody;
import com.brirador.cj.bean.msg.LYTTextMessageBody;
import com.brirador.cj.bean.msg.LYTVideoMessageBody;
import com.brirador.cj.bean.msg.LYTVoiceMessageBody;
import com.brirador.cj.bean.msg.LYTZATMessageBody;
import com.brirador.cj.bean.msg.LYTZCMDMessageBody;
import com.brirador.cj.bean.msg.LYTZImageMessageBody;
import com.brirador.cj.bean.msg.LYTZMessage;
import com.brirador.cj.bean.msg.LYTZMessageBody;
import com.brirador.cj.bean.msg.LYTZNormalFileMessageBody;
import com.brirador.cj.bean.msg.LYTZVideoMessageBody;
import com.brirador.cj.bean.msg.LYTZVoiceMessageBody;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.cj.utils.HandleMessageUtils;
import com.brirador.cj.cj.utils.LYTGsonUtil;
import com.brirador.cj.impl.CJZChatManagerImpl;
import com.brirador.cj.impl.FileZManagerImpl;
import com.brirador.cj.utils.ImageUtils;
import com.brirador.social.manager.LYTMQTTClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

/**
 * 原生基础消息发送
 */
public abstract class CJZBaseChatManager extends CJBaseManager implements CJZChatManagerImpl {
    /**
     * Channel for every sdk_* and robot_send publish; those sends are skipped while it is null.
     */
    private BaseProcessor processor;
    /**
     * Set by setFileManager, which also registers this manager as its chat observer; image, voice
     * and file sends go through it.
     */
    private FileZManagerImpl mZFileManager;
    /**
     * Groups offline group payloads by session id within one onOffLineReceiveMessage call. It is
     * replaced at the start of each call, and a later payload for the same session overwrites an
     * earlier one.
     */
    private ConcurrentHashMap<String, JsonArray> map;

    @Override
    public void onLineReceiveMessage(String content) {
        try {
            JsonParser jsonParser = new JsonParser();
            JsonArray jsonArray = jsonParser.parse(content).getAsJsonArray();
            // Only payloads whose first element is itself an array are dispatched. Gson's
            // getAsString on that inner array works only when it holds exactly one element, so
            // [["T"],[...]] yields "T"; any other size throws and is caught below.
            JsonElement jsonElement = jsonArray.get(0);
            if (jsonElement.isJsonArray()) {
                // 消息类型
                String messageType = getReceiveMessageType(jsonElement.getAsString());
                //获取消息处理类
                HandleBaseMessageImpl handleBaseMessage = LYTClient.strategyMap.get(messageType);
                if (null != handleBaseMessage) {
                    // The final false marks online delivery; onOffLineReceiveMessage passes true
                    // to the same handler call.
                    handleBaseMessage.onHandleMessage(sessionManager, jsonArray, messageType, mSocialConfig, false);
                }
            }

        } catch (Exception e) {
            // Parse errors, an empty array and handler exceptions all end here, and nothing else
            // is notified.
            e.printStackTrace();
        }
    }

    /**
     * Until this is called, every processor-based send is skipped rather than failing.
     */
    public void setProcessor(BaseProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void setSocialConfig(SocialConfig socialConfig) {
        this.mSocialConfig = socialConfig;
    }

    @Override
    public void onReceiveMessage(String topic, String content) {
        try {
            JsonParser jsonParser = new JsonParser();
            JsonArray jsonArray = jsonParser.parse(content).getAsJsonArray();
            JsonElement jsonElement = jsonArray.get(0);
            if (jsonElement.isJsonArray()) {
                // 消息类型
                String messageType = getReceiveMessageType(jsonElement.getAsString());
                //获取消息处理类
                HandleBaseMessageImpl handleBaseMessage = LYTClient.strategyMap.get(messageType);
                if (null != handleBaseMessage) {
                    String mTopic = topic;
                    // When the topic contains the app key, everything up to and including the
                    // first slash is stripped, so "key/room1" becomes "room1"; other topics pass
                    // through unchanged.
                    if (topic.contains(getAppkey())) {
                        mTopic = topic.substring(topic.indexOf("/") + 1);
                    }
                    // This overload receives the topic, and not the config and offline flag used
                    // by the other dispatch paths.
                    handleBaseMessage.onHandleMessage(sessionManager, mTopic, jsonArray, messageType);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取stompp 消息类型
    protected abstract String getReceiveMessageType(String zType);

    /**
     * Always returns true. An exception skips only the message that raised it, and the rest of the
     * list is still handled.
     */
    @Override
    public synchronized boolean handleRemoteMessages(List<LYTZMessage> messages, boolean inBackground) {
        try {

            int count = 0;

            for (LYTZMessage message : messages) {
                try {
                String zType = message.getMessageType();
                // Messages without a type are skipped entirely and never saved.
                if (TextUtils.isEmpty(zType)) {
                    continue;
                }
                // The subclass maps the remote type, which picks the body class
                // LYTMessage.getMessage builds from the raw content; a null result leaves the
                // message's existing body in place.
                String reomoteType = getReomoteMessageType(zType);
                LYTZMessageBody lytzMessageBody = LYTMessage.getMessage(reomoteType, message.getContent());
                if (null != lytzMessageBody) {
                    message.setLytzMessageBody(lytzMessageBody);
                }
                LYTMessage lytMessage = new LYTMessage(message);

                LYTMessageBody body = lytMessage.getBody();

                if (lytzMessageBody instanceof LYTZVideoMessageBody) {
                    LYTZVideoMessageBody lytzVideoMessageBody = (LYTZVideoMessageBody) lytzMessageBody;
                    // A stored room status of 1 is replaced by whatever getVideoStateById returns
                    // for this conversation and room before the message is saved.
                    if (lytzVideoMessageBody.getRoomStatus() == 1) {
                        int videoState = sessionManager.getVideoStateById(message.getConversationId(), lytzVideoMessageBody.getRoomId());
                        lytzVideoMessageBody.setRoomStatus(videoState);
                    }
                } else if (lytzMessageBody instanceof LYTZATMessageBody) {
                    LYTZATMessageBody lytzatMessageBody = (LYTZATMessageBody) lytzMessageBody;

                    List<LYTATMessageInfo> messageInfos = lytzatMessageBody.getLytatMessageInfos();

                    // temp collects the user ids this message mentions: ids listed by entries of
                    // type "1112", plus the current user for entries of type "1111" sent by
                    // someone else. An entry with a null type throws, and the per-message catch
                    // then skips the whole message.
                    List<String> temp = new ArrayList<>();
                    if (null != messageInfos && messageInfos.size() >= 0) {
                        for (LYTATMessageInfo messageInfo : messageInfos) {
                            if (messageInfo.getType().equals("1112")) {
                                if (null != messageInfo.getIds() && messageInfo.getIds().size() > 0) {

                                    temp.addAll(messageInfo.getIds());
                                }
                            } else {
                                if (messageInfo.getType().equals("1111")) {
                                    if (!lytMessage.getFrom().equals(mSocialConfig.getUserId())) {
                                        temp.add(mSocialConfig.getUserId());
                                    }
                                }
                            }
                        }
                    }
                    // atState becomes 1 when the current user is not in temp and 0 when they are;
                    // for example, ids [a, b] with current user b gives 0.
                    if (!temp.contains(mSocialConfig.getUserId())) {
                        lytMessage.getLytObject().setAtState(1);
                    } else {
                        lytMessage.getLytObject().setAtState(0);
                    }
                } else if (body instanceof LYTCompoundMessageBody) {
                    // In this branch, compound messages sent by the current user get atState 1
                    // without their parts being inspected.
                    if (lytMessage.getFrom().equals(mSocialConfig.getUserId())) {
                        lytMessage.getLytObject().setAtState(1);
                    } else {
                        List<LYTCompoundMessageInfo> list = ((LYTCompoundMessageBody) body).getInfoList();
                        List<String> temp = new ArrayList<>();
                        temp.clear();

                        if (null != list && list.size() > 0) {
                            try {
                                for (LYTCompoundMessageInfo lytCompoundMessageInfo : list) {
                                    // Only parts of type "1008" whose content Gson left as an
                                    // ArrayList are re-serialized, read back as LYTATMessageInfo
                                    // entries and scanned with the same rules as the plain @ body.
                                    if ("1008".equals(lytCompoundMessageInfo.getType())) {
                                        if (lytCompoundMessageInfo.getContent() instanceof ArrayList) {
                                            String jsonString = LYTGsonUtil.toJsonString(lytCompoundMessageInfo.getContent());
                                            if (!TextUtils.isEmpty(jsonString)) {
                                                List<LYTATMessageInfo> messageInfos = LYTGsonUtil.jsonToArrayList(jsonString, LYTATMessageInfo.class);


                                                if (null != list && list.size() >= 0) {
                                                    for (LYTATMessageInfo messageInfo : messageInfos) {
                                                        if (messageInfo.getType().equals("1112")) {
                                                            if (null != messageInfo.getIds() && messageInfo.getIds().size() > 0) {

                                                                temp.addAll(messageInfo.getIds());
                                                            }
                                                        } else {
                                                            if (messageInfo.getType().equals("1111")) {
                                                                if (!lytMessage.getFrom().equals(mSocialConfig.getUserId())) {
                                                                    temp.add(mSocialConfig.getUserId());
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // Same rule as above, reached only for a non-empty part list; a
                                // null or empty list leaves atState as the constructor set it.
                                if (!temp.contains(mSocialConfig.getUserId())) {
                                    lytMessage.getLytObject().setAtState(1);
                                } else {
                                    lytMessage.getLytObject().setAtState(0);
                                }

                            } catch (Exception e) {
                                // A failure while reading parts leaves atState unset here, but the
                                // message can still be saved below.
                                e.printStackTrace();
                            }
                        }

                    }

                }

                // In background mode a session row is written as well, and only for types that
                // have a registered handler.
                if (inBackground) {
                    if (LYTClient.strategyMap.containsKey(lytMessage.getMessageType())) {
                        sessionManager.saveSession(getTableName(), lytMessage, getUseId());
                    }
                }
                // save message to database
                if (!sessionManager.isContainMessage(message.getConversationId(), lytMessage)) {
                    count += sessionManager.saveRemoteMessage(message.getConversationId(), lytMessage);
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            // Catches failures outside the per-message block, such as a null list.
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 发送离线消息
     */
    @Override
    public void sendOfflineMessage(String message) {
        if (null != processor) {
            processor.sendMessage("sdk_user", message, false);
        }
    }

    @Override
    public void onOffLineReceiveMessage(String content) {
        try {
            JsonParser jsonParser = new JsonParser();
            JsonArray jsonArray = jsonParser.parse(content).getAsJsonArray();
            map = new ConcurrentHashMap<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonArray jsonArrays = null;
                // A nested array means the whole outer array is one message: it is processed once,
                // and i is set to size so the loop ends after this pass.
                if (jsonArray.get(i).isJsonArray()) {
                    jsonArrays = jsonArray;
                    i = jsonArray.size();
                } else {
                    // Otherwise each element is a string that holds its own JSON array and is
                    // parsed on its own.
                    jsonArrays = new JsonParser().parse(jsonArray.get(i).getAsString()).getAsJsonArray();
                }
                // The type code is the first item of the first inner array.
                String messageType = getReceiveMessageType(jsonArrays.get(0).getAsJsonArray().get(0).getAsString());
                // Group-list types are deferred and keyed by the first item of the second inner
                // array, and only the last payload per session id is kept. Other types go straight
                // to their handler with the offline flag true.
                if (LYTClient.getGrouList().contains(messageType)) {
                    String sessionId = jsonArrays.get(1).getAsJsonArray().get(0).getAsString();
                    Log.e("CJZBaseChatManager", ":sessionId:" + sessionId);

                    map.put(sessionId, jsonArrays);
                } else {
                    HandleBaseMessageImpl handleBaseMessage = LYTClient.strategyMap.get(messageType);
                    if (null != handleBaseMessage) {
                        handleBaseMessage.onHandleMessage(sessionManager, jsonArrays, messageType, mSocialConfig, true);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Deferred group payloads are dispatched after all the others, in the map's iteration
        // order; if parsing failed partway, the entries collected so far are still dispatched.
        if (null != map) {
            Log.e("CJZBaseChatManager", ":map:" + map.size());
            for (Map.Entry<String, JsonArray> entry : map.entrySet()) {

                String messageType = getReceiveMessageType((entry.getValue()).get(0).getAsJsonArray().get(0).getAsString());
                HandleBaseMessageImpl handleBaseMessage = LYTClient.strategyMap.get(messageType);
                if (null != handleBaseMessage) {
                    handleBaseMessage.onHandleMessage(sessionManager, entry.getValue(), messageType, mSocialConfig, true);
                }
            }
        }
        try {
            // The UI refresh runs 50 ms after dispatch, even when parsing failed; an interrupt
            // during the sleep skips the refresh.
            Thread.sleep(50L);
            sessionManager.onNotifyUI();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * ZSTOMPP 消息类型
     */
    protected abstract String getReomoteMessageType(String lyzType);

    @Override
    public void sendRead(String message) {
        if (null != processor) {
            Log.d("sendRead", "发送已读回执"+message);
            // Read receipts go on "sdk_read" with online false, the same channel
            // sendReadMaxMessage uses.
            processor.sendMessage("sdk_read", message, false);
        }
    }

    @Override
    public void onSendSuccesMessage(LYTMessage lytMessage) {
        LYTMessageBody body = lytMessage.getBody();
        // For a read-receipt body, the referenced message is deleted locally through
        // deleteMessageByLYR before the session manager is told of the success.
        if (body instanceof LYTReadMessageBody) {
            LYTReadMessageBody readMessageBody = (LYTReadMessageBody) body;
            sessionManager.deleteMessageByLYR(null, readMessageBody.getMessageId());
        }
        sessionManager.onSendSuccesMessage(lytMessage);
    }

    @Override
    public void onSendErrorMessage(LYTMessage lytMessage) {
        sessionManager.onSendErrorMessage(lytMessage);

    }

    public void sendNormalMessage(LYTMessage message) {
        String messageType = onGetMessageType(message.getMessageType());
        LYTMessageBody body = message.getBody();
        // Video bodies copy their room id into the flag id and push the room status to the session
        // manager before the save, so the stored message carries both.
        if (body instanceof LYTVideoMessageBody) {
            LYTVideoMessageBody lytVideoMessageBody = (LYTVideoMessageBody) body;
            message.getLytObject().setFlagId(lytVideoMessageBody.getRoomId());
            sessionManager.updateVideoStateByVideoId(message.conversationId(), lytVideoMessageBody.getRoomId(), lytVideoMessageBody.getRoomStatus());

        }
        // The message is stored before any send is tried, so a later failure can be reported
        // against the saved copy.
        sessionManager.saveMessage(message.conversationId(), message.getMessageType(), message);
        // Dispatch depends on the body class. Text and any other non-null body are serialized and
        // sent directly, while image (scaled), voice and file bodies go through the file manager
        // first. A null body is saved but never sent.
        if (body instanceof LYTTextMessageBody) {
            sendMessage(message);
        } else if (body instanceof LYTImageMessageBody) {
            sendImageMessage(message, false);
        } else if (body instanceof LYTVoiceMessageBody) {
            sendVoiceMessage(message);
        } else if (body instanceof LYTFileMessageBody) {
            sendFileMessage(message);
        } else if (null != body) {
            sendMessage(message);
        }
    }

    @Override
    public void sendOriginalImageMessage(LYTMessage message) {
        LYTMessageBody body = message.getBody();
        sessionManager.saveMessage(message.conversationId(), message.getMessageType(), message);
        // Any body is saved, but only image bodies are sent, with isOriginal true so that scaling
        // is skipped.
        if (body instanceof LYTImageMessageBody) {
            sendImageMessage(message, true);
        }
    }

    public void sendCustomMessage(String conversationId, LYTMessage lytCustomMessage, boolean isOnline) {
        String messageType = onGetMessageType(LYTMessage.getMessageType(lytCustomMessage));
        // isOnline only controls the local save. The send, for custom bodies whose JSON is
        // non-empty, is an MQTT command to conversationId with online set to true.
        if (isOnline)
            sessionManager.saveMessage(lytCustomMessage.conversationId(), LYTMessage.getMessageType(lytCustomMessage), lytCustomMessage);
        if (lytCustomMessage.getBody() instanceof LYTCustomMessageBody) {

            String s = HandleMessageUtils.getJsonString(lytCustomMessage, messageType);
            if (!TextUtils.isEmpty(s)) {
                Log.e("CJZChatManager", ":LYTCustomMessageBody::" + s);
                sendMessage(conversationId, s, true);

            }
        }
    }

    public void sendMessage(LYTMessage message) {
        String messageType = onGetMessageType(LYTMessage.getMessageType(message));
        String s = HandleMessageUtils.getJsonString(message, messageType);
        if (!TextUtils.isEmpty(s)) {
            Log.e("CJZChatManager", ":sendMessage::" + s);

            // Messages flagged isAtRobot go to "robot_send". Otherwise, types "2591", "2592" and
            // "2593" go on "sdk_send" with online false, and every other type with online true.
            if (message.getLytObject().isAtRobot()) {
                if (message.getLytObject().isAtRobot()) {
                    sendRobotMessage(s, true);
                }
            } else {
                if ("2591".equals(messageType) || "2592".equals(messageType) || "2593".equals(messageType)) {
                    sendMessage(s, false);

                } else {
                    sendMessage(s, true);

                }
            }

        }

    }

    public void sendMessage(LYTMessage lytMessage, String conversationId) {
        String messageType = onGetMessageType(LYTMessage.getMessageType(lytMessage));

        String s = HandleMessageUtils.getJsonString(lytMessage, messageType);
        // An empty JSON string or an empty conversation id sends nothing; otherwise an offline
        // MQTT command goes to conversationId.
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(conversationId)) {

            sendMessage(conversationId, s, false);
        }
    }

    private void sendRobotMessage(String message, boolean isOnline) {
        if (null != processor) {
            processor.sendMessage("robot_send", message, isOnline);
        }
    }



    /**
     * Like sendMessage(LYTMessage), but the caller chooses the online flag and robot routing is
     * not applied.
     */
    public void sendMessage(LYTMessage message, boolean isOnline) {
        String s = HandleMessageUtils.getJsonString(message, onGetMessageType(message.getMessageType()));
        if (!TextUtils.isEmpty(s)) {
            Log.e("CJZChatManager", ":sendMessage::" + s);
            sendMessage(s, isOnline);
        }
    }

    /**
     * Maps a local message type to the code that HandleMessageUtils.getJsonString embeds and that
     * sendMessage compares against its fixed codes.
     */
    protected abstract String onGetMessageType(String lytMessageType);

    public void sendImageMessage(LYTMessage message, boolean isOriginal) {
        // The cast requires the stored body to be an LYTZImageMessageBody; any other type throws
        // ClassCastException to the caller.
        LYTZImageMessageBody zImageMessageBody = (LYTZImageMessageBody) message.getLytObject().getLytzMessageBody();
        LYTImageMessageBody imageMessageBody = new LYTImageMessageBody(zImageMessageBody);

        if (!LYTImageMessageBody.class.isInstance(imageMessageBody)) {
            return;
        }
        if (imageMessageBody == null) {
            new Exception("Message body can not be null");

            return;
        }
        String localUrl = imageMessageBody.getLocalUrl();
        File file = new File(localUrl);
        // A missing or unreadable file ends the send and marks the saved message as failed.
        if (!file.exists() || !file.canRead()) {
            onResponseErrorFile(message, new Exception("File not exists or can not be read"));

            return;
        }
        // Unless the original is requested, a different path returned by ImageUtils.getScaledImage
        // replaces the local URL, both here and on the body.
        if (!isOriginal) {
            String filePath = localUrl;
            filePath = ImageUtils.getScaledImage(context, localUrl);
            if (!filePath.equals(localUrl)) {
                localUrl = filePath;
                File newFile = new File(filePath);
                long oldSize = new File(imageMessageBody.getLocalUrl()).length();
                long newSize = newFile.length();
                if (oldSize == 0) {
                    new Exception("original image size is 0");
                    return;
                }
                // ratio is the scaled size as a percentage of the original and is only logged; for
                // example, 300000 bytes scaled to 75000 gives 25.
                int ratio = (int) (newSize * 100 / oldSize);

                Log.d("LYTCHATMANEGER", "original image size:" + oldSize + " scaled image size:" + newSize + " ratio:" + ratio + "%");
                imageMessageBody.setLocalUrl(localUrl);
            }
        }
        // Width, height and file name come from the file actually sent, whether or not it was
        // scaled.
        BitmapFactory.Options options = ImageUtils.getBitmapOptions(localUrl);
        imageMessageBody.setSize(options.outWidth, options.outHeight);
        imageMessageBody.setFileName(new File(localUrl).getName());
        // Nothing is published yet; onResponseFile later stores the returned URL on the body and
        // calls sendMessage.
        mZFileManager.validateFileMD5(message, imageMessageBody.getLocalUrl(), imageMessageBody.getFileName());

    }

    public void sendVoiceMessage(LYTMessage message) {
        // The cast requires an LYTZVoiceMessageBody. Unlike images, no file check or scaling
        // happens before the path and name reach the file manager.
        LYTZVoiceMessageBody zVoiceMessageBody = (LYTZVoiceMessageBody) message.getLytObject().getLytzMessageBody();

        LYTVoiceMessageBody voiceMessageBody = new LYTVoiceMessageBody(zVoiceMessageBody);

        mZFileManager.validateFileMD5(message, voiceMessageBody.getLocalUrl(), voiceMessageBody.getFileName());
    }

    public void sendFileMessage(LYTMessage message) {
        // Same flow for plain files, which requires an LYTZNormalFileMessageBody.
        LYTZNormalFileMessageBody zFileMessageBody = (LYTZNormalFileMessageBody) message.getLytObject().getLytzMessageBody();

        LYTNormalFileMessageBody body = new LYTNormalFileMessageBody(zFileMessageBody);

        mZFileManager.validateFileMD5(message, body.getLocalUrl(), body.getFileName());
    }

    public void sendMessage(String message, boolean isOnline) {
        if (null != processor) {
            // All "sdk_send" traffic passes through here; with no processor the message is dropped
            // without notice.
            processor.sendMessage("sdk_send", message, isOnline);
        }

    }

    public void sendMessage(String to, String message, boolean isOnline) {
        // Bypasses the processor and publishes a command message to the given target through the
        // LYTMQTTClient singleton.
        LYTMQTTClient.get().sendCMDMessage(to, message, isOnline);
    }

    @Override
    public void onResponseFile(LYTMessage message, String result) {
        // setUrl writes the upload result into the URL field that matches the body type, and the
        // message then follows the normal robot and online routing.
        setUrl(result, message);
        sendMessage(message);
    }

    @Override
    public void onResponseErrorFile(LYTMessage lytMessage, Throwable throwable) {
        // The message gets the SEND_ERROR ordinal before the session manager is notified, so the
        // failed state is visible in that call.
        lytMessage.setSendSate(CJBaseChatManager.SendState.SEND_ERROR.ordinal());

        sessionManager.onSendErrorMessage(lytMessage);
    }

    public void setFileManager(FileZManagerImpl zfileManager) {
        this.mZFileManager = zfileManager;
        // Registration happens in the same call, so a null argument throws here instead of being
        // stored.
        zfileManager.registerChatObserver(this);
    }

    @Override
    public void sendReadMaxMessage(String message) {
        if (null != processor) {
            processor.sendMessage("sdk_read", message, false);

        }
    }

    private void setUrl(String result, LYTMessage lytMessage) {
        // Only image, voice and plain-file bodies get a URL; other body types are left unchanged.
        if (lytMessage.getLytObject().getLytzMessageBody() instanceof LYTZImageMessageBody) {
            LYTZImageMessageBody messageBody = (LYTZImageMessageBody) lytMessage.getLytObject().getLytzMessageBody();
            messageBody.setPicUrl(result);

        } else if (lytMessage.getLytObject().getLytzMessageBody() instanceof LYTZVoiceMessageBody) {
            LYTZVoiceMessageBody messageBody = (LYTZVoiceMessageBody) lytMessage.getLytObject().getLytzMessageBody();

            messageBody.setAudioUrl(result);
        } else if (lytMessage.getLytObject().getLytzMessageBody() instanceof LYTZNormalFileMessageBody) {

            LYTZNormalFileMessageBody messageBody = (LYTZNormalFileMessageBody) lytMessage.getLytObject().getLytzMessageBody();
            messageBody.setFileUrl(result);
        }

    }

    @Override
    public void sendCMDMessage(LYTMessage message) {
        LYTZCMDMessageBody zcmdMessageBody = (LYTZCMDMessageBody) message.getLytObject().getLytzMessageBody();
        // The command's action is used as the MQTT target, and the payload from getCMDJsonString
        // is sent with online false.
        String to = zcmdMessageBody.getAction();

        String jsonString = getCMDJsonString(message, zcmdMessageBody);
        sendMessage(to, jsonString, false);
    }

    @Override
    public void sendCMDMessage(LYTMessage message, String conversationId) {
        sendMessage(message, conversationId);
    }

    private String getCMDJsonString(LYTMessage message, LYTZCMDMessageBody zcmdMessageBody) {
        // Builds [[bodyType],[to, content]]; for example, type "T", recipient "u1" and content "c"
        // give [["T"],["u1","c"]].
        JSONArray jsonArray = new JSONArray();
        JSONArray jsonArray1 = new JSONArray();
        JSONArray jsonArray2 = new JSONArray();
        jsonArray.put(jsonArray1);
        jsonArray.put(jsonArray2);
        LYTZMessage lytzMessage = message.getLytObject();

        jsonArray1.put(lytzMessage.getLytzMessageBody().getMessageType());
        jsonArray2.put(lytzMessage.getTo());
        jsonArray2.put(zcmdMessageBody.getContent());
        return jsonArray.toString();
    }

    public void sendGroupReadModelMessage(String conversationId, LYTMessage message) {
        // Group chats send the message through sendMessage. One-to-one chats send nothing and only
        // change local state: "2591" sets the group ephemerality flag to 1, "2593" sets it to 0,
        // and "2592" clears ephemeral messages for message.conversationId(). Other chat types do
        // nothing.
        if (message.getChatType() == LYTMessage.ChatType.GroupChat) {

            sendMessage(message);
        } else if (message.getChatType() == LYTMessage.ChatType.Chat) {
            LYTZMessageBody messageBody = message.getLytObject().getLytzMessageBody();
            String messageType = messageBody.getMessageType();
            if (messageType.equals("2591")) {
                sessionManager.setGroupEphemerality(conversationId, message.conversationId(), 1);

            } else if (messageType.equals("2593")) {
                sessionManager.setGroupEphemerality(conversationId, message.conversationId(), 0);

            } else if (messageType.equals("2592")) {
                sessionManager.clearEphemeralityMessage(message.conversationId());
            }
        }
    }
}
