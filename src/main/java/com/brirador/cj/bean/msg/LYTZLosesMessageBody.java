package com.brirador.cj.bean.msg;

/**
 * Placeholder for a chat index missing from the roaming history.
 */
public class LYTZLosesMessageBody extends LYTZTextMessageBody {

    public LYTZLosesMessageBody(String text) {
        super(text);
    }

    @Override
    public String getMessageType() {
        return LYTMessage.Type.LOSES.getName();
    }
}
