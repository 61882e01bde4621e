/*
 * SQLiteOpenHelper base that opens the named database with the default cursor factory; creating
 * and upgrading the schema do nothing, and subclasses supply the database through openDateBase.
 */
package com.brirador.cj;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class BaseDbOpenHelper extends SQLiteOpenHelper {

    public BaseDbOpenHelper(Context context,String name,int version) {
        super(context, name, null, version);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }

    public abstract SQLiteDatabase openDateBase();
}
