package com.dortevo.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.File;

/**
 * Records voice messages and plays them, one at a time. Android has no MP3 encoder, so the
 * "MP3" recorder writes AAC in an MPEG-4 container; MediaPlayer plays it whatever the file is
 * named.
 */
public class AudioHelper {
    private static final String TAG = "AudioHelper";
    private static AudioHelper instance;

    private MediaRecorder recorder;
    private MediaPlayer player;
    private OnPlayCompletionListener playListener;

    public interface OnPlayCompletionListener {
        void onCompletion();
    }

    public static synchronized AudioHelper get() {
        if (null == instance) {
            instance = new AudioHelper();
        }
        return instance;
    }

    public boolean isHasPermission(Context context) {
        return PackageManager.PERMISSION_GRANTED
                == ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
    }

    public synchronized void startMP3Recorder(File file) {
        stopMP3Recorder();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.e(TAG, "start recording failed", e);
            recorder.release();
            recorder = null;
        }
    }

    public synchronized void stopMP3Recorder() {
        if (null == recorder) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded; the file is then empty
            Log.w(TAG, "stop recording: " + e.getMessage());
        }
        recorder.release();
        recorder = null;
    }

    /**
     * Loudness of the recording since the last call, from 1 to max.
     */
    public synchronized int getVoiceLevel(int max) {
        if (null != recorder) {
            try {
                return Math.min(max, max * recorder.getMaxAmplitude() / 32768 + 1);
            } catch (IllegalStateException e) {
                Log.w(TAG, "voice level: " + e.getMessage());
            }
        }
        return 1;
    }

    public synchronized boolean isPlaying() {
        return null != player && player.isPlaying();
    }

    /**
     * Plays the file, stopping what played before. The listener is told when playback ends, at
     * the end of the file or by a stop.
     */
    public synchronized void startPlaying(File file, final OnPlayCompletionListener listener) {
        stopPlaying();
        player = new MediaPlayer();
        playListener = listener;
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying();
            }
        });
        try {
            player.setDataSource(file.getAbsolutePath());
            player.prepare();
            player.start();
        } catch (Exception e) {
            Log.e(TAG, "play failed: " + file, e);
            player.release();
            player = null;
            playListener = null;
            // told after the caller has marked the message as playing
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onCompletion();
                }
            });
        }
    }

    public synchronized void stopPlaying() {
        if (null == player) {
            return;
        }
        try {
            player.stop();
        } catch (IllegalStateException e) {
            // not started
        }
        player.release();
        player = null;
        OnPlayCompletionListener listener = playListener;
        playListener = null;
        if (null != listener) {
            listener.onCompletion();
        }
    }

    public void stopAll() {
        stopPlaying();
        stopMP3Recorder();
    }
}
