package com.dortevo.sdk.model;

/**
 * Reply of startSession: errorCode "0" gives the room in data, "10002" refuses it.
 */
public class GetRoomIdBean extends ResponseItem {
    private RoomData data;

    public RoomData getData() {
        return data;
    }

    public void setData(RoomData data) {
        this.data = data;
    }
}
