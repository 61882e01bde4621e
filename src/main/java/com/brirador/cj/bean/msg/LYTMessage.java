/*
 * Presents a message record to callers and converts between record bodies and their wire form.
 * getBody picks the wrapper class matching the record's body, getMessage turns a type code and
 * content string into a body, and getContent turns a body back into that content string. The
 * static create methods build outgoing records, and getSessionLYTMessage fills in the fields a
 * session row reads. Most accessors pass straight through to the one LYTZMessage held in
 * lytObject, so changes made here change that record.
 */
package com.brirador.cj.bean.msg;

import android.text.TextUtils;

import com.brirador.cj.LYTClient;
import com.brirador.cj.cj.utils.LYTGsonUtil;

/**
 * A chat message: the wire record (LYTZMessage) and its body seen through a wrapper.
 */
public class LYTMessage {

    /**
     * The ordinal is the chatType sent on the wire.
     */
    public enum ChatType {
        /**
         * getChatType indexes values() by the stored int, so reordering these constants changes
         * what each stored number means: 0 is Chat, 1 GroupChat, 2 ChatRoom, 3 COMMENT, 4 LOSES.
         */
        Chat, GroupChat, ChatRoom, COMMENT, LOSES
    }

    /**
     * Message types; getName() is the type code sent on the wire.
     */
    public enum Type {
        /**
         * getMessage finds a constant by comparing codes against these names, so each code must
         * stay unique; its loop does not stop at a match, so a repeated code would resolve to the
         * later constant.
         */
        TXT("1001"),
        IMAGE("1002"),
        VOICE("1003"),
        VIDEO("1004"),
        FILE("1005"),
        SIMPLE_VIDEO("1006"),
        IMAGE_TEXT("1007"),
        AT("1008"),
        REVOKE("1009"),
        READ("1010"),
        FILE_RECEIPT("1011"),
        MASSAIDES("1012"),
        LOCATION("1013"),
        LOSES("1014"),
        GROUP_VOTING_CREATE("1015"),
        GROUP_ACTIVITY_CREATE("1016"),
        GROUP_VOTING_DELETE("1017"),
        GROUP_ACTIVITY_DELETE("1018"),
        SYSTEMMESSAGE("1019"),
        NOTICE_LIST("2580"),
        NOTICE_ADD("2581"),
        NOTICE_DELETE("2582"),
        NOTICE_SYN("2583"),
        READMODELABNOMAL("2591"),
        READMODELCLEAR("2592"),
        READMODELNOMAL("2593"),
        S_OWN("3898"),
        S_CUSTOMIZE("3899"),
        BOMBBOX("3993"),
        PUSH("3994"),
        LAWERCOMMENT("3995"),
        INTERACTIVE("3996"),
        LAWYERNOTICE("3999");

        private final String name;

