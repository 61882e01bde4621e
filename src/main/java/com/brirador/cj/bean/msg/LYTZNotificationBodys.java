/*
 * Wraps a group's notices as one message body that always reports the NOTICE_LIST type name. The
 * constructor keeps the given list reference, so later changes to that list show through the
 * getter.
 */
package com.brirador.cj.bean.msg;

import java.io.Serializable;
import java.util.List;

/**
 * The notice list of a group (event 2580).
 */
public class LYTZNotificationBodys extends LYTZMessageBody implements Serializable {

    private List<LYTZNotificationBody> lytzNotificationBodies;

    public LYTZNotificationBodys(List<LYTZNotificationBody> lytzNotificationBodies) {
        this.lytzNotificationBodies = lytzNotificationBodies;
    }

    @Override
    public String getMessageType() {
        return LYTMessage.Type.NOTICE_LIST.getName();
    }

    public List<LYTZNotificationBody> getLytzNotificationBodies() {
        return lytzNotificationBodies;
    }
}
