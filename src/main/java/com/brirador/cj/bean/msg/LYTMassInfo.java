/*
 * Plain holder pairing a chat mapping type with the receiving user's id.
 */
package com.brirador.cj.bean.msg;

public class LYTMassInfo {

    public int chatType; //聊天映射类型

    public String toUserId;  //接收消息的人
}