        Type(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The one record every accessor reads and writes; the wrapper keeps no state of its own.
     */
    private final LYTZMessage lytObject;

    public LYTMessage(LYTZMessage lytObject) {
        this.lytObject = lytObject;
    }

    public LYTZMessage getLytObject() {
        return lytObject;
    }

    /**
     * The body in its wrapper, or null when there is none.
     */
    public LYTMessageBody getBody() {
        // The body is read on every call and a new wrapper is built each time, so two calls return
        // different wrapper objects.
        LYTZMessageBody body = lytObject.getLytzMessageBody();
        // Subclasses must be tested before their parents: LYTZLosesMessageBody and
        // LYTZFileReceiptMessageBody extend LYTZTextMessageBody, so if the text check came first a
        // loses body would be wrapped as plain text.
        if (body instanceof LYTZLosesMessageBody) {
            return new LYTLosesMessageBody((LYTZLosesMessageBody) body);
        } else if (body instanceof LYTZFileReceiptMessageBody) {
            return new LYTFileReceiptMessageBody((LYTZFileReceiptMessageBody) body);
        } else if (body instanceof LYTZTextMessageBody) {
            return new LYTTextMessageBody((LYTZTextMessageBody) body);
        } else if (body instanceof LYTZImageMessageBody) {
            return new LYTImageMessageBody((LYTZImageMessageBody) body);
        } else if (body instanceof LYTZVoiceMessageBody) {
            return new LYTVoiceMessageBody((LYTZVoiceMessageBody) body);
        } else if (body instanceof LYTZNormalFileMessageBody) {
            return new LYTNormalFileMessageBody((LYTZNormalFileMessageBody) body);
        } else if (body instanceof LYTZVideoMessageBody) {
            return new LYTVideoMessageBody((LYTZVideoMessageBody) body);
        } else if (body instanceof LYTZSimpleVideoMessageBody) {
            return new LYTSimpleVideoMessageBody((LYTZSimpleVideoMessageBody) body);
        } else if (body instanceof LYTZLocationMessageBody) {
            // Unlike the other branches, the location wrapper is built from the body's latitude,
            // longitude and address rather than being handed the body object itself.
            LYTZLocationMessageBody location = (LYTZLocationMessageBody) body;
            return new LYTLocationMessageBody(location.getLatitude(), location.getLongitude(), location.getAddress());
        } else if (body instanceof LYTZATMessageBody) {
            return new LYTATMessageBody((LYTZATMessageBody) body);
        } else if (body instanceof LYTZCompoundMessageBody) {
            return new LYTCompoundMessageBody((LYTZCompoundMessageBody) body);
        } else if (body instanceof LYTZMassAidesMessageBody) {
            return new LYTMassAidesMessageBody((LYTZMassAidesMessageBody) body);
        } else if (body instanceof LYTZReadMessageBody) {
            return new LYTReadMessageBody((LYTZReadMessageBody) body);
        } else if (body instanceof LYTZRevokeMessageBody) {
            return new LYTRevokeMessageBody((LYTZRevokeMessageBody) body);
        } else if (body instanceof LYTZReadModelMesaageBody) {
            return new LYTReadModelMesaageBody((LYTZReadModelMesaageBody) body);
        } else if (body instanceof LYTZCustomMessageBody) {
            return new LYTCustomMessageBody((LYTZCustomMessageBody) body);
        } else if (body instanceof LYTZOwnMessageBody) {
            return new LYTOwnMessageBody((LYTZOwnMessageBody) body);
        } else if (body instanceof LYTZCMDMessageBody) {
            return new LYTCMDMessageBody((LYTZCMDMessageBody) body);
        } else if (body instanceof LYTZPushMessageBody) {
            return new LYTPushMessageBody((LYTZPushMessageBody) body);
        } else if (body instanceof LYTZLawyerNoticeMessageBody) {
            return new LYTLawyerNoticeMessageBody((LYTZLawyerNoticeMessageBody) body);
        } else if (body instanceof LYTZLawyerCommentMessageBody) {
            return new LYTLawyerCommentMessageBody((LYTZLawyerCommentMessageBody) body);
        } else if (body instanceof LYTZBombBoxMessageBody) {
            return new LYTBombBoxMessageBody((LYTZBombBoxMessageBody) body);
        } else if (body instanceof LYTZInteractiveMessageBody) {
            return new LYTInteractiveMessageBody((LYTZInteractiveMessageBody) body);
        } else if (body instanceof LYTZExtrasMessageBody) {
            return new LYTExtrasMessageBody((LYTZExtrasMessageBody) body);
        } else if (body instanceof LYTZVotingMessageBody) {
            return new LYTVotingMessageBody((LYTZVotingMessageBody) body);
        } else if (body instanceof LYTDVotingMessageBody) {
            return new LYTDeleteVotingMessageBody((LYTDVotingMessageBody) body);
        } else if (body instanceof LYTZGroupActivityMessageBody) {
            return new LYTGroupActivityMessageBody((LYTZGroupActivityMessageBody) body);
        } else if (body instanceof LYTDGroupActivityMessageBody) {
            return new LYTDelateGroupActivityMessageBody((LYTDGroupActivityMessageBody) body);
        } else if (body instanceof LYTZNotificationBody) {
            return new LYTNotificationBody((LYTZNotificationBody) body);
        }
        // Reached when the record has no body or its body class matches none of the branches
        // above.
        return null;
    }

    public String conversationId() {
        return lytObject.getConversationId();
    }

    public void setConversationId(String conversationId) {
        lytObject.setConversationId(conversationId);
    }

    public ChatType getChatType() {
        // The stored int is an index into ChatType.values(): 1 gives GroupChat, and a value
        // outside 0 to 4 throws ArrayIndexOutOfBoundsException. A fresh record holds 0, which
        // reads as Chat.
        return ChatType.values()[lytObject.getChatType()];
    }

    public void setChatType(int chatType) {
        lytObject.setChatType(chatType);
    }

    public String getFrom() {
        return lytObject.getFromId();
    }

    public void setFromId(String fromId) {
        lytObject.setFromId(fromId);
    }

    public String getTo() {
        return lytObject.getTo();
    }

    public String getMessageId() {
        return lytObject.getMsgId();
    }

    /**
     * Returns the same value as getMessageId; both read the record's msgId.
     */
    public String getMsgId() {
        return lytObject.getMsgId();
    }

    /**
     * The type code of the record (its body's, unless set otherwise).
     */
    public String getMessageType() {
        return lytObject.getMessageType();
    }

    public long getChatIndex() {
        return lytObject.getChatIndex();
    }

    public void setIndex(long chatIndex) {
        lytObject.setChatIndex(chatIndex);
    }

    public long getMsgTime() {
        return lytObject.getMsgTime();
    }

    public int getSendState() {
        return lytObject.getSendState();
    }

    public void setSendSate(int sendState) {
        lytObject.setSendState(sendState);
    }

    public void setResend(boolean resend) {
        lytObject.setResend(resend);
    }

    public int getReadModel() {
        return lytObject.getReadModel();
    }

    public void setReadModel(int readModel) {
        lytObject.setReadModel(readModel);
    }

    public int getOS() {
        return lytObject.getOs();
    }

    /**
     * The type code of the message's body; the record's when it has no body.
     */
    public static String getMessageType(LYTMessage message) {
        // Asks the body first, so the answer follows the body even if the record's messageType
        // field was set to something else afterwards; without a body it falls back to that field.
        LYTZMessageBody body = message.getLytObject().getLytzMessageBody();
        if (null != body) {
            return body.getMessageType();
        }
        return message.getMessageType();
    }

    /**
     * Fills in what a session row needs: appkey, sender and conversation id.
     */
    public static LYTMessage getSessionLYTMessage(LYTMessage message, String appkey, String userId) {
        // The message passed in is changed in place and also returned. The appkey is always
        // overwritten, while sender and conversation id are filled only when TextUtils.isEmpty
        // finds them null or empty.
        message.getLytObject().setAppkey(appkey);
        if (TextUtils.isEmpty(message.getFrom())) {
            message.setFromId(userId);
        }
        if (TextUtils.isEmpty(message.conversationId())) {
            // A one-to-one chat derives its conversation id from both parties via
            // LYTClient.createSessionId; any other chat type uses the target id itself, so a group
            // message to group G gets conversation id G.
            if (message.getChatType() == ChatType.Chat) {
                message.setConversationId(LYTClient.createSessionId(userId, message.getTo()));
            } else {
                message.setConversationId(message.getTo());
            }
        }
        return message;
    }

    /**
     * Parses a wire body of the given type code; null when the code has no body or it does not
     * parse.
     */
    public static LYTZMessageBody getMessage(String code, String content) {
        // Both inputs are required, even for the read model codes whose body ignores content.
        if (null == code || null == content) {
            return null;
        }
        Type type = null;
        // Linear search over all constants by code; an unknown code such as "0000" leaves type
        // null and the method returns null.
        for (Type t : Type.values()) {
            if (t.getName().equals(code)) {
                type = t;
            }
        }
        if (null == type) {
            return null;
        }
        // Any exception thrown while building a body, such as from malformed JSON, is caught and
        // printed, and the method then returns null just as for an unknown code.
        try {
            switch (type) {
                // Codes whose body is a plain string keep the content as it is; structured codes
                // parse it as JSON into the matching body class.
                case TXT:
                    return new LYTZTextMessageBody(content);
                case LOSES:
                    return new LYTZLosesMessageBody(content);
                case FILE_RECEIPT:
                    return new LYTZFileReceiptMessageBody(content);
                case MASSAIDES:
                    return new LYTZMassAidesMessageBody(content);
                case IMAGE:
                    return LYTGsonUtil.parseJsonWithGson(content, LYTZImageMessageBody.class);
                case VOICE:
                    return LYTGsonUtil.parseJsonWithGson(content, LYTZVoiceMessageBody.class);
                case FILE:
                    return LYTGsonUtil.parseJsonWithGson(content, LYTZNormalFileMessageBody.class);
                case VIDEO:
                    return LYTGsonUtil.parseJsonWithGson(content, LYTZVideoMessageBody.class);
                case SIMPLE_VIDEO:
                    return LYTGsonUtil.parseJsonWithGson(content, LYTZSimpleVideoMessageBody.class);
                case LOCATION:
                    return LYTGsonUtil.parseJsonWithGson(content, LYTZLocationMessageBody.class);
                case REVOKE:
                    return LYTGsonUtil.parseJsonWithGson(content, LYTZRevokeMessageBody.class);
                case READ:
                    return LYTGsonUtil.parseJsonWithGson(content, LYTZReadMessageBody.class);
                case AT:
                    // AT and IMAGE_TEXT content is a JSON array, parsed into a list of entries and
                    // wrapped in a single body.
                    return new LYTZATMessageBody(LYTGsonUtil.jsonToArrayList(content, LYTATMessageInfo.class));
                case IMAGE_TEXT:
                    return new LYTZCompoundMessageBody(LYTGsonUtil.jsonToArrayList(content, LYTCompoundMessageInfo.class));
                case GROUP_VOTING_CREATE:
                    return LYTGsonUtil.parseJsonWithGson(content, LYTZVotingMessageBody.class);
                case GROUP_VOTING_DELETE:
                    return LYTGsonUtil.parseJsonWithGson(content, LYTDVotingMessageBody.class);
                case GROUP_ACTIVITY_CREATE:
                    return LYTGsonUtil.parseJsonWithGson(content, LYTZGroupActivityMessageBody.class);
                case GROUP_ACTIVITY_DELETE:
                    return LYTGsonUtil.parseJsonWithGson(content, LYTDGroupActivityMessageBody.class);
                case SYSTEMMESSAGE:
                    return LYTGsonUtil.parseJsonWithGson(content, LYTZExtrasMessageBody.class);
                case NOTICE_LIST:
                    // A notice list is a JSON array of notice bodies, held together in one
                    // LYTZNotificationBodys.
                    return new LYTZNotificationBodys(LYTGsonUtil.jsonToArrayList(content, LYTZNotificationBody.class));
                case NOTICE_ADD:
                case NOTICE_DELETE:
                case NOTICE_SYN:
                    // Add, delete and sync notices share one class, so the parsed body is stamped
                    // with the code it arrived under; a null parse result fails on setMessageType
                    // and ends in the catch, giving null.
                    LYTZNotificationBody notice = LYTGsonUtil.parseJsonWithGson(content, LYTZNotificationBody.class);
                    notice.setMessageType(code);
                    return notice;
                case READMODELABNOMAL:
                case READMODELCLEAR:
                case READMODELNOMAL:
                    // The three read model codes carry nothing in content; the body holds only its
                    // code.
                    return new LYTZReadModelMesaageBody(code);
                case S_CUSTOMIZE:
                    return new LYTZCustomMessageBody(content);
                case S_OWN:
                    return new LYTZOwnMessageBody(content);
                case BOMBBOX:
                    return new LYTZBombBoxMessageBody(content);
                case PUSH:
                    return new LYTZPushMessageBody(content);
                case LAWERCOMMENT:
                    return new LYTZLawyerCommentMessageBody(content);
                case INTERACTIVE:
                    return new LYTZInteractiveMessageBody(content);
                case LAWYERNOTICE:
                    return new LYTZLawyerNoticeMessageBody(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The wire form of a body, the inverse of getMessage (as HandleMessageUtils writes it).
     */
    static String getContent(LYTZMessageBody body) {
        // Bodies that getMessage builds from a raw string return that string, list bodies return
        // their list as JSON, and the read model body returns an empty string. The text check also
        // catches loses and file receipt bodies, since they extend LYTZTextMessageBody.
        if (body instanceof LYTZTextMessageBody) {
            return ((LYTZTextMessageBody) body).getText();
        } else if (body instanceof LYTZMassAidesMessageBody) {
            return ((LYTZMassAidesMessageBody) body).getText();
        } else if (body instanceof LYTZATMessageBody) {
            return LYTGsonUtil.toJsonString(((LYTZATMessageBody) body).getLytatMessageInfos());
        } else if (body instanceof LYTZCompoundMessageBody) {
            return LYTGsonUtil.toJsonString(((LYTZCompoundMessageBody) body).getInfoList());
        } else if (body instanceof LYTZNotificationBodys) {
            return LYTGsonUtil.toJsonString(((LYTZNotificationBodys) body).getLytzNotificationBodies());
        } else if (body instanceof LYTZReadModelMesaageBody) {
            return "";
        } else if (body instanceof LYTZCustomMessageBody) {
            return ((LYTZCustomMessageBody) body).getContext();
        } else if (body instanceof LYTZOwnMessageBody) {
            return ((LYTZOwnMessageBody) body).getContext();
        } else if (body instanceof LYTZCMDMessageBody) {
            return ((LYTZCMDMessageBody) body).getContent();
        } else if (body instanceof LYTZPushMessageBody) {
            return ((LYTZPushMessageBody) body).getContent();
        } else if (body instanceof LYTZLawyerNoticeMessageBody) {
            return ((LYTZLawyerNoticeMessageBody) body).getContent();
        } else if (body instanceof LYTZLawyerCommentMessageBody) {
            return ((LYTZLawyerCommentMessageBody) body).getText();
        } else if (body instanceof LYTZBombBoxMessageBody) {
            return ((LYTZBombBoxMessageBody) body).getText();
        } else if (body instanceof LYTZInteractiveMessageBody) {
            return ((LYTZInteractiveMessageBody) body).getText();
        }
        // Every other body, such as an image or location body, is written whole as JSON, which is
        // the form getMessage parses for those codes.
        return LYTGsonUtil.toJsonString(body);
    }

    /**
     * A new outgoing message of this device (os 3) with a fresh id and the local time.
     */
    private static LYTMessage createSendMessage(LYTZMessageBody body, String to) {
        // One local time value feeds both the id and msgTime, so the digits in the id match the
        // message time.
        long time = LYTTimeUtils.getLocalTime();
        // A new record starts with chatType 0, which getChatType reads as Chat; of the create
        // methods here, only createReadModelMessage sets another chat type.
        LYTZMessage message = new LYTZMessage();
        // String concatenation runs left to right, so 3 is appended as a digit rather than added:
        // a time of 1234 gives "M12343" followed by 8 random digits.
        message.setMsgId("M" + time + 3 + LYTUtils.getRandom(8));
        message.setMsgTime(time);
        message.setOs(3);
        message.setTo(to);
        // Attaching the body also copies its type code into the record's messageType.
        message.setLytzMessageBody(body);
        return new LYTMessage(message);
    }

    public static LYTMessage createTxtSendMessage(String text, String to) {
        return createSendMessage(new LYTZTextMessageBody(text), to);
    }

    public static LYTMessage createReadModelMessage(String code, int chatType, String to) {
        LYTMessage message = createSendMessage(new LYTZReadModelMesaageBody(code), to);
        // Applied after creation, because createSendMessage leaves the chat type at 0.
        message.setChatType(chatType);
        return message;
    }

    public static LYTMessage createRevokeSendMessage(String messageId, String to) {
        // The revoke body names the message being revoked, while the new message gets its own
        // fresh id.
        return createSendMessage(new LYTZRevokeMessageBody(messageId), to);
    }

    public static LYTMessage createReadReceiptMessage(String messageId, long readIndex, String to) {
        return createSendMessage(new LYTZReadMessageBody(readIndex, messageId), to);
    }

    public static LYTMessage createLosesMessage(String text, String to) {
        return createSendMessage(new LYTZLosesMessageBody(text), to);
    }
}
