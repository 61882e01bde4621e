/*
 * Base for publish-only topics. It implements the subscribe and unsubscribe callbacks by logging
 * errors and leaves the receive and publish callbacks to subclasses.
 */
package com.brirador.social.mqtt.impl;

import android.util.Log;

/**
 * A topic that is only published to; subscribe results are just logged.
 */
public abstract class LYTSendTopicProcessor extends LYTTopicProcessor {
    private static final String TAG = "LYTSendTopicProcessor";

    public LYTSendTopicProcessor(String topic) {
        super(topic);
    }

    @Override
    public void onSubscribe(Throwable error) {
        // A null error means success and is not logged.
        if (null != error) {
            Log.e(TAG, "subscribe " + getTopic() + ": " + error);
        }
    }

    @Override
    public void onUnsubscribe(Throwable error) {
        if (null != error) {
            Log.e(TAG, "unsubscribe " + getTopic() + ": " + error);
        }
    }
}
