/*
 * Builds the recording dialog from a layout and keeps its icon, level bar and hint views.
 * recording, wantToCancel and updateVoiceLevel then restyle those views. Each of them does nothing
 * until showRecordingDialog has built a dialog, and again after dimissDialog clears it, so callers
 * can send level updates without checking the dialog's state.
 */
package com.dortevo.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortevo.sdk.R;

/**
 * The dialog shown while a voice message is recorded: the voice level, and whether releasing
 * sends or cancels.
 */
public class DialogManager {
    // levels reported by AudioHelper.getVoiceLevel(7)
    private static final int MAX_LEVEL = 7;

    private Activity activity;
    private Dialog dialog;
    private ImageView icon;
    private ProgressBar level;
    private TextView hint;

    public DialogManager(Activity activity) {
        this.activity = activity;
    }

    public void showRecordingDialog() {
        // Nothing is built for a missing or finishing activity.
        if (null == activity || activity.isFinishing()) {
            return;
        }
        dialog = new Dialog(activity, R.style.Qysn_BaseDialog);
        dialog.setContentView(R.layout.qysn_sdk_dialog_recorder);
        icon = (ImageView) dialog.findViewById(R.id.recorder_icon);
        level = (ProgressBar) dialog.findViewById(R.id.recorder_level);
        // A progress of 7 fills the bar, and a level of 1 shows one seventh.
        level.setMax(MAX_LEVEL);
        hint = (TextView) dialog.findViewById(R.id.recorder_hint);
        // Sets the send state before show, so the dialog appears with the right icon and hint.
        recording();
        dialog.show();
    }

    /**
     * Releasing now sends the recording.
     */
    public void recording() {
        if (null == dialog) {
            return;
        }
        icon.setImageResource(android.R.drawable.ic_btn_speak_now);
        level.setVisibility(ProgressBar.VISIBLE);
        hint.setText(R.string.qysn_sdk_slide_up_cancel);
        hint.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Releasing now cancels the recording.
     */
    public void wantToCancel() {
        if (null == dialog) {
            return;
        }
        icon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so the content does not
        // shift between the two states.
        level.setVisibility(ProgressBar.INVISIBLE);
        hint.setText(R.string.qysn_sdk_release_to_cancel);
        hint.setBackgroundResource(R.color.qysn_red);
    }

    public void updateVoiceLevel(int voiceLevel) {
        if (null == dialog) {
            return;
        }
        level.setProgress(voiceLevel);
    }

    public void dimissDialog() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when it was not showing, so later update calls are skipped until the next
        // showRecordingDialog.
        dialog = null;
    }
}
