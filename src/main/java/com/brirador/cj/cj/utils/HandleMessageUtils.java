/*
 * Serialises one LYTMessage into a JSON array string that pairs the caller's action name with the
 * message's header fields and a single body payload. The public body type from getBody picks the
 * branch, but the payload itself is read from the inner LYTZ object's body and cast to the
 * matching LYTZ class. Any exception along the way makes the method return null instead of a
 * string.
 */
package com.brirador.cj.cj.utils;

import com.brirador.cj.bean.msg.LYTATMessageBody;
import com.brirador.cj.bean.msg.LYTCompoundMessageBody;
import com.brirador.cj.bean.msg.LYTCustomMessageBody;
import com.brirador.cj.bean.msg.LYTFileReceiptMessageBody;
import com.brirador.cj.bean.msg.LYTImageMessageBody;
import com.brirador.cj.bean.msg.LYTMassAidesMessageBody;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTMessageBody;
import com.brirador.cj.bean.msg.LYTNormalFileMessageBody;
import com.brirador.cj.bean.msg.LYTReadMessageBody;
import com.brirador.cj.bean.msg.LYTRevokeMessageBody;
import com.brirador.cj.bean.msg.LYTSimpleVideoMessageBody;
import com.brirador.cj.bean.msg.LYTTextMessageBody;
import com.brirador.cj.bean.msg.LYTVideoMessageBody;
import com.brirador.cj.bean.msg.LYTVoiceMessageBody;
import com.brirador.cj.bean.msg.LYTZATMessageBody;
import com.brirador.cj.bean.msg.LYTZCompoundMessageBody;
import com.brirador.cj.bean.msg.LYTZCustomMessageBody;
import com.brirador.cj.bean.msg.LYTZFileReceiptMessageBody;
import com.brirador.cj.bean.msg.LYTZImageMessageBody;
import com.brirador.cj.bean.msg.LYTZMassAidesMessageBody;
import com.brirador.cj.bean.msg.LYTZMessage;
import com.brirador.cj.bean.msg.LYTZNormalFileMessageBody;
import com.brirador.cj.bean.msg.LYTZReadMessageBody;
import com.brirador.cj.bean.msg.LYTZRevokeMessageBody;
import com.brirador.cj.bean.msg.LYTZSimpleVideoMessageBody;
import com.brirador.cj.bean.msg.LYTZTextMessageBody;
import com.brirador.cj.bean.msg.LYTZVideoMessageBody;
import com.brirador.cj.bean.msg.LYTZVoiceMessageBody;

import org.json.JSONArray;

public class HandleMessageUtils {

