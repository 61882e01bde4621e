/*
 * Pulls fields out of message text in JSON array form. getMesageType reads a type string,
 * getMessageId reads the string at index 4 of the array's second element, and getMessageTime reads
 * the number at index 10 of that element. Each method parses the text anew, keeps no state, and
 * returns null or 0 when the shape doesn't match.
 */
package com.brirador.social.manager;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

public class MqttMessageUtils {

    /**
     * 获取消息Type
     *
     * @param message 消息Json数据
     * @return
     */
    public static synchronized String getMesageType(String message) {
        try {
            if (null == message || TextUtils.isEmpty(message)) {
                return null;
            }

            JsonParser jsonParser = new JsonParser();

            if(!jsonParser.parse(message).isJsonArray()){
                return null;
            }

            JsonArray array = jsonParser.parse(message).getAsJsonArray();
            if (array.size() < 1) {
                return null;
            }
            //第一条消息只存在一条数据
            if (array.get(0).isJsonArray()) {
                // Gson's JsonArray.getAsString works only for a one-element array and returns that
                // element, so [["chat"],[...]] gives "chat"; a longer first array throws and ends
                // in null through the catch.
                String type = array.get(0).getAsString();
                if (!TextUtils.isEmpty(type)) {
                    return type;
                }
            } else {
                //第一条消息存在多条数据
                for(int i=0;i<array.size();i++) {
                    JsonArray message1;
                    if(array.get(i).isJsonArray()){
                        message1 = array.get(i).getAsJsonArray();
                    }else{
                        //不是json格式的又得重新解析
                        message1 = new JsonParser().parse(array.get(i).getAsString()).getAsJsonArray();
                    }

                    String type = message1.get(0).getAsJsonArray().get(0).getAsString();
                    if (!TextUtils.isEmpty(type)) {
                        return type;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取消息Id
     *
     * @param message 消息Json数据
     * @return
     */
    public static synchronized String getMessageId(String message) {
        try {
            if (null == message || TextUtils.isEmpty(message)) {
                return null;
            }
            JsonArray array = new JsonParser().parse(message).getAsJsonArray();
            if (array.size() < 1) {
                return null;
            }
            if(!array.get(0).isJsonArray())return null;

            JsonArray message1 = array.get(1).getAsJsonArray();
            // For [["chat"],[1,2,3,4,"m42"]] the id is "m42"; a JSON null or empty string there
            // yields null, and so does any parse or index error, through the catch.
            if (message1.get(4).isJsonNull() || message1.get(4).getAsString().equals("")) {
                return null;
            }
            String msgId = message1.get(4).getAsString();
            return msgId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取消息time
     *
     * @param message 消息Json数据
     * @return
     */
    public static long getMessageTime(String message) {
        try {
            if (null == message || TextUtils.isEmpty(message)) {
                return 0;
            }
            JsonArray array = new JsonParser().parse(message).getAsJsonArray();
            if (array.size() < 1) {
                return 0;
            }
            if(!array.get(0).isJsonArray())return 0;

            JsonArray message1 = array.get(1).getAsJsonArray();
            // Only JsonSyntaxException is caught, so text that parses but has another shape, such
            // as a top-level object or a second element with fewer than 11 items, throws to the
            // caller.
            if (message1.get(10).isJsonNull() || message1.get(10).equals("")) {
                return 0;
            }
            long time = message1.get(10).getAsLong();
            return time;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
