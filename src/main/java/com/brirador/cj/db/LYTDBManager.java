/*
 * Implements DBManagerImpl on one lazily opened SQLite database, addressing every table by the
 * full name the caller passes. Most methods first check through hasTable that the table exists and
 * turn a missing table into an empty, zero, null or false result instead of an SQL error. Messages
 * map to rows through values and toMessage, with the body rebuilt from the stored messageType and
 * content. Tables are tied by naming: session_list and conversation_info plus appkey+userId hold
 * one row per session, and "LYT" + appkey+userId + sessionId is that session's message table,
 * whose isRead=0 rows give the unread counts. initTable must run before the per-user tables are
 * used.
 */
package com.brirador.cj.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.brirador.cj.LYTClient;
import com.brirador.cj.bean.LYTGroupInfo;
import com.brirador.cj.bean.LYTGroupMember;
import com.brirador.cj.bean.LYTLawyerUser;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.LYTMMessage;
import com.brirador.cj.bean.LYTSessoinList;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTZFileMessageBody;
import com.brirador.cj.bean.msg.LYTZMessage;
import com.brirador.cj.bean.msg.LYTZMessageBody;
import com.brirador.cj.bean.msg.LYTZNotificationBody;
import com.brirador.cj.bean.msg.LYTZTextMessageBody;
import com.brirador.cj.bean.msg.LYTZVideoMessageBody;
import com.brirador.cj.cj.CJDbOpenHelper;
import com.brirador.cj.impl.DBManagerImpl;
import com.brirador.cj.utils.MesgUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The IM library's local store in "cjsdk.db". Every method takes the whole table name as
 * CJSessionManager builds it (prefix + appkey + userId [+ session id]). The database opens on first
 * use, with the context the client's init gave LYTClient.
 */
public class LYTDBManager implements DBManagerImpl {

    private static final String TAG = LYTDBManager.class.getSimpleName();
    /**
     * Rows sort by chatIndex, and rows with equal chatIndex keep the order in which save numbered
     * them through localIndx.
     */
    private static final String ORDER_ASC = "chatIndex ASC, localIndx ASC";
    private static final String ORDER_DESC = "chatIndex DESC, localIndx DESC";
    /**
     * Builds the group and member beans from JsonObjects assembled row by row.
     */
    private static final Gson GSON = new Gson();

    /**
     * Singleton created in get. db caches the open handle and is reopened by getDb whenever it is
     * found closed.
     */
    private static LYTDBManager instance;
    private SQLiteDatabase db;

    /**
     * The class lock is taken on every call, so threads racing on the first call still create a
     * single instance.
     */
    public static LYTDBManager get() {
        synchronized (LYTDBManager.class) {
            if (null == instance) {
                instance = new LYTDBManager();
            }
            return instance;
        }
    }

    /**
     * Synchronized so concurrent first calls open the database only once. It needs LYTClient to
     * already hold a Context, which the class comment ties to the client's init.
     */
    private synchronized SQLiteDatabase getDb() {
        if (null == db || !db.isOpen()) {
            Context context = LYTClient.get().getContext();
            // openDateBase creates the file but not its folder
            context.getDatabasePath("cjsdk.db").getParentFile().mkdirs();
            // The handle from CJDbOpenHelper is kept until a later call finds it closed.
            db = CJDbOpenHelper.getInstance(context).openDateBase();
        }
        return db;
    }

    /**
     * Wraps the table name in SQLite double-quote identifier quoting, so a name built from an
     * appkey and ids is read as one identifier even when it has characters a bare name could not.
     */
    private static String q(String table) {
        return "\"" + table + "\"";
    }

