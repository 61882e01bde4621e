/*
 * Declares the region registry that LYTRegio implements: registering a processor with its
 * topic-processor set, checking, reading and dropping it, exposing the backing map or a processor
 * list, and finding one by key.
 */
package com.brirador.social.manager;

import com.brirador.social.mqtt.impl.LYTMQProcessor;
import com.brirador.social.mqtt.impl.LYTTopicProcessor;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public interface LYTRegioImpl {
    boolean containsKey(LYTMQProcessor value);
    boolean remove(LYTMQProcessor value);
    boolean containsKeyTopic(String type, String topic);
    ConcurrentHashMap<LYTMQProcessor, Set<LYTTopicProcessor>> getClientMap();
    boolean putClientInfo(LYTMQProcessor type, Set<LYTTopicProcessor> topicSet);
    Set<LYTTopicProcessor> getClientTopic(LYTMQProcessor type);
    boolean containsClient(LYTMQProcessor type);
    boolean cancelClient(LYTMQProcessor type);
    LYTMQProcessor get(String key);
    List<LYTMQProcessor> getRegionList();

}
