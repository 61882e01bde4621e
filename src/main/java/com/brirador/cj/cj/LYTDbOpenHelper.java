/*
 * Builds a helper for the database file "LYT.db" at version 1, with one shared instance created on
 * first request.
 */
package com.brirador.cj.cj;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brirador.cj.BaseDbOpenHelper;

public class LYTDbOpenHelper extends BaseDbOpenHelper {

    private static LYTDbOpenHelper instance;

    public LYTDbOpenHelper(Context context) {
        super(context, "LYT.db", 1);
    }

    /**
     * Creates the instance from the first caller's context; later contexts are ignored and the
     * same object is returned. No lock is taken.
     */
    public static LYTDbOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LYTDbOpenHelper(context);
        }
        return instance;
    }


    @Override
    public SQLiteDatabase openDateBase() {
        return null;
    }

}
