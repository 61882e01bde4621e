/*
 * Keeps a registry of MQTT processors, each mapped to its set of topic processors, in one
 * ConcurrentHashMap. putClientInfo adds or replaces an entry, getClientTopic reads a set back,
 * cancelClient drops a processor, and get finds a processor by region key by scanning the snapshot
 * list that getRegionList builds.
 */
package com.brirador.social.manager;

import android.util.Log;

import com.brirador.social.mqtt.impl.LYTMQProcessor;
import com.brirador.social.mqtt.impl.LYTTopicProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LYTRegio implements LYTRegioImpl {
    // 管理此区域所有的Mqtt链接关系
    private ConcurrentHashMap<LYTMQProcessor, Set<LYTTopicProcessor>> clientMap = new ConcurrentHashMap<>();

    @Override
    public boolean containsKey(LYTMQProcessor mQTTProcessor) {
        return clientMap.containsKey(mQTTProcessor);
    }

    @Override
    public boolean remove(LYTMQProcessor lytmqProcessor) {
        return false;
    }

    @Override
    public boolean containsKeyTopic(String type, String topic) {
        return false;
    }

    // 获取客户端的列表
    @Override
    public synchronized List<LYTMQProcessor> getRegionList() {
        // Copies the keys into a new list, so callers can iterate it while other threads add or
        // remove clients; getClientMap instead returns the live map.
        List<LYTMQProcessor> clientList = new ArrayList<>();
        for (Map.Entry<LYTMQProcessor, Set<LYTTopicProcessor>> entry : clientMap.entrySet()) {
            clientList.add(entry.getKey());
        }
        return clientList;
    }

    @Override
    public synchronized ConcurrentHashMap<LYTMQProcessor, Set<LYTTopicProcessor>> getClientMap() {
        return clientMap;
    }

    // 线程安全的插入或更新某个client
    @Override
    public boolean putClientInfo(LYTMQProcessor client, Set<LYTTopicProcessor> topicSet) {
        clientMap.put(client, topicSet);
        return true;
    }

    @Override
    public Set<LYTTopicProcessor> getClientTopic(LYTMQProcessor client) {
        if (containsClient(client))
            return clientMap.get(client);
        else
            Log.e("LYTRegio", ":::getClientTopic is null ");
        return null;
    }

    // 判断区域是否包含某个client
    @Override
    public boolean containsClient(LYTMQProcessor client) {
        return clientMap.containsKey(client);
    }

    // 删除某个客户端
    @Override
    public boolean cancelClient(LYTMQProcessor client) {
        // 如果已经删除,直接返回true
        if (!containsClient(client)) {
            // Removing an absent client counts as success, so both paths return true.
            return true;
        }
        clientMap.remove(client);
        return true;
    }

    @Override
    public LYTMQProcessor get(String key) {
        List<LYTMQProcessor> regionList = getRegionList();
        if (null != regionList) {
            for (LYTMQProcessor value : regionList) {
                // The first processor in map iteration order whose getRegion() contains key is
                // returned; with several matches the winner is not fixed, and null means no match.
                if (value.getRegion().contains(key)) {
                    return value;
                }
            }
        }
        return null;

    }
}
