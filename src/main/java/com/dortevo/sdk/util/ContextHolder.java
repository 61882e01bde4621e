package com.dortevo.sdk.util;

import android.content.Context;

/**
 * Holds the application context for the SDK's static parts; null until init.
 */
public class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();
    private volatile Context context;

    public static ContextHolder get() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
