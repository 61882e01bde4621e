/*
 * Opens the SQLite file "lawyersdk.db" at version 1 through the base helper, shared as one lazily
 * created instance.
 */
package com.brirador.cj.lawyer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brirador.cj.BaseDbOpenHelper;

/**
 * 单例
 */
public class LawyerOpenHelper extends BaseDbOpenHelper {

    private static LawyerOpenHelper instance;

    public LawyerOpenHelper(Context context) {
        super(context, "lawyersdk.db", 1);

    }

    public static LawyerOpenHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LawyerOpenHelper.class) {
                // Checked again under the lock so that threads racing past the first check create
                // only one helper.
                if (instance == null) {
                    // Later calls ignore their context and reuse the one passed first.
                    instance = new LawyerOpenHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public SQLiteDatabase openDateBase() {
        return null;
    }
}
