/*
 * Reads the host app's package name, version code and version name from the given Context. Both
 * version getters look up the PackageInfo of the context's own package with no flags through one
 * shared helper.
 */
package com.brirador.cj.cj.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The host app's package name and version.
 */
public class LYTSystemUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the calling app's own package, so the checked exception is
            // rethrown unchecked and callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
