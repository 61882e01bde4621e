/*
 * Converts dp to pixels with the screen density.
 */
package com.dortevo.sdk.util;

import android.content.Context;

public class DImenUtil {

    /**
     * dp to pixels, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // 11dp at density 1.5 gives 16.5 + 0.5, which truncates to 17.
        return (int) (dpValue * scale + 0.5f);
    }
}
