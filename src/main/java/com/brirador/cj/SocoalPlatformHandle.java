/*
 * Declares platform handler operations: sending a String message plus two parameterless, void
 * connection hooks.
 */
package com.brirador.cj;

public interface SocoalPlatformHandle {
    /**
     * 发送消息
     */
    void sendMessage(String sendMessage);

    /**
     * 是否连接
     */
    void isConnect();

    /**
     * 连接
     */
    void onConnect();
}