    /**
     * 把消息转化为json
     */
    public static String getJsonString(LYTMessage lytMessage,String action){
        try{
            // Result shape is [[action],[13 fields]]; for example action "send" with a text body
            // "hi" and no attr gives
            // [["send"],[chatType,os,isDestroy,isRead,msgId,appkey,fromId,to,conversationId,0,msgTime,"hi",""]].
            JSONArray jsonArray = new JSONArray();

            JSONArray actionArray = new JSONArray();
            JSONArray messageArray = new JSONArray();

            // The inner arrays are added before they are filled; org.json keeps the references, so
            // the later puts still show up in the output.
            jsonArray.put(actionArray);
            jsonArray.put(messageArray);


            // A null lytMessage throws here and a null inner object throws at the first getter
            // below; the catch turns either into a null return.
            LYTZMessage lytzMessage = lytMessage.getLytObject();
            actionArray.put(action);


            messageArray.put(lytzMessage.getChatType());
            messageArray.put(lytzMessage.getOs());
            messageArray.put(lytzMessage.getIsDestroy());
            messageArray.put(lytzMessage.getIsRead());
            messageArray.put(lytzMessage.getMsgId());
            messageArray.put(lytzMessage.getAppkey());
            messageArray.put(lytzMessage.getFromId());
            messageArray.put(lytzMessage.getTo());
            messageArray.put(lytzMessage.getConversationId());
            // The constant 0 fills the tenth slot between conversationId and msgTime; fields are
            // identified only by position, so reordering these puts shifts the meaning of every
            // later slot.
            messageArray.put(0);
            messageArray.put(lytzMessage.getMsgTime());
            LYTMessageBody lytMessageBody = lytMessage.getBody();

            // A missing body still emits an empty-string slot, so a successful call always yields
            // exactly thirteen message entries.
            if(null == lytMessageBody){
                messageArray.put("");
            }
            else if(lytMessageBody instanceof LYTTextMessageBody){
                // The text is taken from the inner LYTZ body, not from lytMessageBody; if that
                // inner body is not an LYTZTextMessageBody the cast throws and the method returns
                // null.
                messageArray.put(((LYTZTextMessageBody)lytMessage.getLytObject().getLytzMessageBody()).getText());
            }else if(lytMessageBody instanceof LYTImageMessageBody){
                // Local URL and path are set to empty strings on the inner body before Gson
                // serialises it, so those two fields go out blank; the voice and file branches
                // below do the same.
                LYTZImageMessageBody lytzMessageBody =  (LYTZImageMessageBody)lytMessage.getLytObject().getLytzMessageBody();
                lytzMessageBody.setLocalUrl("");
                lytzMessageBody.setLocalPath("");
                messageArray.put(LYTGsonUtil.toJsonString(lytzMessageBody));
            }else if(lytMessageBody instanceof LYTVoiceMessageBody){
                LYTZVoiceMessageBody lytzMessageBody =  (LYTZVoiceMessageBody)lytMessage.getLytObject().getLytzMessageBody();
                lytzMessageBody.setLocalUrl("");
                lytzMessageBody.setLocalPath("");
                messageArray.put(LYTGsonUtil.toJsonString(lytzMessageBody));
            }else if(lytMessageBody instanceof LYTNormalFileMessageBody){
                LYTZNormalFileMessageBody lytzMessageBody =  (LYTZNormalFileMessageBody)lytMessage.getLytObject().getLytzMessageBody();
                lytzMessageBody.setLocalUrl("");
                lytzMessageBody.setLocalPath("");
                messageArray.put(LYTGsonUtil.toJsonString(lytzMessageBody));
            }else if(lytMessageBody instanceof LYTVideoMessageBody){
                // Video, unlike image, voice and file, is serialised with no fields blanked.
                messageArray.put(LYTGsonUtil.toJsonString((LYTZVideoMessageBody) lytMessage.getLytObject().getLytzMessageBody()));
            }else if(lytMessageBody instanceof LYTATMessageBody){
                // Only the list from getLytatMessageInfos is serialised, not the whole body
                // object.
                messageArray.put(LYTGsonUtil.toJsonString(((LYTZATMessageBody)lytMessage.getLytObject().getLytzMessageBody()).getLytatMessageInfos()));
            }else if(lytMessageBody instanceof LYTFileReceiptMessageBody){
                // File receipt, mass-aides and custom bodies contribute a raw string value rather
                // than Gson output.
                messageArray.put(((LYTZFileReceiptMessageBody)lytMessage.getLytObject().getLytzMessageBody()).getText());
            }else if(lytMessageBody instanceof LYTMassAidesMessageBody){
                messageArray.put(((LYTZMassAidesMessageBody)lytMessage.getLytObject().getLytzMessageBody()).getText());
            }else if(LYTMessage.Type.READMODELABNOMAL.getName().equals(action)){
                messageArray.put("");
            }else if(LYTMessage.Type.READMODELNOMAL.getName().equals(action)){
                messageArray.put("");
            }else if(LYTMessage.Type.READMODELCLEAR.getName().equals(action)){
                messageArray.put("");
            }else if(lytMessageBody instanceof  LYTReadMessageBody){
                messageArray.put(LYTGsonUtil.toJsonString((LYTZReadMessageBody)lytMessage.getLytObject().getLytzMessageBody()));
            }
            else if(lytMessageBody instanceof  LYTRevokeMessageBody){
                messageArray.put(LYTGsonUtil.toJsonString((LYTZRevokeMessageBody)lytMessage.getLytObject().getLytzMessageBody()));
            }
            else if(lytMessageBody instanceof  LYTSimpleVideoMessageBody){
                messageArray.put(LYTGsonUtil.toJsonString((LYTZSimpleVideoMessageBody)lytMessage.getLytObject().getLytzMessageBody()));
            }
            else if(lytMessageBody instanceof  LYTCustomMessageBody){
                messageArray.put(((LYTZCustomMessageBody)lytMessage.getLytObject().getLytzMessageBody()).getContext());
            }
            else if(lytMessageBody instanceof  LYTCompoundMessageBody){
                // Only the info list is serialised, not the rest of the compound body.
                messageArray.put(LYTGsonUtil.toJsonString(((LYTZCompoundMessageBody)lytMessage.getLytObject().getLytzMessageBody()).getInfoList()));
            }
            else{
                messageArray.put("");
            }

            // A null attr becomes "" so the last slot holds a string rather than a null entry.
            if(lytzMessage.getAttr() == null){
                messageArray.put("");
            }else{
                messageArray.put(lytzMessage.getAttr());
            }
            // Gson payloads were added as strings, so in the output they appear as escaped JSON
            // strings inside the array, not as nested objects.
            return jsonArray.toString();
        }catch (Exception e){
            // Any failure, such as a ClassCastException from a mismatched inner body or a null
            // field, is printed and returned as null, so callers must check for null.
            e.printStackTrace();
            return null;
        }
    }
}
