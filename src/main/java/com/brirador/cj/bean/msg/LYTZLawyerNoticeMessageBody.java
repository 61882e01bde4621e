/*
 * Carries one content string, which getContent returns unchanged as the wire body and getMessage
 * builds back from code "3999".
 */
package com.brirador.cj.bean.msg;

import java.io.Serializable;

/**
 * Lawyer notice body carrying one content string.
 */
public class LYTZLawyerNoticeMessageBody extends LYTZMessageBody implements Serializable {

    private String content;

    public LYTZLawyerNoticeMessageBody(String content) {
        this.content = content;
    }

    @Override
    public String getMessageType() {
        return LYTMessage.Type.LAWYERNOTICE.getName();
    }

    public String getContent() {
        return content;
    }
}
