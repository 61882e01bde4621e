/*
 * Shows text as a long toast, returning without showing anything when the context is null.
 */
package com.dortevo.sdk.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showTips(Context context, String tips) {
        if(context == null) return;
        Toast.makeText(context, tips, Toast.LENGTH_LONG).show();
    }
}