    /**
     * Selection args, which take no null: a null id matches the empty string.
     */
    private static String[] args(Object... values) {
        String[] strings = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            // For example, args(5L, null) gives {"5", ""}, so a null id matches only rows whose
            // value is the empty string, never NULL.
            strings[i] = null == values[i] ? "" : String.valueOf(values[i]);
        }
        return strings;
    }

    private boolean hasTable(String table) {
        // Looks up sqlite_master for a table of exactly that name. Nearly every read and write
        // runs this first, so a per-user or per-session table that was never made gives an empty
        // result instead of an SQLiteException.
        Cursor cursor = getDb().rawQuery("SELECT 1 FROM sqlite_master WHERE type='table' AND name=?", args(table));
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * A null where counts every row. A missing table counts 0, which the unread sums rely on for
     * sessions that have no message table yet.
     */
    private long count(String table, String where, String... selectionArgs) {
        if (!hasTable(table)) return 0;
        return DatabaseUtils.queryNumEntries(getDb(), q(table), where, selectionArgs);
    }

    /**
     * Returns the number of changed rows, 0 for a missing table. Callers treat a count above 0 as
     * success.
     */
    private int update(String table, ContentValues values, String where, String... selectionArgs) {
        if (!hasTable(table)) return 0;
        return getDb().update(q(table), values, where, selectionArgs);
    }

    private int delete(String table, String where, String... selectionArgs) {
        if (!hasTable(table)) return 0;
        return getDb().delete(q(table), where, selectionArgs);
    }

    /**
     * CONFLICT_REPLACE deletes a row that clashes on a primary key before inserting, so saving the
     * same key again overwrites the row, with unlisted columns falling back to their defaults. The
     * result is the new row id, or -1 for a missing table or a failed insert.
     */
    private long insert(String table, ContentValues values) {
        if (!hasTable(table)) return -1;
        return getDb().insertWithOnConflict(q(table), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Updates the row of the key, or inserts it when there is none.
     */
    private boolean upsert(String table, ContentValues values, String key, String id) {
        // The update runs first, and only when no row matched does the key join the values for an
        // insert. The caller's ContentValues therefore gain the key column. For example,
        // saveSession for a new conversation updates 0 rows and then inserts with sessionId set.
        if (update(table, values, key + "=?", args(id)) > 0) return true;
        values.put(key, id);
        return insert(table, values) != -1;
    }

    private static String string(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException for an absent column, so every
        // cursor passed to these helpers must carry each column named.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    private static int integer(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    private static long number(Cursor cursor, String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    // ---- messages

    private static ContentValues values(LYTMessage message) {
        // Maps every message column shared by the message tables and session_list. localIndx,
        // isSystem and localPath are left out: save sets the first two and saveFileLocalPath the
        // last, so an update through these values keeps them.
        LYTZMessage zMessage = message.getLytObject();
        ContentValues values = new ContentValues();
        values.put("chatType", zMessage.getChatType());
        values.put("os", zMessage.getOs());
        values.put("isDestroy", zMessage.getIsDestroy());
        values.put("isRead", zMessage.getIsRead());
        values.put("msgId", zMessage.getMsgId());
        values.put("appkey", zMessage.getAppkey());
        values.put("fromId", zMessage.getFromId());
        values.put("toId", zMessage.getTo());
        values.put("conversationId", zMessage.getConversationId());
        values.put("attr", zMessage.getAttr());
        // the body in its wire form, read back by LYTMessage.getMessage
        values.put("messageType", zMessage.getMessageType());
        values.put("content", zMessage.getContent());
        values.put("chatIndex", zMessage.getChatIndex());
        values.put("msgTime", zMessage.getMsgTime());
        values.put("sendState", zMessage.getSendState());
        values.put("atState", zMessage.getAtState());
        values.put("flagId", zMessage.getFlagId());
        // A video body stores its room status, so a roomStatus of 1 is saved as 1. Other messages
        // store their video flag as 1 or 0.
        if (zMessage.getLytzMessageBody() instanceof LYTZVideoMessageBody) {
            values.put("videoState", ((LYTZVideoMessageBody) zMessage.getLytzMessageBody()).getRoomStatus());
        } else {
            values.put("videoState", zMessage.isVideoState() ? 1 : 0);
        }
        values.put("readModel", zMessage.getReadModel());
        values.put("browse", zMessage.getBrowse());
        return values;
    }

    /**
     * Rebuilds an LYTMessage from any row with the message columns, whether from a message table,
     * the receipt table or a session_list row. isSystem and the secret timer columns are not read
     * back.
     */
    private static LYTMessage toMessage(Cursor cursor) {
        LYTZMessage zMessage = new LYTZMessage();
        zMessage.setChatType(integer(cursor, "chatType"));
        zMessage.setOs(integer(cursor, "os"));
        zMessage.setIsDestroy(integer(cursor, "isDestroy"));
        zMessage.setIsRead(integer(cursor, "isRead"));
        zMessage.setMsgId(string(cursor, "msgId"));
        zMessage.setAppkey(string(cursor, "appkey"));
        zMessage.setFromId(string(cursor, "fromId"));
        zMessage.setTo(string(cursor, "toId"));
        zMessage.setConversationId(string(cursor, "conversationId"));
        zMessage.setAttr(string(cursor, "attr"));
        String messageType = string(cursor, "messageType");
        String content = string(cursor, "content");
        zMessage.setMessageType(messageType);
        zMessage.setContent(content);
        zMessage.setChatIndex(number(cursor, "chatIndex"));
        zMessage.setMsgTime(number(cursor, "msgTime"));
        zMessage.setAtState(integer(cursor, "atState"));
        zMessage.setFlagId(string(cursor, "flagId"));
        // Only 1 reads back as true, so a stored room status of 2 comes back as false.
        zMessage.setVideoState(integer(cursor, "videoState") == 1);
        zMessage.setBrowse(integer(cursor, "browse"));
        zMessage.setLocalIndx(number(cursor, "localIndx"));
        zMessage.setSendState(integer(cursor, "sendState"));
        zMessage.setReadModel(integer(cursor, "readModel"));
        // The body is parsed from the wire form alone, so anything kept outside content, such as a
        // file's local path, has to be re-attached below.
        LYTZMessageBody body = LYTMessage.getMessage(messageType, content);
        String localPath = string(cursor, "localPath");
        // localPath lives only in its own column and is restored only onto file bodies. Other
        // types ignore it.
        if (null != localPath && body instanceof LYTZFileMessageBody) {
            ((LYTZFileMessageBody) body).setLocalPath(localPath);
        }
        // When getMessage yields no body, the LYTZMessage's body is left as it was rather than set
        // to null.
        if (null != body) {
            zMessage.setLytzMessageBody(body);
        }
        return new LYTMessage(zMessage);
    }

    /**
     * Reads all matching rows in the given order. limit is SQLite LIMIT text, and null means no
     * limit.
     */
    private List<LYTMessage> messages(String table, String where, String[] selectionArgs, String order, String limit) {
        List<LYTMessage> list = new ArrayList<>();
        if (!hasTable(table)) return list;
        Cursor cursor = getDb().query(q(table), null, where, selectionArgs, null, null, order, limit);
        try {
            while (cursor.moveToNext()) {
                list.add(toMessage(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private LYTMessage first(String table, String where, String[] selectionArgs, String order) {
        // Same query with LIMIT 1, giving the first row in the given order or null when there is
        // none.
        List<LYTMessage> list = messages(table, where, selectionArgs, order, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * count messages before (or after, isGT) chatIndex, oldest first.
     */
    private List<LYTMessage> page(String table, String filter, Object filterArg, long chatIndex, long count, boolean isGT) {
        // For example, page(t, null, null, 100, 20, false) selects chatIndex < 100 newest first,
        // limited to 20 rows such as 99 down to 80. The list is then reversed to 80..99, so both
        // directions return the oldest first.
        String where = isGT ? "chatIndex > ?" : "chatIndex < ?";
        String[] selectionArgs = args(chatIndex);
        if (null != filter) {
            where += " AND " + filter;
            // A filter with its own argument binds both placeholders with chatIndex first,
            // matching the WHERE order. A filter with no argument, such as isSystem=0, keeps the
            // single one.
            selectionArgs = null == filterArg ? selectionArgs : args(chatIndex, filterArg);
        }
        List<LYTMessage> list = messages(table, where, selectionArgs, isGT ? ORDER_ASC : ORDER_DESC, String.valueOf(count));
        if (!isGT) {
            Collections.reverse(list);
        }
        return list;
    }

    /**
     * Saves the message, or rewrites the row with its msgId; isSystem marks saveSystemMessage.
     */
    private boolean save(String tableName, LYTMessage message, String messageType, int isSystem) {
        // A missing table gives false and is not created here, so message tables must already
        // exist.
        if (!hasTable(tableName)) return false;
        ContentValues values = values(message);
        // A non-empty messageType replaces the one taken from the message for this row only.
        if (!TextUtils.isEmpty(messageType)) {
            values.put("messageType", messageType);
        }
        values.put("isSystem", isSystem);
        String msgId = message.getLytObject().getMsgId();
        // A known msgId is rewritten in place, keeping the row's _id, localIndx and localPath. A
        // message with no msgId always inserts a new row.
        if (!TextUtils.isEmpty(msgId) && update(tableName, values, "msgId=?", args(msgId)) > 0) {
            return true;
        }
        // A new row takes one more than the table's highest localIndx and starts at 1 in an empty
        // table: with rows at 1..7 the next is 8.
        values.put("localIndx", DatabaseUtils.longForQuery(getDb(), "SELECT IFNULL(MAX(localIndx), 0) + 1 FROM " + q(tableName), null));
        // This is a plain insert, not the REPLACE of insert(), so a constraint clash returns -1
        // and false.
        return getDb().insert(q(tableName), null, values) != -1;
    }

    /**
     * A server message as the history request turns it into an LYTMessage.
     */
    private static LYTMessage toMessage(LYTMMessage sMessage) {
        // Maps a history record onto the message fields. The server's numeric type goes through
        // MesgUtils.getMessageType to the type string used both for the body and for the
        // messageType column. Send state, at state and read model are not set from the record.
        LYTZMessage zMessage = new LYTZMessage();
        zMessage.setConversationId(sMessage.getSessionId());
        zMessage.setChatType(sMessage.getChatType());
        zMessage.setOs(sMessage.getOs());
        zMessage.setIsDestroy(sMessage.getFlag());
        zMessage.setIsRead(sMessage.getStatus());
        zMessage.setMsgId(sMessage.getMessageId());
        zMessage.setAppkey(sMessage.getAppKey());
        zMessage.setFromId(sMessage.getSendUserId());
        zMessage.setTo(sMessage.getTargetId());
        zMessage.setMsgTime(sMessage.getSendTime());
        zMessage.setChatIndex(sMessage.getChatIndex());
        zMessage.setAttr(sMessage.getAttr());
        String messageType = MesgUtils.getMessageType(sMessage.getMessageType());
        zMessage.setMessageType(messageType);
        zMessage.setContent(sMessage.getContent());
        zMessage.setLytzMessageBody(LYTMessage.getMessage(messageType, sMessage.getContent()));
        return new LYTMessage(zMessage);
    }

    @Override
    public boolean saveMessage(String tableName, LYTMessage message) {
        return save(tableName, message, null, 0);
    }

    /**
     * The callers pass the message type as the second argument.
     */
    @Override
    public boolean saveMessage(String tableName, String messageType, LYTMessage message) {
        // The type given here is written to the messageType column instead of the message's own
        // type.
        return save(tableName, message, messageType, 0);
    }

    @Override
    public boolean saveSystemMessage(String tableName, LYTMessage message) {
        // isSystem 1 keeps this row out of localMessageBarringSystemMessage.
        return save(tableName, message, null, 1);
    }

    @Override
    public long saveLawyerMessage(String tableName, LYTMMessage message) {
        // Reports 1 or 0 for success rather than a row id.
        return save(tableName, toMessage(message), null, 0) ? 1 : 0;
    }

    @Override
    public boolean isContainMessage(String tableName, LYTMessage message) {
        String msgId = message.getLytObject().getMsgId();
        // An empty msgId answers false without a query.
        return !TextUtils.isEmpty(msgId) && count(tableName, "msgId=?", args(msgId)) > 0;
    }

    @Override
    public LYTMessage getMessageState(String tableName, String messageId) {
        // Returns the whole stored row for the id, or null.
        return first(tableName, "msgId=?", args(messageId), null);
    }

    @Override
    public LYTMessage getMessageByFlagId(String tableName, String flagId) {
        // When several rows share the flagId, the newest by chatIndex and localIndx wins.
        return first(tableName, "flagId=?", args(flagId), ORDER_DESC);
    }

    @Override
    public LYTMessage getLastMessageByReadModel(String tableName, int type) {
        // type 8 skips the readModel filter and returns the table's newest message. Any other
        // value must equal the row's readModel.
        if (type == 8) {
            return first(tableName, null, null, ORDER_DESC);
        }
        return first(tableName, "readModel=?", args(type), ORDER_DESC);
    }

    @Override
    public LYTMessage getLastVideoMessage(String tableName) {
        // The flagId test narrows the rows in SQL, and the body type is checked afterwards in Java
        // because it is only known once content is parsed. The rows are scanned newest first and
        // the first video body is returned.
        for (LYTMessage message : messages(tableName, "flagId IS NOT NULL", null, ORDER_DESC, null)) {
            if (message.getLytObject().getLytzMessageBody() instanceof LYTZVideoMessageBody) {
                return message;
            }
        }
        return null;
    }

    @Override
    public long getChatIndex(String tableName) {
        if (!hasTable(tableName)) return 0;
        // IFNULL makes an empty table give 0 rather than NULL.
        return DatabaseUtils.longForQuery(getDb(), "SELECT IFNULL(MAX(chatIndex), 0) FROM " + q(tableName), null);
    }

    /**
     * The chat indexes of count messages before (or after, isGT) chatIndex, nearest first.
     */
    @Override
    public List<Long> queryMessageIndex(String tableName, long chatIndex, long count, boolean isGT) {
        List<Long> list = new ArrayList<>();
        if (!hasTable(tableName)) return list;
        // DISTINCT counts several rows sharing a chatIndex once. Going back, chatIndex > 0 leaves
        // out rows without a positive index. The bound count arrives as text, so CAST turns it
        // back into a number for LIMIT. For example, with indexes 3, 5, 5 and 8, chatIndex 9,
        // count 2 and isGT false, the result is 8, 5.
        Cursor cursor = getDb().rawQuery("SELECT DISTINCT chatIndex FROM " + q(tableName)
                + (isGT ? " WHERE chatIndex > ? ORDER BY chatIndex ASC" : " WHERE chatIndex < ? AND chatIndex > 0 ORDER BY chatIndex DESC")
                + " LIMIT CAST(? AS INTEGER)", args(chatIndex, count));
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    @Override
    public List<LYTMessage> localMessage(String tableName, long chatIndex, long count, boolean isGT) {
        return page(tableName, null, null, chatIndex, count, isGT);
    }

    @Override
    public List<LYTMessage> localMessage2(String tableName, long chatIndex, long count, boolean isGT) {
        // Runs the same query as localMessage.
        return page(tableName, null, null, chatIndex, count, isGT);
    }

    /**
     * Only messages of the read model (0 normal, 1 burn after reading).
     */
    @Override
    public List<LYTMessage> localMessage(int readModel, String tableName, long chatIndex, long count, boolean isGT) {
        // readModel is bound as the second argument after chatIndex.
        return page(tableName, "readModel=?", readModel, chatIndex, count, isGT);
    }

    @Override
    public List<LYTMessage> localMessageBarringSystemMessage(String tableName, long chatIndex, long count, boolean isGT) {
        // Leaves out the rows saved by saveSystemMessage.
        return page(tableName, "isSystem=0", null, chatIndex, count, isGT);
    }

    /**
     * userId is the table name of the user records that give each sender a name and icon.
     */
    @Override
    public List<LYTMessage> localLawyerMessage(String tableName, long chatIndex, long count, boolean isGT, String userId) {
        // Each sender costs one user_info lookup per message. Only a non-empty stored name or
        // picture overwrites the message's own.
        List<LYTMessage> list = page(tableName, null, null, chatIndex, count, isGT);
        for (LYTMessage message : list) {
            LYTLawyerUser user = getUserInfo("user_info" + userId, message.getLytObject().getFromId());
            if (null != user) {
                if (!TextUtils.isEmpty(user.userName)) message.getLytObject().setName(user.userName);
                if (!TextUtils.isEmpty(user.picture)) message.getLytObject().setIocn(user.picture);
            }
        }
        return list;
    }

    @Override
    public List<LYTMessage> retrievalMessage(String tableName, String txt) {
        List<LYTMessage> list = new ArrayList<>();
        // LIKE also matches the stored wire form of other message types, so only text bodies are
        // kept. A % or _ inside txt acts as a wildcard.
        for (LYTMessage message : messages(tableName, "content LIKE ?", args("%" + txt + "%"), ORDER_ASC, null)) {
            if (message.getLytObject().getLytzMessageBody() instanceof LYTZTextMessageBody) {
                list.add(message);
            }
        }
        return list;
    }

    @Override
    public List<LYTMessage> retrievalFile(String tableName, int type, String txt) {
        // type is bound as text against messageType, and a null txt becomes %% so every row of
        // that type matches.
        return messages(tableName, "messageType=? AND content LIKE ?", args(type, "%" + (null == txt ? "" : txt) + "%"), ORDER_ASC, null);
    }

    @Override
    public List<LYTMessage> getATMessageByATState(String tableName, int atState) {
        return messages(tableName, "atState=?", args(atState), ORDER_ASC, null);
    }

    @Override
    public boolean updateMessageTimeAndChatIndex(String tableName, String messageId, long localIndex, long chatIndex, long time, int state) {
        ContentValues values = new ContentValues();
        values.put("localIndx", localIndex);
        values.put("chatIndex", chatIndex);
        values.put("msgTime", time);
        values.put("sendState", state);
        return update(tableName, values, "msgId=?", args(messageId)) > 0;
    }

    /**
     * The ContentValues overload is picked by runtime type. Anything other than a Long or an
     * Integer must be a String or null, and null stores NULL.
     */
    private boolean updateColumn(String tableName, String column, Object value, String where, String... selectionArgs) {
        ContentValues values = new ContentValues();
        if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else {
            values.put(column, (String) value);
        }
        return update(tableName, values, where, selectionArgs) > 0;
    }

    @Override
    public boolean updateAtState(String tableName, String messageId, int atState) {
        return updateColumn(tableName, "atState", atState, "msgId=?", args(messageId));
    }

    @Override
    public boolean updateVideoState(String tableName, String messageId, int state) {
        return updateColumn(tableName, "videoState", state, "msgId=?", args(messageId));
    }

    @Override
    public boolean updateVoiceState(String tableName, String messageId, int state) {
        return updateColumn(tableName, "voiceState", state, "msgId=?", args(messageId));
    }

    @Override
    public boolean updateVideoStateByVideoId(String tableName, String videoId, int videoState) {
        // Matches by flagId, so every row carrying that video id changes.
        return updateColumn(tableName, "videoState", videoState, "flagId=?", args(videoId));
    }

    @Override
    public int getVideoStateById(String tableName, String id) {
        if (!hasTable(tableName)) return 0;
        // Returns the state of the newest row by _id for that flagId, or 0 when there is no such
        // row or no table.
        Cursor cursor = getDb().rawQuery("SELECT videoState FROM " + q(tableName) + " WHERE flagId=? ORDER BY _id DESC LIMIT 1", args(id));
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    @Override
    public boolean saveFileLocalPath(String tableName, String messageId, String path) {
        // The path is read back by toMessage and attached only to file bodies.
        return updateColumn(tableName, "localPath", path, "msgId=?", args(messageId));
    }

    /**
     * secretDelete is when the burn-after-reading timer ends, state its state.
     */
    @Override
    public boolean updateReadMessageSecretTimer(String tableName, String messageId, long secretDelete, int state) {
        // secretDelete has to be epoch milliseconds, because clearDeletableSecret compares it with
        // System.currentTimeMillis.
        ContentValues values = new ContentValues();
        values.put("secretTime", secretDelete);
        values.put("secretState", state);
        return update(tableName, values, "msgId=?", args(messageId)) > 0;
    }

    /**
     * Deletes the messages whose burn timer has ended.
     */
    @Override
    public int clearDeletableSecret(String tableName) {
        // secretTime > 0 keeps rows that never got a timer out of the delete. A row with
        // secretTime T goes once the current time in milliseconds reaches T.
        return delete(tableName, "secretTime > 0 AND secretTime <= ?", args(System.currentTimeMillis()));
    }

    @Override
    public boolean clearEphemeralityMessage(String tableName) {
        // Returns true whether or not anything was deleted or the table exists.
        delete(tableName, "readModel=1");
        return true;
    }

    @Override
    public boolean deleteEphemeralityMessageByChatIndex(String tableName, String sessionId, long chatIndex) {
        // Deletes only burn-after-reading rows at or below chatIndex, and always returns true.
        delete(tableName, "readModel=1 AND chatIndex <= ?", args(chatIndex));
        return true;
    }

    @Override
    public boolean deleteMesaageByMessageId(String tableName, String messageId) {
        return delete(tableName, "msgId=?", args(messageId)) > 0;
    }

    @Override
    public boolean clearMessage(String tableName) {
        // A null where deletes every row while the table itself stays.
        delete(tableName, null);
        return true;
    }

    // ---- unread counts

    @Override
    public long getUnreadMessagesCountBySessoinId(String tableName) {
        // isRead 0 marks unread, so this counts every unread row of one message table.
        return count(tableName, "isRead=0");
    }

    @Override
    public boolean resetMessageCountById(String tableName) {
        // messageCount 0 keeps none back, so every unread message is marked read.
        return resetMessageCountById(tableName, 0);
    }

    /**
     * Marks read all but the messageCount newest unread messages.
     */
    @Override
    public boolean resetMessageCountById(String tableName, int messageCount) {
        if (!hasTable(tableName)) return false;
        // The subquery picks the messageCount newest unread rows, by chatIndex then localIndx, and
        // keeps them out of the update. For example, with 5 unread and messageCount 2, the 3
        // oldest become read and 2 stay unread. CAST is needed because the limit is bound as text.
        getDb().execSQL("UPDATE " + q(tableName) + " SET isRead=1 WHERE isRead=0 AND _id NOT IN (SELECT _id FROM " + q(tableName)
                + " WHERE isRead=0 ORDER BY " + ORDER_DESC + " LIMIT CAST(? AS INTEGER))", args(messageCount));
        return true;
    }

    /**
     * Marks read the messages up to chatIndex (a sync from another device of the user).
     */
    @Override
    public boolean updateLYTMessageReadState(String tableName, String conversationId, long chatIndex) {
        // Returns true even when no row or table was found. conversationId plays no part in the
        // match.
        updateColumn(tableName, "isRead", 1, "isRead=0 AND chatIndex <= ?", args(chatIndex));
        return true;
    }

    /**
     * All unread messages of the user (appkey + userId).
     */
    @Override
    public long getAllUnreadMessagesCount(String tableName) {
        return unreadMessages(tableName, false);
    }

    /**
     * Unread messages of the sessions counted in the session list totals (disturb 0 or 1).
     */
    @Override
    public long getNumberofAllUnreadMessages(String tableName) {
        return unreadMessages(tableName, true);
    }

    /**
     * tableName here is appkey+userId. Each session_list row names the message table "LYT" +
     * tableName + sessionId, and that table's unread rows are summed. The LEFT JOIN gives
     * receiveType 0 to sessions without a conversation_info row. When counted is set, sessions
     * with any other receiveType than 0 or 1, such as 2, are skipped. A session without a message
     * table adds 0.
     */
    private long unreadMessages(String tableName, boolean counted) {
        long count = 0;
        if (!hasTable("session_list" + tableName)) return count;
        Cursor cursor = getDb().rawQuery("SELECT s.sessionId, IFNULL(c.receiveType, 0) FROM " + q("session_list" + tableName)
                + " s LEFT JOIN " + q("conversation_info" + tableName) + " c ON s.sessionId = c.sessionId", null);
        try {
            while (cursor.moveToNext()) {
                int disturb = cursor.getInt(1);
                if (!counted || disturb == 0 || disturb == 1) {
                    count += count("LYT" + tableName + cursor.getString(0), "isRead=0");
                }
            }
        } finally {
            cursor.close();
        }
        return count;
    }

    // ---- read receipts waiting to be sent (LYTR)

    @Override
    public void transferMessage(String tableName, String receiptTableName, String messageId) {
        // Copies the stored row through save. Because save rewrites by msgId, repeating the
        // transfer keeps one copy, which gets isSystem 0 and its own localIndx.
        LYTMessage message = getMessageState(tableName, messageId);
        if (null != message) {
            save(receiptTableName, message, null, 0);
        }
    }

    @Override
    public List<LYTMessage> queryTransferMessage(String tableName) {
        // Returns the whole receipt table, oldest first.
        return messages(tableName, null, null, ORDER_ASC, null);
    }

    @Override
    public boolean deleteMessageByLYR(String tableName, String messageId) {
        // Called once a receipt no longer has to wait; false when no row had that id.
        return delete(tableName, "msgId=?", args(messageId)) > 0;
    }

    // ---- sessions

    private LYTSessoinList toSession(Cursor cursor, String tableName) {
        // tableName must be appkey+userId, because the unread count reads the session's own table
        // "LYT" + tableName + sessionId. disturb is the alias computed in sessions, not a stored
        // column.
        String sessionId = string(cursor, "sessionId");
        LYTMessage message = toMessage(cursor);
        if (TextUtils.isEmpty(message.conversationId())) {
            // a session saved without a message
            message.setConversationId(sessionId);
            message.getLytObject().setTo(string(cursor, "sessionName"));
        }
        LYTSessoinList session = new LYTSessoinList();
        session.setLytMessage(message);
        session.setDisturb(integer(cursor, "disturb"));
        session.setMsgCount(count("LYT" + tableName + sessionId, "isRead=0"));
        return session;
    }

    private List<LYTSessoinList> sessions(String sessionTableName, String conversationTableName, String tableName, String sessionId) {
        List<LYTSessoinList> list = new ArrayList<>();
        if (!hasTable(sessionTableName)) return list;
        // The LEFT JOIN keeps sessions that have no conversation_info row, with disturb and order
        // taken as 0.
        String sql = "SELECT s.*, IFNULL(c.receiveType, 0) AS disturb FROM " + q(sessionTableName) + " s LEFT JOIN "
                + q(conversationTableName) + " c ON s.sessionId = c.sessionId";
        Cursor cursor;
        if (null == sessionId) {
            // A session with sessionOrder 1 comes before every session at 0, and ties go to the
            // newest msgTime.
            cursor = getDb().rawQuery(sql + " ORDER BY IFNULL(c.sessionOrder, 0) DESC, s.msgTime DESC", null);
        } else {
            // Selects the one session by id, with no ordering.
            cursor = getDb().rawQuery(sql + " WHERE s.sessionId=?", args(sessionId));
        }
        try {
            while (cursor.moveToNext()) {
                list.add(toSession(cursor, tableName));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    @Override
    public List<LYTSessoinList> getLocalSessionList(String tableName) {
        // Builds both table names from appkey+userId, which is also the tableName used for the
        // unread counts.
        return getLocalSessionList("session_list" + tableName, "conversation_info" + tableName, tableName);
    }

    /**
     * Sessions with their last message, disturb setting and unread count, top ones first, then the
     * newest.
     */
    @Override
    public List<LYTSessoinList> getLocalSessionList(String sessionTableName, String conversationTableName, String tableName) {
        return sessions(sessionTableName, conversationTableName, tableName, null);
    }

    @Override
    public LYTSessoinList getSimpleLocalSession(String sessionTableName, String conversationTableName, String tableName, String sessoinId) {
        List<LYTSessoinList> list = sessions(sessionTableName, conversationTableName, tableName, sessoinId);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The message becomes the last message of its conversation's session.
     */
    @Override
    public boolean saveSession(String tableName, LYTMessage message, String getUseId) {
        // Upserts on the conversation id. An existing session row takes every message column from
        // the message, and otherwise a new row is created.
        return upsert(tableName, values(message), "sessionId", message.conversationId());
    }

    @Override
    public boolean updateSession(String tableName, LYTMessage message, String getUseId) {
        // Unlike saveSession this never creates a row, so it is false for an unknown conversation.
        return update(tableName, values(message), "sessionId=?", args(message.conversationId())) > 0;
    }

    /**
     * A session without a message (system sessions): sessionId, state and name.
     */
    @Override
    public boolean saveSession(String tableName, String sessionId, int onLineStatus, String sessionName) {
        // Only onLineStatus and sessionName are written, so an existing row keeps its last-message
        // columns. A new row has none and toSession fills its id and name in.
        ContentValues values = new ContentValues();
        values.put("onLineStatus", onLineStatus);
        values.put("sessionName", sessionName);
        return upsert(tableName, values, "sessionId", sessionId);
    }

    @Override
    public long saveLawyerSessoin(String tableName, LYTMMessage message, String userId) {
        // Reports 1 or 0 rather than a row id.
        return saveSession(tableName, toMessage(message), userId) ? 1 : 0;
    }

    @Override
    public boolean updateSessionRead(String tableName, String sessionId, int state) {
        return updateColumn(tableName, "readState", state, "sessionId=?", args(sessionId));
    }

    @Override
    public boolean updateSessoinMessageState(String tableName, String sessionId, String messageId, long chatIndex, long msgTime, int sendState) {
        // Matched on both ids, so the session changes only while that message is still its last
        // one.
        ContentValues values = new ContentValues();
        values.put("chatIndex", chatIndex);
        values.put("msgTime", msgTime);
        values.put("sendState", sendState);
        return update(tableName, values, "sessionId=? AND msgId=?", args(sessionId, messageId)) > 0;
    }

    /**
     * Nulls the columns that identify and carry a message. chatIndex, msgTime and the flags keep
     * their values, so the session still sorts by its old msgTime, and toSession then treats it
     * like a session saved without a message.
     */
    private static ContentValues noMessage() {
        ContentValues values = new ContentValues();
        for (String column : Arrays.asList("msgId", "fromId", "toId", "conversationId", "attr", "messageType", "content", "flagId", "localPath")) {
            values.putNull(column);
        }
        return values;
    }

    /**
     * Keeps the session but drops its last message.
     */
    @Override
    public boolean clearSessoinMessage(String tableName, String sessoinId) {
        return update(tableName, noMessage(), "sessionId=?", args(sessoinId)) > 0;
    }

    /**
     * tableName is appkey + userId; drops the session's last message if it is messageId.
     */
    @Override
    public boolean deleteSessionMessageByMessageId(String tableName, String messageId, String sessionId) {
        // Matched on both ids, so nothing changes once a newer message has become the session's
        // last.
        return update("session_list" + tableName, noMessage(), "sessionId=? AND msgId=?", args(sessionId, messageId)) > 0;
    }

    @Override
    public boolean deleteSessionById(String tableName, String sessionId) {
        return delete(tableName, "sessionId=?", args(sessionId)) > 0;
    }

    /**
     * tableName is appkey + userId.
     */
    @Override
    public boolean querySessoin(String tableName, String sessoinId) {
        // Looks in session_list + tableName for a row with that id.
        return count("session_list" + tableName, "sessionId=?", args(sessoinId)) > 0;
    }

    // ---- conversation settings

    private boolean setConversation(String tableName, String sessionId, String column, int value) {
        // Upserts one setting on conversation_info. A new row takes DEFAULT 0 for the settings not
        // given.
        ContentValues values = new ContentValues();
        values.put(column, value);
        return upsert(tableName, values, "sessionId", sessionId);
    }

    @Override
    public int getReadModel(String tableName, String sessionId) {
        if (!hasTable(tableName)) return 0;
        Cursor cursor = getDb().rawQuery("SELECT readModel FROM " + q(tableName) + " WHERE sessionId=?", args(sessionId));
        try {
            // Returns 0 when the session has no settings row, the same as the column default.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    @Override
    public long setGroupEphemerality(String tableName, String sessionId, int state) {
        // Reports 1 or 0 rather than a row id.
        return setConversation(tableName, sessionId, "readModel", state) ? 1 : 0;
    }

    @Override
    public boolean changSessoinOrder(String tableName, String sessonId, int order) {
        return setConversation(tableName, sessonId, "sessionOrder", order);
    }

    @Override
    public boolean changSessoinReceiveType(String tableName, String sessonId, int receiveType) {
        return setConversation(tableName, sessonId, "receiveType", receiveType);
    }

    // ---- groups

    private List<LYTGroupInfo> groups(String tableName, String where, String[] selectionArgs) {
        List<LYTGroupInfo> list = new ArrayList<>();
        if (!hasTable(tableName)) return list;
        // Top groups come first. Each row is built into a JsonObject and parsed by Gson into
        // LYTGroupInfo, so the bean's field names must match these keys. admins and isTop are not
        // copied.
        Cursor cursor = getDb().query(q(tableName), null, where, selectionArgs, null, null, "isTop DESC", null);
        try {
            while (cursor.moveToNext()) {
                JsonObject json = new JsonObject();
                json.addProperty("groupId", string(cursor, "groupId"));
                json.addProperty("groupName", string(cursor, "groupName"));
                json.addProperty("groupPicture", string(cursor, "groupPicture"));
                json.addProperty("memberCount", integer(cursor, "memberCount"));
                json.addProperty("groupOwnerId", string(cursor, "groupOwnerId"));
                json.addProperty("state", string(cursor, "state"));
                list.add(GSON.fromJson(json, LYTGroupInfo.class));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    @Override
    public boolean saveGroupList(String tableName, LYTMGroup group) {
        // Name, picture, count and owner are upserted on groupId. An existing row keeps its
        // admins, state and isTop, while a new row gets NULL, NULL and 0.
        ContentValues values = new ContentValues();
        values.put("groupName", group.groupName);
        values.put("groupPicture", group.groupPicture);
        values.put("memberCount", group.memberCount);
        values.put("groupOwnerId", group.groupOwnerId);
        return upsert(tableName, values, "groupId", group.groupId);
    }

    @Override
    public boolean isContainGroup(String tableName, String sessionId) {
        return count(tableName, "groupId=?", args(sessionId)) > 0;
    }

    @Override
    public LYTGroupInfo getGroupInfoByGroupId(String tableName, String sessionId) {
        List<LYTGroupInfo> list = groups(tableName, "groupId=?", args(sessionId));
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<LYTGroupInfo> LocalGroupList(String tableName) {
        return groups(tableName, null, null);
    }

    /**
     * tableName is appkey + userId; the ids of the stored groups.
     */
    @Override
    public List<String> getLocalGroupAndChatRoomId(String tableName) {
        List<String> list = new ArrayList<>();
        if (!hasTable("group_info" + tableName)) return list;
        // Returns every stored group id in table order.
        Cursor cursor = getDb().rawQuery("SELECT groupId FROM " + q("group_info" + tableName), null);
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    @Override
    public boolean deleteGroupByGroupId(String tableName, String sessionId) {
        return delete(tableName, "groupId=?", args(sessionId)) > 0;
    }

    @Override
    public boolean updateGroupOwner(String tableName, String sessionId, String ownerId) {
        return updateColumn(tableName, "groupOwnerId", ownerId, "groupId=?", args(sessionId));
    }

    /**
     * Writes the name and picture the group carries.
     */
    @Override
    public boolean updateGroupInfo(String tableName, LYTMGroup group) {
        // Only the non-null fields are written. When both are null nothing runs and the result is
        // false.
        ContentValues values = new ContentValues();
        if (null != group.groupName) values.put("groupName", group.groupName);
        if (null != group.groupPicture) values.put("groupPicture", group.groupPicture);
        if (values.size() == 0) return false;
        return update(tableName, values, "groupId=?", args(group.groupId)) > 0;
    }

    @Override
    public boolean modifyGroupSet(String tableName, LYTMGroup group) {
        // state goes through updateColumn, so it must be a String, Long, Integer or null.
        return updateColumn(tableName, "state", group.state, "groupId=?", args(group.groupId));
    }

    /**
     * Puts the group on top (isFlag) or back.
     */
    @Override
    public void changeSessionOrder(String tableName, String sessionId, boolean isFlag) {
        // groups sorts by isTop DESC, so 1 brings the group to the front of the list.
        updateColumn(tableName, "isTop", isFlag ? 1 : 0, "groupId=?", args(sessionId));
    }

    /**
     * admins is a comma-joined list of ids. The id is removed first (one occurrence) and appended
     * again when adding, so adding an existing admin moves it to the end without a duplicate. For
     * example, "a,b" with add a gives "b,a", and then remove b gives "a". Without a group row the
     * result is false.
     */
    private boolean changeAdmins(String tableName, String groupId, String userId, boolean add) {
        if (!hasTable(tableName)) return false;
        Cursor cursor = getDb().rawQuery("SELECT admins FROM " + q(tableName) + " WHERE groupId=?", args(groupId));
        List<String> admins = new ArrayList<>();
        try {
            if (!cursor.moveToFirst()) return false;
            if (!TextUtils.isEmpty(cursor.getString(0))) {
                admins.addAll(Arrays.asList(cursor.getString(0).split(",")));
            }
        } finally {
            cursor.close();
        }
        admins.remove(userId);
        if (add) admins.add(userId);
        return updateColumn(tableName, "admins", TextUtils.join(",", admins), "groupId=?", args(groupId));
    }

    @Override
    public boolean addAdminFromGroup(String tableName, String groupId, String userId) {
        return changeAdmins(tableName, groupId, userId, true);
    }

    @Override
    public boolean removeAdminFromGroup(String tableName, String groupId, String userId) {
        return changeAdmins(tableName, groupId, userId, false);
    }

    // ---- members

    @Override
    public boolean saveMemberToGroup(String tableName, LYTGroupMember member) {
        ContentValues values = new ContentValues();
        values.put("userId", member.getUserId());
        values.put("userName", member.getUserName());
        values.put("position", member.getPosition());
        values.put("roleLevel", member.getRoleLevel());
        // Goes through the REPLACE insert, so a clash on the member table's key replaces the whole
        // row.
        return insert(tableName, values) != -1;
    }

    @Override
    public void saveInm(String tableName, String userId, String sessionId, String position, int userType) {
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("groupId", sessionId);
        values.put("position", position);
        values.put("userType", userType);
        insert(tableName, values);
    }

    @Override
    public void deleteInm(String tableName, String userId, String sessionId) {
        delete(tableName, "userId=? AND groupId=?", args(userId, sessionId));
    }

    /**
     * tableName is appkey + userId: the group's members from the join table, named from the
     * member table.
     */
    @Override
    public List<LYTGroupMember> localGroupMembers(String tableName, String sessionId) {
        List<LYTGroupMember> list = new ArrayList<>();
        if (!hasTable("ETINTERMEDIATEMEDIUM" + tableName)) return list;
        // The LEFT JOIN keeps members with no row in the member table, whose userName is then
        // null. userType from the join table is reported as roleLevel.
        Cursor cursor = getDb().rawQuery("SELECT i.userId, m.userName, i.position, i.userType FROM " + q("ETINTERMEDIATEMEDIUM" + tableName)
                + " i LEFT JOIN " + q("memebers" + tableName) + " m ON i.userId = m.userId WHERE i.groupId=?", args(sessionId));
        try {
            while (cursor.moveToNext()) {
                JsonObject json = new JsonObject();
                json.addProperty("userId", cursor.getString(0));
                json.addProperty("userName", cursor.getString(1));
                json.addProperty("position", cursor.getString(2));
                json.addProperty("roleLevel", cursor.getInt(3));
                list.add(GSON.fromJson(json, LYTGroupMember.class));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    // ---- notices

    @Override
    public boolean saveNotice(String tableName, String sessionId, LYTZNotificationBody body) {
        // notificationId is the primary key, so saving a notice again replaces it, readState
        // included.
        ContentValues values = new ContentValues();
        values.put("notificationId", body.getNotificationId());
        values.put("groupId", sessionId);
        values.put("targetId", body.getTargetId());
        values.put("title", body.getTitle());
        values.put("content", body.getContent());
        values.put("attach", body.getAttach());
        values.put("hasAttach", body.getHasAttach());
        values.put("createBy", body.getCreateBy());
        values.put("createId", body.getCreateId());
        values.put("createTime", body.getCreateTime());
        values.put("updateBy", body.getUpdateBy());
        values.put("updateTime", body.getUpdateTime());
        values.put("readState", body.getReadState());
        return insert(tableName, values) != -1;
    }

    @Override
    public boolean updateNoticeReadState(String tableName, String sessionId, String notificationId) {
        return updateColumn(tableName, "readState", 1, "groupId=? AND notificationId=?", args(sessionId, notificationId));
    }

    @Override
    public boolean deleteNoticeByNoticeId(String tableName, String sessionId, String notificationId) {
        return delete(tableName, "groupId=? AND notificationId=?", args(sessionId, notificationId)) > 0;
    }

    @Override
    public boolean isNotice(String tableName, String noticeId, long chatIndex) {
        // The pair (noticeId, chatIndex) is the notice table's primary key, so at most one row
        // matches.
        return count(tableName, "noticeId=? AND chatIndex=?", args(noticeId, chatIndex)) > 0;
    }

    @Override
    public boolean saveNoticeFlag(String tableName, String noticeId, long chatIndex) {
        ContentValues values = new ContentValues();
        values.put("noticeId", noticeId);
        values.put("chatIndex", chatIndex);
        // The REPLACE insert makes saving the same pair twice leave one row.
        return insert(tableName, values) != -1;
    }

    // ---- handled system notices (repeat_list)

    @Override
    public long saveSystemIndex(String tableName, String messageId, long chatIndex) {
        ContentValues values = new ContentValues();
        values.put("msgId", messageId);
        values.put("chatIndex", chatIndex);
        // repeat_list has no unique key, so each call adds a row. The result is the new row id or
        // -1.
        return insert(tableName, values);
    }

    /**
     * The row id of the pair, 0 if it was never saved.
     */
    @Override
    public int isContainSystemIndex(String tableName, String messageId, long chatIndex) {
        if (!hasTable(tableName)) return 0;
        // Returns the largest _id among matching rows, or 0 when none match. AUTOINCREMENT ids
        // start at 1, so 0 is never a real row.
        return (int) DatabaseUtils.longForQuery(getDb(), "SELECT IFNULL(MAX(_id), 0) FROM " + q(tableName) + " WHERE msgId=? AND chatIndex=?",
                args(messageId, chatIndex));
    }

    // ---- users

    @Override
    public LYTLawyerUser getUserInfo(String tableName, String userId) {
        if (!hasTable(tableName)) return null;
        // Returns null when there is no table or no row for the id.
        Cursor cursor = getDb().rawQuery("SELECT userId, userName, picture FROM " + q(tableName) + " WHERE userId=?", args(userId));
        try {
            if (!cursor.moveToFirst()) return null;
            LYTLawyerUser user = new LYTLawyerUser();
            user.userId = cursor.getString(0);
            user.userName = cursor.getString(1);
            user.picture = cursor.getString(2);
            return user;
        } finally {
            cursor.close();
        }
    }

    @Override
    public long saveUserInfo(String tableName, LYTLawyerUser userInfo) {
        ContentValues values = new ContentValues();
        values.put("userId", userInfo.userId);
        values.put("userName", userInfo.userName);
        values.put("picture", userInfo.picture);
        // userId is the primary key, so a repeat replaces the stored name and picture. The result
        // is the row id or -1.
        return insert(tableName, values);
    }

    // ---- tables

    @Override
    public boolean createTable(String sql) {
        // Runs any SQL given. An SQLException is logged and reported as false instead of thrown.
        try {
            getDb().execSQL(sql);
            return true;
        } catch (SQLException e) {
            Log.e(TAG, "createTable: " + e);
            return false;
        }
    }

    /**
     * The tables of one user (appkey + userId), made at login. Message tables are made per
     * conversation on the first save.
     */
    @Override
    public void initTable(String tableName) {
        // IF NOT EXISTS makes repeated calls harmless, and a failing statement is logged while the
        // rest still run. session_list carries the message columns besides its own, so each row
        // doubles as its session's last message for values and toMessage.
        createTable("CREATE TABLE IF NOT EXISTS " + q("session_list" + tableName)
                + " (sessionId TEXT PRIMARY KEY, sessionName TEXT, onLineStatus INTEGER DEFAULT 0, readState INTEGER DEFAULT 0, "
                + LYTMessageDao.COLUMNS + ")");
        // The DEFAULT 0 columns match the IFNULL(..., 0) used when sessions join this table.
        createTable("CREATE TABLE IF NOT EXISTS " + q("conversation_info" + tableName)
                + " (sessionId TEXT PRIMARY KEY, readModel INTEGER DEFAULT 0, receiveType INTEGER DEFAULT 0, sessionOrder INTEGER DEFAULT 0)");
        // Makes the R-prefixed table in the message layout that LYTMessageDao.getSql gives.
        createTable(LYTMessageDao.getSql("R" + tableName));
        createTable("CREATE TABLE IF NOT EXISTS " + q("group_info" + tableName)
                + " (groupId TEXT PRIMARY KEY, groupName TEXT, groupPicture TEXT, memberCount INTEGER DEFAULT 0, groupOwnerId TEXT,"
                + " admins TEXT, state TEXT, isTop INTEGER DEFAULT 0)");
        createTable(LYTGroupDao.getGroupMember(tableName));
        // The composite key lets a user belong to many groups with one row per group.
        createTable("CREATE TABLE IF NOT EXISTS " + q("ETINTERMEDIATEMEDIUM" + tableName)
                + " (userId TEXT, groupId TEXT, position TEXT, userType INTEGER DEFAULT 0, PRIMARY KEY (userId, groupId))");
        createTable("CREATE TABLE IF NOT EXISTS " + q("GROUP_NOTICE" + tableName)
                + " (notificationId TEXT PRIMARY KEY, groupId TEXT, targetId TEXT, title TEXT, content TEXT, attach TEXT, hasAttach TEXT,"
                + " createBy TEXT, createId TEXT, createTime INTEGER, updateBy TEXT, updateTime INTEGER, readState INTEGER DEFAULT 0)");
        createTable("CREATE TABLE IF NOT EXISTS " + q("notice" + tableName)
                + " (noticeId TEXT, chatIndex INTEGER, PRIMARY KEY (noticeId, chatIndex))");
        // The AUTOINCREMENT _id is what isContainSystemIndex returns for a saved pair.
        createTable("CREATE TABLE IF NOT EXISTS " + q("repeat_list" + tableName)
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, msgId TEXT, chatIndex INTEGER)");
        createTable("CREATE TABLE IF NOT EXISTS " + q("user_info" + tableName)
                + " (userId TEXT PRIMARY KEY, userName TEXT, picture TEXT)");
    }
}
