package com.brirador.cj.db;

/**
 * Group members of one user: "memebers" + appkey + userId.
 */
public class LYTGroupDao {

    public static String getGroupMember(String tableName) {
        return "CREATE TABLE IF NOT EXISTS \"memebers" + tableName
                + "\" (userId TEXT PRIMARY KEY, userName TEXT, position TEXT, roleLevel INTEGER DEFAULT 0)";
    }
}
