package com.dortevo.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.dortevo.sdk.R;

/**
 * Builds the SDK's loading dialog, sized from the screen of the last activity shown.
 */
public class DialogUtil {
    private static int screenWidth;

    /**
     * Records the activity's screen width, which the dialogs built later are sized from.
     */
    public static void setScreenParams(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
    }

    /**
     * A dialog with a progress spinner and a text (R.id.loading_tv); back cancels it.
     */
    public static Dialog createLoadingViewDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.Qysn_BaseDialog);
        dialog.setContentView(R.layout.qysn_sdk_dialog_loading);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (null != window && screenWidth > 0) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = screenWidth / 2;
            window.setAttributes(params);
        }
        return dialog;
    }
}
