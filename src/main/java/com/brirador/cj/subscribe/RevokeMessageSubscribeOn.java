/*
 * Decides whether a stored message may be revoked and reports the outcome through
 * sessionManager.onRevokeMessage with a numeric code. build() submits the check to LYTClient's
 * executor and returns super.build() without waiting for it. subscribeActual is empty, so the
 * outcome travels only through onRevokeMessage. The check loads the message, then compares the
 * server time with the message time against a two-minute limit.
 */
package com.brirador.cj.subscribe;

import android.util.Log;

import com.brirador.cj.LYTClient;
import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import retrofit2.Response;
import com.brirador.cj.base.CJBaseChatManager;
import com.brirador.cj.bean.SystemTimeMillis;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.cj.CJMChatManager;
import com.brirador.cj.impl.SessionManagerImpl;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 *消息撤回
 */
public class RevokeMessageSubscribeOn extends CJMChatManager {

    private final String sessoinId;
    private final String messageId;
    /**
     * Revoke window in milliseconds: 2 * 60 * 1000 = 120000.
     */
    private long time = 2 * 60 * 1000;

    public RevokeMessageSubscribeOn(SessionManagerImpl sessionManager, SocialConfig mSocialConfig,
                                    String sessoinId, String messageId) {
        super(sessionManager, mSocialConfig);
        this.sessoinId = sessoinId;
        this.messageId = messageId;
    }

    @Override
    protected void subscribeActual(LYTListener listener) {
    }

    @Override
    public boolean build() {
        LYTClient.get().submit(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The message is looked up in the table named getTableName() plus sessoinId. If it
                // is missing, only a log line is written and no code is reported.
                LYTMessage message = sessionManager.getMessageState(getTableName()+ sessoinId, messageId);
                if (null == message) {
                    Log.e("RevokeMessageSubscribeOn", ":::拿取撤回消息为null");
                    return false;
                }
                // A message that failed to send is reported with code 0 right away. The server
                // time check below is skipped for it.
                if (message.getSendState() == CJBaseChatManager.SendState.SEND_ERROR.ordinal()) {
                    sessionManager.onRevokeMessage(message, 0);
                    return false;
                }
                try {
                    Response systemCurrentTime = getApi().getSystemCurrentTime().execute();
                    // Code 3 is reported when the request is unsuccessful or the body does not
                    // parse. The callable returns false on every path.
                    if (systemCurrentTime.isSuccessful()) {
                        // Example: server time 1,000,000 and message time 850,000 differ by
                        // 150,000, which is more than 120,000, giving code 0. A difference of
                        // exactly 120,000 is not greater and gives code 1.
                        SystemTimeMillis objects = serializationObjects((String) systemCurrentTime.body(), SystemTimeMillis.class);
                        if (null == objects) {
                            sessionManager.onRevokeMessage(message, 3);
                        } else if (objects.getSystemCurrentTime() - message.getMsgTime()> time) {
                            //超过2分钟不能撤回
                            sessionManager.onRevokeMessage(message, 0);
                        } else {
                            //没有超过2分钟能撤回
                            sessionManager.onRevokeMessage(message, 1);
                        }
                    } else {
                        sessionManager.onRevokeMessage(message, 3);
                    }
                } catch (IOException e) {
                    //无法请求网络判断是否超过2分钟,直接当过了不能撤回
                    sessionManager.onRevokeMessage(message, 0);
                    e.printStackTrace();
                }
                return false;
            }
        });

        return super.build();
    }
}
