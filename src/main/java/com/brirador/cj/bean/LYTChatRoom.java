package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * A chat room of the user's room list (findIndividRooms).
 */
public class LYTChatRoom extends LYTBaseBean {
    private String roomId;

    public String getRoomId() {
        return roomId;
    }
}
