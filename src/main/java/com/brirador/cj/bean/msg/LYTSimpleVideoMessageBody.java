/*
 * Lets getBody return a simple video wire body as a LYTMessageBody; it adds no accessors of its
 * own.
 */
package com.brirador.cj.bean.msg;

/**
 * Wraps a LYTZSimpleVideoMessageBody.
 */
public class LYTSimpleVideoMessageBody extends LYTMessageBody {

    public LYTSimpleVideoMessageBody(LYTZSimpleVideoMessageBody lytZSimpleVideoMessageBody) {
        this.lytObject = lytZSimpleVideoMessageBody;
    }
}
