/*
 * Turns a raw socket message into the matching ChatServerMsg subclass. A static map, built once
 * when the class loads, links four methodName values to response classes. getFactory reads
 * methodName from an already parsed JSONObject, finds the entry for it and parses the original
 * string again into that class. When no entry matches, or that parse throws, it falls back to a
 * plain ChatServerMsg, so callers still get the base fields.
 */
package com.dortevo.sdk.model.socket;

import com.alibaba.fastjson.JSONObject;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.util.JsonHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ChatServerMsg extends ChatMessage implements Serializable {

    public static final String METHOD_PUSH_WAITING_INFO = "pushWaitingInfo";
    public static final String METHOD_PUSH_ACCEPT_INFO = "pushAcceptInfo";
    public static final String METHOD_PUSH_VISITOR_INFO = "pushVisitorInfo";
    public static final String METHOD_PUSH_CHAT = "pushChat";
    public static final String METHOD_SEND_HEARTBEAT = "sendHeartbeat";

    private String methodName;


    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }


    private static HashMap<String, Class<?>> mReqClassMap = new HashMap<String, Class<?>>();

    static {
        mReqClassMap.put(METHOD_PUSH_WAITING_INFO, PushWaitingInfoRsp.class);
        mReqClassMap.put(METHOD_PUSH_VISITOR_INFO, PushVisitorInfoRsp.class);
        mReqClassMap.put(METHOD_PUSH_CHAT, PushChatRsp.class);
        mReqClassMap.put(METHOD_PUSH_ACCEPT_INFO, PushAcceptInfoRsp.class);

    }

    /**
     * Returns null when jsons is null. reponseStr must hold the same JSON text, because it is the
     * string that gets parsed, while jsons is used only to read methodName. For example,
     * "pushChat" yields a PushChatRsp, but "sendHeartbeat", which has no map entry, yields a base
     * ChatServerMsg.
     */
    public static ChatServerMsg getFactory(JSONObject jsons, String reponseStr) {
        ChatServerMsg clientRsp = null;
        if(null != jsons){
            String methodName = jsons.getString("methodName");
            Set<Map.Entry<String, Class<?>>> methodEntrySet = mReqClassMap.entrySet();
            for (Map.Entry<String, Class<?>> methodEntry : methodEntrySet) {
                if (methodEntry.getKey().equals(methodName)) {
                    try {
                        clientRsp = (ChatServerMsg) JsonHelper.parseObject(reponseStr,
                                methodEntry.getValue());
                    } catch (Exception e) {
                        // A failed subclass parse is only printed; clientRsp stays null, so the
                        // base-class fallback below runs.
                        e.printStackTrace();
                    }
                    break;
                }
            }
            if (null == clientRsp) {
                clientRsp = JsonHelper.parseObject(reponseStr, ChatServerMsg.class);
            }
            return clientRsp;
        }else{
            return clientRsp;
        }
    }

    @Override
    public String toString() {
                // Prints only methodName, not any fields inherited from ChatMessage.
                return "ChatServerMsg{" +
                "methodName='" + methodName + '\'' +
                '}';
    }
}
