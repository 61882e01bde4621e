package com.brirador.cj.db;

/**
 * Message tables: one per conversation, named "LYT" + appkey + userId + session id.
 */
public class LYTMessageDao {

    /**
     * The LYTZMessage fields and the local states. The session list keeps its last message in the
     * same columns.
     */
    static final String COLUMNS = "localIndx INTEGER DEFAULT 0, chatType INTEGER, os INTEGER, isDestroy INTEGER, isRead INTEGER DEFAULT 0, "
            + "msgId TEXT, appkey TEXT, fromId TEXT, toId TEXT, conversationId TEXT, attr TEXT, messageType TEXT, content TEXT, "
            + "chatIndex INTEGER DEFAULT 0, msgTime INTEGER DEFAULT 0, sendState INTEGER DEFAULT 0, atState INTEGER DEFAULT 0, flagId TEXT, "
            + "videoState INTEGER DEFAULT 0, voiceState INTEGER DEFAULT 0, readModel INTEGER DEFAULT 0, secretTime INTEGER DEFAULT 0, "
            + "secretState INTEGER DEFAULT 0, localPath TEXT, browse INTEGER DEFAULT 0, isSystem INTEGER DEFAULT 0";

    public static String getSql(String tableName) {
        return "CREATE TABLE IF NOT EXISTS \"LYT" + tableName + "\" (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMNS + ")";
    }
}
