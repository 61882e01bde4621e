package com.brirador.cj.bean.msg;

/**
 * Receipt for a received file; the text identifies it.
 */
public class LYTZFileReceiptMessageBody extends LYTZTextMessageBody {

    public LYTZFileReceiptMessageBody(String text) {
        super(text);
    }

    @Override
    public String getMessageType() {
        return LYTMessage.Type.FILE_RECEIPT.getName();
    }
}
