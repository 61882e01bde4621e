package com.brirador.cj.bean.msg;

import java.io.Serializable;

/**
 * Text body; on the wire the body slot holds the text itself.
 */
public class LYTZTextMessageBody extends LYTZMessageBody implements Serializable {

    private String text;

    public LYTZTextMessageBody(String text) {
        this.text = text;
    }

    @Override
    public String getMessageType() {
        return LYTMessage.Type.TXT.getName();
    }

    public String getText() {
        return text;
    }
}
