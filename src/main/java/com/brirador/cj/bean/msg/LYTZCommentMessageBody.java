/*
 * A comment message body that passes its content straight to the text message body and adds no
 * behaviour of its own.
 */
package com.brirador.cj.bean.msg;

public class LYTZCommentMessageBody extends LYTZTextMessageBody {

    public LYTZCommentMessageBody(String content) {
        super(content);
    }

}
