/*
 * Extends LYTTextMessageBody; its protected constructor only forwards the string to super.
 */
package com.brirador.cj.bean.msg;

public class LYTCommentMessageBody extends LYTTextMessageBody {
    protected LYTCommentMessageBody(String in) {
        super(in);
    }
}
