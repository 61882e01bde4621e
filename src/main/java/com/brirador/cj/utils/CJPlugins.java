/*
 * Static helpers for MQTT topic subscription. Subscribing a custom topic, or a group by id,
 * constructs a topic processor object and keeps no reference to it. The subscription query
 * delegates to the shared LYTMQTTClient instance. The group and room methods first test their id
 * or topic with TextUtils.isEmpty, which is true for both null and "".
 */
package com.brirador.cj.utils;

import android.text.TextUtils;

import com.brirador.cj.cj.topic.CJCustomTopicProcessor;
import com.brirador.cj.cj.topic.CJGroupTopicProcessor;
import com.brirador.social.manager.LYTMQTTClient;
import com.brirador.social.mqtt.impl.LYTTopicProcessor;

public class CJPlugins {

    public static void subscribeGroupTopic(String groupId) {
        if (!TextUtils.isEmpty(groupId)) {
        }
    }


    public static void subscribeTopic(final LYTTopicProcessor lytTopicProcessor) {

    }

    public static void subscribeTopic(final String topic, final LYTTopicProcessor lytTopicProcessor) {

    }


    public static void subscribeCustomTopic(String topic) {
        // The processor is created and discarded here, so this class holds no handle to it
        // afterwards.
        new CJCustomTopicProcessor(topic);
    }

    public static void unSubscribeCustomTopic(String topic) {
    }

    /**
     * 订阅房间
     */
    public static void subscribeGroupTopic(String topic, String groupId) {
        if (!TextUtils.isEmpty(groupId)) {
            // A processor is created only for a non-empty groupId, and this method does not pass
            // the topic argument to it.
            CJGroupTopicProcessor groupTopicProcessor = new CJGroupTopicProcessor(groupId);
        }
    }

    /**
     * 判断是不是订阅了这个组
     */
    public static boolean isSubscribeTopic(String topic, String groupId) {
        // Both arguments are passed unchanged to the client singleton, which gives the answer from
        // its own state.
        return LYTMQTTClient.get().isSubscribeTopic(topic, groupId);
    }

    public static void unSubscribeGroupTopic(String topic, String groupId) {
        if (!TextUtils.isEmpty(groupId)) {
        }
    }

    public static void unSubscribeRoomAndGroup(String topic) {
        if (!TextUtils.isEmpty(topic)) {
        }
    }

}
