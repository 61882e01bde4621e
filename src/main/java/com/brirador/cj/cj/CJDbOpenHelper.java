/*
 * Opens the SDK's SQLite file "cjsdk.db" at schema version 1 through BaseDbOpenHelper, with one
 * shared instance handed out by getInstance.
 */
package com.brirador.cj.cj;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brirador.cj.BaseDbOpenHelper;

public class CJDbOpenHelper extends BaseDbOpenHelper {
    private final Context myContext;
    private String DB_NAME = "cjsdk.db";//数据库名称

    private static volatile CJDbOpenHelper instance;

    public CJDbOpenHelper(Context context) {
        super(context, "cjsdk.db", 1);
        this.myContext = context;
    }
    /**
     * Double-checked locking on the volatile field builds a single instance. The context from the
     * first call is kept, and contexts from later calls are ignored.
     */
    public static CJDbOpenHelper getInstance(Context context){
        if(instance == null){
            synchronized (CJDbOpenHelper.class){
                if(instance == null){
                    instance= new CJDbOpenHelper(context);
                }
            }
        }
        return instance;
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    @Override
    public SQLiteDatabase openDateBase() {
        String myPath_new = myContext.getDatabasePath(DB_NAME).getPath();
        Log.e("openDateBase",":myPath222:"+myPath_new);
        // 打开数据库
        SQLiteDatabase db = SQLiteDatabase.openDatabase(myPath_new, null, 0x10000000 | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        return db;
    }
}
