/*
 * Single OrmLite helper for the SQLite file that holds the ChatMessage table, with a DAO cache
 * keyed by class name. getInstance creates it once from the application context, getDao fills the
 * cache lazily, and close releases the connection and empties the cache. Any change of schema
 * version drops the ChatMessage table and rebuilds it, discarding stored messages.
 */
package com.dortevo.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dortevo.sdk.model.ChatMessage;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
       private static DatabaseHelper instance;
        private Map<String, Dao> daoMap = new HashMap<>();

        private DatabaseHelper(Context context) {
            // Schema version 6; raising it makes onUpgrade drop the table and lose every stored
            // row.
            super(context, "71chat_sdk.db", null, 6);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                TableUtils.createTable(connectionSource, ChatMessage.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
                              int oldVersion, int newVersion) {
            try {
                // The true flag ignores errors such as a missing table, so the rebuild in onCreate
                // still runs.
                TableUtils.dropTable(connectionSource, ChatMessage.class, true);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            onCreate(database, connectionSource);
        }

        public synchronized static DatabaseHelper getInstance(Context context) {
            // Using the application context keeps the singleton from holding on to an Activity.
            context = context.getApplicationContext();
            if (instance == null) {
                synchronized (DatabaseHelper.class) {
                    if (instance == null)
                        instance = new DatabaseHelper(context);
                }
            }
            return instance;
        }

        @Override
        public synchronized Dao getDao(Class clazz) throws SQLException {
            Dao dao = null;
            String className = clazz.getSimpleName();

            if (daoMap.containsKey(className)) {
                dao = daoMap.get(className);
            }
            if (dao == null) {
                dao = super.getDao(clazz);
                daoMap.put(className, dao);
            }
            return dao;
        }

        @Override
        public void close() {
            super.close();
            for (String key : daoMap.keySet()) {
                Dao dao = daoMap.get(key);
                dao = null;
            }
            // Emptying the map makes getDao fetch fresh DAOs if the helper is used again after
            // close.
            daoMap.clear();
        }
    }
