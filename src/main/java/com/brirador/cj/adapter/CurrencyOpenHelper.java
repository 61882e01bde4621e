/*
 * Opens the currency.db database at version 1 through the base helper and shares one lazily
 * created instance.
 */
package com.brirador.cj.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brirador.cj.BaseDbOpenHelper;

public class CurrencyOpenHelper extends BaseDbOpenHelper {
    private static volatile CurrencyOpenHelper instance;

    public CurrencyOpenHelper(Context context) {
        super(context, "currency.db", 1);
    }

    public static CurrencyOpenHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (CurrencyOpenHelper.class) {
                if (instance == null) {
                    // Only the first caller's context is used; the second null check under the
                    // lock keeps racing threads from building two.
                    instance = new CurrencyOpenHelper(context);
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
