/*
 * Runs a hold-to-talk voice recorder. Pressing the talk button checks the record permission and
 * schedules timerTask and voiceLevelTask on one Handler. Releasing the button, or reaching the
 * 60-second limit, calls finishRecording, which either discards the file or, after 200 ms, hands
 * its path and length in seconds to the RecordCallback. timerTask starts the MP3 recorder on its
 * first run, 300 ms after the press, then counts half-second ticks. The recording, cancelled,
 * timedOut and tickCount fields are shared by the touch listener, the runnables and
 * finishRecording, and startRecording resets them on each press.
 */
package com.dortevo.sdk.chatview.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.chatview.base.ChatBaseFragment;
import com.dortevo.sdk.evaluate.EvaluateDialog;
import com.dortevo.sdk.sdkinfo.SdkRunningClient;
import com.dortevo.sdk.util.AudioHelper;
import com.dortevo.sdk.util.DialogManager;
import com.dortevo.sdk.util.ToastUtil;

import java.io.File;

public class VoiceRecordPanel extends ChatBaseFragment {

    private View contentView = null;
    private TextView talkButton;
    /**
     * Created without a Looper argument, so its runnables run on the looper of the thread that
     * constructs the panel.
     */
    private Handler handler = new Handler();
    private String startTime;
    private boolean cancelled;
    private RecordCallback callback = null;
    private DialogManager dialogManager;
    /**
     * True only from timerTask's first run, which starts the recorder, until the end of
     * finishRecording; finishRecording uses it to decide whether there is a recorder to stop and a
     * file to delete.
     */
    private volatile boolean recording = false;
    private TextView pressedView = null;
    private File audioFile;
    /**
     * Half-second ticks counted after the recorder started; 0 means the press ended before the
     * first tick, which finishRecording treats as too short.
     */
    private int tickCount;
    /**
     * Set when the 60-second limit has already finished the recording, so the release that follows
     * does not call finishRecording a second time.
     */
    private boolean timedOut;

    public void setCallback(RecordCallback cb)
    {
        callback = cb;
    }

