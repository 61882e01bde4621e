/*
 * Holds string constants for topic names, each a fixed public static final value; nothing here
 * computes or checks them.
 */
package com.brirador.cj.cj.topic;

/**
 * Most values use a lowercase prefix and underscore pattern, while the unknown-source constant
 * repeats its own name as its value.
 */
public class TopicConfig {

    /**
     * 发送消息
     */
    public static final String TOPIC_SEND_MESSAGE = "sdk_send";

    /**
     * 消息重发
     */
    public static final String TOPIC_RESEND_MESSAGE = "sdk_resend";

    /**
     * 消息已读
     */
    public static final String TOPIC_READ_MESSAGE = "sdk_read";

    /**
     * 接收消息
     */
    public static final String TOPIC_RECEIVE_MESSAGE = "sdk_receive";

    /**
     * 离线消息
     */
    public static final String TOPIC_OFFLINE_MESSAGE = "sdk_user";

    /**
     * 未知来源
     */
    public static final String TOPIC_UNKNOWN = "TOPIC_UNKNOWN";

    /**
     * 发送机器人消息
     */
    public static final String TOPIC_SEND_ROBOT = "robot_send";

    /**
     * 重发机器人消息
     */
    public static final String TOPIC_RESEND_ROBOT = "robot_resend";


}
