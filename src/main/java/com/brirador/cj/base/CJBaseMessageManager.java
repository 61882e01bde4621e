/*
 * Receives raw payloads from a BaseProcessor it subscribes to and passes them to the
 * CJZChatManagerImpl given at construction. Content without a topic is parsed as a JSON array and
 * routed by the shape of its first element. A nested array goes to the online path and anything
 * else to the offline path. Send results arrive as strings and are turned into LYTMessage objects.
 * Each is then passed through the subclass hook onTypeConversion before the chat manager receives
 * it.
 */
package com.brirador.cj.base;

import com.brirador.cj.BaseProcessor;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.cj.utils.MessageUtils;
import com.brirador.cj.impl.CJZChatManagerImpl;
import com.brirador.cj.impl.MessageManagerImpl;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * 原生聊天信息管理类
 */
public abstract class CJBaseMessageManager implements MessageManagerImpl {
    // 聊天管理类
    private CJZChatManagerImpl cjzChatManager;

    public CJBaseMessageManager(CJZChatManagerImpl cjzChatManager){
        this.cjzChatManager=cjzChatManager;
    }

    @Override
    public void registTheme(BaseProcessor lytmqProcessor) {
        if (null == lytmqProcessor) {
            throw new NullPointerException("lytmqProcessor is null");
        }
        lytmqProcessor.registerObserver(this);
    }

    @Override
    public void onReceiveMessage(String content) {
        try {
            JsonParser jsonParser = new JsonParser();
            JsonArray array = jsonParser.parse(content).getAsJsonArray();
            // An empty array has nothing to route, so it is dropped before array.get(0) could be
            // reached.
            if(array.size()<1){
                return;
            }
            JsonElement jsonElement = array.get(0);
            if(jsonElement.isJsonArray()){
                //原生在线消息处理
                cjzChatManager.onLineReceiveMessage(content);
            }else{
                //原生离线消息处理
                cjzChatManager.onOffLineReceiveMessage(content);
            }
        } catch (Exception e) {
            // Invalid JSON or a top level that is not an array ends here with a printed trace, and
            // the chat manager is not called.
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveMessage(String topic, String content) {
        cjzChatManager.onReceiveMessage(topic, content);
    }

    @Override
    public void onSendSuccesMessage(String message, long chatIndex, long msgTime) {
        LYTMessage lytMessage = MessageUtils.getLYTMessage(message);
        // A string that MessageUtils cannot turn into a message is ignored without notice.
        if (null == lytMessage) {
            return;
        }
        // The index and time from the send result are written onto the message before conversion,
        // so the converted copy carries them.
        lytMessage.getLytObject().setChatIndex(chatIndex);
        lytMessage.getLytObject().setMsgTime(msgTime);
        lytMessage=onTypeConversion(lytMessage);
        cjzChatManager.onSendSuccesMessage(lytMessage);
    }

    protected abstract LYTMessage onTypeConversion(LYTMessage lytMessage);

    @Override
    public void onSendErrorMessage(String message) {
        LYTMessage lytMessage = MessageUtils.getLYTMessage(message);
        if (null == lytMessage) {
            return;
        }
        lytMessage=onTypeConversion(lytMessage);
        cjzChatManager.onSendErrorMessage(lytMessage);
    }
}
