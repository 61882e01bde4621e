/*
 * Keeps an MQTT heartbeat going through Android Handler messages. sendHeartbeatMessage queues a
 * non-empty text on the given handler one minute ahead. When that handler is a HeartbeatHandler,
 * each delivery sends the text through LYTMQTTClient and queues another HEART message a minute
 * later, so one call starts a repeating cycle.
 */
package com.brirador.cj.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.brirador.cj.BaseProcessor;
import com.brirador.social.manager.LYTMQTTClient;

public final class HeartbeatMessage {

    private String message;
    private final Handler handler;

    public HeartbeatMessage(Handler handler) {
        this.handler = handler;
    }

    public synchronized void sendHeartbeatMessage(int what, String message) {
        if (null != message && !TextUtils.isEmpty(message)) {
            if (what == BaseProcessor.HEART) {
                // Only HEART entries are cleared, so a repeat call restarts the timer instead of
                // stacking cycles. Other what codes queue without clearing.
                this.handler.removeMessages(BaseProcessor.HEART);//先全部清除掉
            }
            this.message = message;
            Message msg = handler.obtainMessage(what, message);
            this.handler.sendMessageDelayed(msg, 60 * 1000);//1分钟
        }
    }


    public static class HeartbeatHandler extends Handler {
        public HeartbeatHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            String message = (String) msg.obj;
            Log.e("HeartbeatMessage", "心跳消息::" + message);
            // An empty text stops the cycle, since nothing is queued again.
            if (!TextUtils.isEmpty(message)) {
                LYTMQTTClient.get().sendHeartbeatMessage(message);
                sendMessageDelayed(obtainMessage(BaseProcessor.HEART, message), 60 * 1000);//1分钟
            } else {
                Log.e("HeartbeatHandler", "心跳异常:: message is null");
            }
        }
    }

}
