/*
 * Static helpers that read and write ChatMessage rows through the OrmLite DAO handed out by the
 * DatabaseHelper singleton. Each method fetches the cached DAO and builds one create, update,
 * query or clear statement. Every exception is caught and printed, and the method falls back to 0,
 * false or an empty list, so callers cannot tell a failure from a miss. Update methods match rows
 * by primary id or by the msgId or src column, and return the count of rows changed. The two
 * failure queries also read the room id held in SdkStore to filter what they return.
 */
package com.dortevo.sdk.bean;

import android.content.Context;
import android.text.TextUtils;

import com.dortevo.sdk.database.DatabaseHelper;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.model.SendChatResult;
import com.dortevo.sdk.service.SdkStore;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableUtils;
import com.dortevo.sdk.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ChatMsgDao {


    /**
     * 增
     */
    public static int save(Context context,ChatMessage chatMessage) {
        // Stays 0 when the DAO is missing or create throws; otherwise it holds the row count that
        // create returns.
        int isSave = 0;
        try {
            // getDao caches DAOs by class name, so repeated calls from any method here reuse one
            // DAO instance.
            Dao<ChatMessage,String> chatMessageDao = DatabaseHelper.getInstance(context).getDao(ChatMessage.class);
            if(null != chatMessageDao){
                isSave = chatMessageDao.create(chatMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSave;
    }

    /**
     * 修改
     * @param context
     * @param id
     * @param sendState
     * @return
     */
    public static int updateSendState(Context context,int id,int sendState) {
        // Count of rows whose sendState was set; 0 when no row has this id or the update throws.
        int i = 0;
        try {
            Dao<ChatMessage,Integer> chatMessageDao = DatabaseHelper.getInstance(context).getDao(ChatMessage.class);
            if(null != chatMessageDao){
                UpdateBuilder<ChatMessage, Integer> builder = chatMessageDao.updateBuilder();
                builder.updateColumnValue("sendState", sendState);
                // idEq matches the table's id field, so this overload targets one row by primary
                // key, while updateSendState2 matches by msgId instead.
                builder.where().idEq(id);
                i = builder.update();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * 修改
     * @param context
     * @param msgId
     * @param sendState
     * @return
     */
    public static int updateSendState2(Context context,String msgId,int sendState) {
        int i = 0;
        try {
            Dao<ChatMessage,String> chatMessageDao = DatabaseHelper.getInstance(context).getDao(ChatMessage.class);
            if(null != chatMessageDao){
                UpdateBuilder<ChatMessage, String> builder = chatMessageDao.updateBuilder();
                builder.updateColumnValue("sendState", sendState);
                // Every row whose msgId column equals the given msgId receives the new sendState,
                // and the return value counts them all.
                builder.where().eq("msgId", msgId);
                i = builder.update();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * 修改
     * @param context
     * @param id
     * @param wds
     * @param src
     * @param localFile
     * @return
     */
    public static int updateSendState(Context context,int id, String wds, String src, String localFile) {
        int i = 0;
        // A null src skips the write and returns 0, so wds and localFile are never updated without
        // src; wds and localFile are written exactly as given, null included.
        if(null != src){
            try {
                Dao<ChatMessage,Integer> chatMessageDao = DatabaseHelper.getInstance(context).getDao(ChatMessage.class);
                if(null != chatMessageDao){
                    UpdateBuilder<ChatMessage, Integer> builder = chatMessageDao.updateBuilder();
                    builder.updateColumnValue("wds", wds);
                    builder.updateColumnValue("src", src);
                    builder.updateColumnValue("localFile", localFile);
                    builder.where().idEq(id);
                    i = builder.update();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return i;
    }

    public static int updateAudioFile(Context context, String src, String localFile) {
        int i = 0;
        // Sets localFile on every row whose src equals the given src, so several messages sharing
        // one src all get the same local file; a null src returns 0 without touching the database.
        if(null != src){
            try {
                Dao<ChatMessage,String> chatMessageDao = DatabaseHelper.getInstance(context).getDao(ChatMessage.class);
                if(null != chatMessageDao){
                    UpdateBuilder<ChatMessage, String> builder = chatMessageDao.updateBuilder();
                    builder.updateColumnValue("localFile", localFile);
                    builder.where().eq("src", src);
                    i = builder.update();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return i;
    }

    /**
     * 修改
     * @param context
     * @param id
     * @param unread
     * @return
     */
    public static int updateUnread(Context context,int id,boolean unread) {
        int i = 0;
        try {
            Dao<ChatMessage,Integer> chatMessageDao = DatabaseHelper.getInstance(context).getDao(ChatMessage.class);
            if(null != chatMessageDao){
                UpdateBuilder<ChatMessage, Integer> builder = chatMessageDao.updateBuilder();
                // Writes the boolean into the unread column of the single row with this primary
                // id.
                builder.updateColumnValue("unread", unread);
                builder.where().idEq(id);
                i = builder.update();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * 修改
     * @param context
     * @param msgId
     * @param sessionId
     * @return
     */
    public static int updateSessionId(Context context,String msgId,String sessionId) {
        int i = 0;
        try {
            Dao<ChatMessage,String> chatMessageDao = DatabaseHelper.getInstance(context).getDao(ChatMessage.class);
            if(null != chatMessageDao){
                UpdateBuilder<ChatMessage, String> builder = chatMessageDao.updateBuilder();
                builder.updateColumnValue("sessionId", sessionId);
                // Links the message with this msgId to a session; queryFailureMessage later keeps
                // only rows whose sessionId equals the current room id.
                builder.where().eq("msgId", msgId);
                i = builder.update();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * 修改
     * @param context
     * @param id
     * @param chatDto
     * @return
     */
    public static int update(Context context,int id, SendChatResult.ChatDto chatDto) {
        int i = 0;
        // A null chatDto returns 0 without opening the DAO.
        if(null != chatDto) {
            try {
                Dao<ChatMessage, Integer> chatMessageDao = DatabaseHelper.getInstance(context).getDao(ChatMessage.class);
                if (null != chatMessageDao) {
                    UpdateBuilder<ChatMessage, Integer> builder = chatMessageDao.updateBuilder();
                    // Copies five values from chatDto onto the row in one UPDATE; the column names
                    // are plain strings, so renaming a ChatMessage field means changing them here
                    // too.
                    builder.updateColumnValue("chatId", chatDto.getChatId());
                    builder.updateColumnValue("tm", chatDto.getTm());
                    builder.updateColumnValue("curcs", chatDto.getCurcs());
                    builder.updateColumnValue("index", chatDto.getIndex());
                    builder.updateColumnValue("state", chatDto.getState());
                    builder.where().idEq(id);
                    i = builder.update();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return i;
    }


    /**
     * Pages through one topic's messages with the highest _id first: offset 0 with limit 20
     * returns the 20 highest ids, and offset 20 returns the next 20.
     */
    public static List<ChatMessage> query(Context context, long topicId, long offset, long limit){
        List<ChatMessage> list = new ArrayList<>();
        try {
            Dao<ChatMessage, String> chatMessageDao = DatabaseHelper.getInstance(context).getDao(ChatMessage.class);
            if (null != chatMessageDao) {
                QueryBuilder<ChatMessage,String> qb = chatMessageDao.queryBuilder();
                qb.where().eq("topicId", topicId);
                qb.orderBy("_id", false).offset(offset).limit(limit);
                list = chatMessageDao.query(qb.prepare());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 查询未发送成功
     */
    public static List<ChatMessage> queryFailureMessage(Context context) {
        // Starts empty so that a missing DAO or an exception yields an empty list rather than
        // null.
        List<ChatMessage> list = new ArrayList<>();
        try {
            Dao<ChatMessage,String> chatMessageDao = DatabaseHelper.getInstance(context).getDao(ChatMessage.class);
            if(null == chatMessageDao){
                return list;
            }
            QueryBuilder<ChatMessage,String> qb = chatMessageDao.queryBuilder();
            // Selects rows whose sendState is 3 or 1 across every session; the room filtering
            // below narrows them.
            qb.where().eq("sendState", 3).or().eq("sendState", 1);
            list = chatMessageDao.query(qb.prepare());
            // Returns the raw query result as is whenever Util.isNotEmpty rejects it.
            if(!Util.isNotEmpty(list)){
                return list;
            }

            // With no room id the method returns an empty list; with one, only rows whose
            // sessionId equals it are kept.
            String roomId = SdkStore.getRoomId();
            if(!TextUtils.isEmpty(roomId)){
                //删除
                for (int i = list.size() - 1; i >= 0; i--) {
                    if(!roomId.equals(list.get(i).getSessionId())){
                        list.remove(i);
                    }
                }
                return list;
            }else{
                return new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 查询未发送成功
     */
    public static List<ChatMessage> queryFailureMessageByNoSessionId(Context context) {
        // Runs the same query as queryFailureMessage but inverts the room check: results come back
        // only while no room id is set, and then only rows with a null sessionId.
        List<ChatMessage> list = new ArrayList<>();
        try {
            Dao<ChatMessage,String> chatMessageDao = DatabaseHelper.getInstance(context).getDao(ChatMessage.class);
            if(null == chatMessageDao){
                return list;
            }
            QueryBuilder<ChatMessage,String> qb = chatMessageDao.queryBuilder();
            qb.where().eq("sendState", 3).or().eq("sendState", 1);
            list = chatMessageDao.query(qb.prepare());
            if(!Util.isNotEmpty(list)){
                return list;
            }

            String roomId = SdkStore.getRoomId();
            int size = list.size();
            // isRemove is true when roomId is null or empty; once a room id is set, this method
            // returns an empty list.
            boolean isRemove = TextUtils.isEmpty(roomId);
            if(isRemove) {
                for (int i = size - 1; i >= 0; i--) {
                    // Drops any row that has a sessionId, even an empty one, keeping only rows
                    // never linked to a session.
                    if(null != list.get(i).getSessionId()){
                        list.remove(i);
                    }
                }
                return list;
            }else{
                return new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 服务端是否结束会话
     */
    public static boolean isServerEndSession(Context context) {
        // Returns true only when at least one stored row has itp 7; a missing DAO or an exception
        // gives false.
        List<ChatMessage> list = new ArrayList<>();
        try {
            Dao<ChatMessage,String> chatMessageDao = DatabaseHelper.getInstance(context).getDao(ChatMessage.class);
            if(null == chatMessageDao){
                return false;
            }
            QueryBuilder<ChatMessage,String> qb = chatMessageDao.queryBuilder();
            qb.where().eq("itp", 7);
            list = chatMessageDao.query(qb.prepare());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list.size() > 0;

    }

    public static void deleteAll(Context context){
        try {
            Dao<ChatMessage, String> chatMessageDao = DatabaseHelper.getInstance(context).getDao(ChatMessage.class);
            if (null == chatMessageDao) {
                return;
            }
            // clearTable deletes every ChatMessage row but keeps the table, so later saves work
            // without re-creating it.
            TableUtils.clearTable(chatMessageDao.getConnectionSource(), ChatMessage.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
