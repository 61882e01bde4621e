package com.brirador.cj.bean.msg;

import java.io.Serializable;

/**
 * Video call: its room, the room's state (1 = in progress) and the call type (2 = state update).
 */
public class LYTZVideoMessageBody extends LYTZMessageBody implements Serializable {

    private String roomId;
    private int roomStatus;
    private int callType;

    @Override
    public String getMessageType() {
        return LYTMessage.Type.VIDEO.getName();
    }

    public String getRoomId() {
        return roomId;
    }

    public int getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    public int getCallType() {
        return callType;
    }
}
