/*
 * Exposes the room id and room status of a video wire body; both getters cast lytObject, which the
 * constructor sets.
 */
package com.brirador.cj.bean.msg;

/**
 * Wraps a LYTZVideoMessageBody.
 */
public class LYTVideoMessageBody extends LYTMessageBody {

    public LYTVideoMessageBody(LYTZVideoMessageBody lytZVideoMessageBody) {
        this.lytObject = lytZVideoMessageBody;
    }

    public String getRoomId() {
        return ((LYTZVideoMessageBody) lytObject).getRoomId();
    }

    public int getRoomStatus() {
        return ((LYTZVideoMessageBody) lytObject).getRoomStatus();
    }
}
