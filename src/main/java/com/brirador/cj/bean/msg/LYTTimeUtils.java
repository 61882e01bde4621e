/*
 * Gives the current device clock time as milliseconds since the Unix epoch.
 */
package com.brirador.cj.bean.msg;

public class LYTTimeUtils {
    public static long getLocalTime() {
        return System.currentTimeMillis();
    }
}
