/*
 * Static pass-throughs to Android's Log at info and error level, passing the tag and message
 * unchanged.
 */
package com.brirador.social.sdkLog;

import android.util.Log;

public class LogHelper {

    public static void printLogI(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void printLogE(String tag, String msg) {
        Log.e(tag, msg);
    }
}