    @Override
    protected View onInitializeView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        contentView = inflater.inflate(R.layout.qysn_sdk_voice_press, container, false);
        talkButton =  contentView.findViewById(R.id.press_to_talk);
        init();
        return contentView;
    }


    private void init() {
        initDialog();
        bindTouchListener();
    }


    private void initDialog() {
        getActivity();
        dialogManager = new DialogManager(getActivity());
    }


    private void bindTouchListener() {
        talkButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                // x holds the vertical touch position relative to the button; while moving, more
                // than 100 px above its top or below its bottom switches the dialog to the cancel
                // hint.
                float x = event.getY();
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (x < -100 || x > v.getHeight() + 100)
                        dialogManager.wantToCancel();
                    else
                        dialogManager.recording();
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        long timeStart = SystemClock.currentThreadTimeMillis();
                        startTime = timeStart + "";
                        checkPermissionAndStart();
                        if (pressedView == null && pressedView != v) {
                            pressedView = (TextView) v;
                        }
                        pressedView.setBackgroundResource(R.drawable.qysn_talk_btn_bg_press);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        dialogManager.dimissDialog();
                        ((TextView) v).setText(mContext.getString(R.string.qysn_sdk_press_speak));
                        v.setBackgroundResource(R.drawable.qysn_talk_btn_bg);
                        // Only a release more than 100 px above the top counts as cancelling: y =
                        // -150 discards the recording, y = 50 keeps it.
                        if (x > -100)
                            cancelled = false;
                        else
                            cancelled = true;
                        if(!timedOut)
                            finishRecording();
                        break;
                }
                return true;
            }
        });
    }

    private void showPermissionDialog()
    {
        EvaluateDialog dlg = new EvaluateDialog(getActivity(), false, true);
        dlg.setTitleText(mContext.getString(R.string.qysn_apply_pemission));
        dlg.setDialogTexts(mContext.getString(R.string.qysn_sdk_please_open_record_pemission)
                ,mContext.getString(R.string.qysn_btn_cancel)
                ,mContext.getString(R.string.qysn_btn_confirm));
        dlg.setCallback(new EvaluateDialog.ButtonCallback() {
            @Override
            public void onButtonLeftCallback(Dialog dialog, boolean buttonView, boolean isChecked, int time) {

            }

            @Override
            public void onButtonRightCallback(Dialog dialog, boolean buttonView, boolean isChecked, int time) {
                Activity activity = getActivity();
                if(null != activity)
                    activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + activity.getPackageName())));
            }
        });
        dlg.show();
    }

    /**
     * Without record permission nothing is started, so the later release reaches finishRecording
     * with recording false and tickCount 0, and only the timers are stopped.
     */
    private void checkPermissionAndStart()
    {
        if(!(AudioHelper.get().isHasPermission(getContext())))
        {
            showPermissionDialog();
            return;
        }
        // Stops any playing audio before the microphone is used.
        AudioHelper.get().stopPlaying();
        startRecording();
    }

    // Ticks every 500 ms once recording has begun; 120 ticks is the 60-second limit
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // 120 ticks of 500 ms after the recorder starts make the 60-second limit; timedOut is
            // set before finishing so the release does not finish again.
            if(tickCount >= 120) {
                handler.removeCallbacks(this);
                timedOut = true;
                dialogManager.dimissDialog();
                finishRecording();
                ToastUtil.showTips(getActivity(),mContext.getString(R.string.qysn_sdk_record_last_60));
            }
            else {
                // The first run, 300 ms after the press, starts the recorder and counts no tick;
                // each later run adds one tick.
                if(!recording) {
                    recording = true;
                    audioFile = SdkRunningClient.getInstance().createAudioFile();
                    AudioHelper.get().startMP3Recorder(audioFile);
                    dialogManager.showRecordingDialog();
                    pressedView.setText(mContext.getString(R.string.qysn_sdk_release_cancle));
                }else
                    tickCount++;
                handler.postDelayed(this,500);
            }
        }
    };

    /**
     * Polled every 10 ms from the press until stopTimers removes it.
     */
    private Runnable voiceLevelTask = new Runnable() {
        @Override
        public void run() {
            int v = AudioHelper.get().getVoiceLevel(7);
            dialogManager.updateVoiceLevel(v);
            handler.postDelayed(this,10);
        }
    };

    private void startRecording()
    {
        tickCount = 0;
        timedOut = false;
        cancelled = false;
        // The 300 ms delay lets a quick tap end before the recorder is ever started.
        handler.postDelayed(timerTask,300);
        handler.post(voiceLevelTask);
    }

    private void stopTimers()
    {
        // This clears the timer and voice-level runnables. A queued onRecordFinished delivery
        // stays pending.
        handler.removeCallbacks(timerTask);
        handler.removeCallbacks(voiceLevelTask);
    }

    private void finishRecording()
    {
         // Only a started recorder is stopped here; a tap released within 300 ms never reached
         // timerTask.
         if(recording)
            AudioHelper.get().stopMP3Recorder();
         stopTimers();
        // A cancel, or a release before the first tick (about 800 ms after the press: the 300 ms
        // start delay plus one 500 ms tick), discards the recording; the too-short toast appears
        // only if the recorder had started and the user did not cancel.
        if (cancelled || tickCount < 1)
        {
            if(recording && !cancelled)
            {
                ToastUtil.showTips(getContext(),getContext().getString(R.string.qysn_record_less));
            }
            if(recording && null != audioFile)
                audioFile.delete();
        }
        else
        {
            // Without a callback, a valid recording is neither delivered nor deleted.
            if(null != callback) {
                // An empty file is dropped without a message, clearing recording before the early
                // return.
                if(null != audioFile && 0L == audioFile.length())
                {
                    recording = false;
                    return;
                }
                // Ticks are half seconds rounded up: 5 ticks give ceil(2.5) = 3 seconds, and 120
                // ticks give 60.
                final int seconds = (int)Math.ceil(tickCount / 2.0f);
                handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                // The path is read from audioFile when this runnable runs, 200 ms
                                // after the stop; the text argument is always empty here.
                                callback.onRecordFinished(audioFile.getAbsolutePath(), seconds,"");
                            }
                        }
                        ,200);
            }
        }
        recording = false;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Leaving the screen stops the recorder and both repeating runnables but does not reset
        // the recording flag.
        AudioHelper.get().stopMP3Recorder();
        stopTimers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AudioHelper.get().stopMP3Recorder();
    }


    /**
     * Receives the file path, the length in whole seconds and a text value, which this panel
     * passes as an empty string.
     */
    public static abstract interface RecordCallback {
        public void onRecordFinished(String filePath,int time,String txt);
    }

}
