/*
 * Forwards debug messages to Android's Log.d.
 */
package com.dortevo.sdk.util;

import android.util.Log;

/**
 * Debug log.
 */
public class L {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
