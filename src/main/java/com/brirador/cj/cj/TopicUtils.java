/*
 * String constants that name message topics: sending and resending for SDK and robot messages,
 * read receipts, receiving, and an unknown fallback.
 */
package com.brirador.cj.cj;

public class TopicUtils {
    //发送消息的主题
    public static final String TOPIC_SEND_MESSAGE = "sdk_send";
    public static final String TOPIC_SEND_ROBOT = "robot_send";
    public static final String TOPIC_RESEND_MESSAGE = "sdk_resend";
    public static final String TOPIC_RESEND_ROBOT = "robot_resend";

    //已读回执的主题
    public static final String TOPIC_READ_MESSAGE = "sdk_read";

    //接收消息的主题
    public static final String TOPIC_RECEIVE_MESSAGE = "sdk_receive";

    /**
     * Fallback topic. Unlike the others, its text matches the constant's own name.
     */
    public static final String TOPIC_UNKNOWN = "TOPIC_UNKNOWN";
}
