package com.dortevo.sdk.chatview.touch;

import android.content.ContentResolver;
import android.content.Context;

public class ResourceUtil {

    /**
     * android.resource URI of a resource of this package, as a string Glide can load.
     */
    public static String getResourcePath(Context context, int resId) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId;
    }
}
