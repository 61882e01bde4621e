package com.brirador.social.manager.persist;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.MqttPersistenceException;

import java.util.Enumeration;

/**
 * 实现mqtt通信过程中消息传送的持久化功能。该功能有两个目的，一个是保证消息发送过程中链接在一段时间内保持断开状态之后，消息的完整性和时效性。一个是当由于发送失败时，该接口还可能接收到多次需要传送此消息的请求。通过该接口的不同实现，可以提供不同的特性需求，例如存储到外部设备上，内存中，第二方的持久化机制，加密存储等等。
 */
public interface LYTMqttPersistence {
    /**
     * 用于初始化
     *
     * @param context
     */
    void init(Context context);

    /**
     * 持久化机制应该在调用其他接口之前，再进行初始化操作。基于文件的消息存储需要根据客户端名称和连接URL进行初始化，尤其是当客户端和服务器进行重连的时候。
     *
     * @param clientId         客户端的唯一标识
     * @param serverURI The URI of the server used by this client.
     * @throws MqttPersistenceException
     */
    void open(String clientId, String serverURI) throws MqttPersistenceException;

    /**
     * 关闭持久化存储， 还可以告诉该持久化机制，是否可以释放资源，从而保证在客户端再次连接的情况下，可以重新创建。
     *
     * @throws MqttPersistenceException
     */
    void close() throws MqttPersistenceException;

    /**
     * 持久化一个用于存储消息的key-value对。后续相同的key可能对应到不同的value，请求拥有者在调用之前，应该对此消息是否必须再次发送进行分析判断。
     *
     * @param key        key
     * @param persistable 含有指定key的消息应该能被任意客户端获取，包括负责发送此消息的客户端之外的其他客户端，甚至可以迁移到负责其他连接到同一地址的客户端上。
     * @throws MqttPersistenceException
     */
    void put(String key, LYTPersistable persistable) throws MqttPersistenceException;

    /**
     * 持久化一个用于存储消息的key-value对。后续相同的key可能对应到不同的value，请求拥有者在调用之前，应该对此消息是否必须再次发送进行分析判断。
     *
     * @param key        key
     * @param persistable 含有指定key的消息应该能被任意客户端获取，包括负责发送此消息的客户端之外的其他客户端，甚至可以迁移到负责其他连接到同一地址的客户端上。
     * @throws MqttPersistenceException
     */
    void put(String key, byte[] persistable) throws MqttPersistenceException;


    /**
     * 返回持久化的指定key的消息
     *
     * @param key
     * @return 根据给定的key返回持久化的消息。<p>
     * @throws MqttPersistenceException
     */
    String get(String key) throws MqttPersistenceException;

    /**
     * 获取所有持久化的消息key集合。客户端负责判断键集中的key是否来源于当前连接的客户端。
     *
     * @return 此方法返回一个keys的枚举集合。<p/>
     * @throws MqttPersistenceException
     */
    Enumeration keys() throws MqttPersistenceException;

    /**
     * 移除指定的key的消息。
     *
     * @param key
     * @throws MqttPersistenceException
     */
    void remove(String key) throws MqttPersistenceException;

    /**
     * Bulk counterpart of remove(String), acting on every key. The in-memory store empties its
     * whole table here.
     */
    void clear() throws MqttPersistenceException;

    /**
     * 判断是否存在指定key的消息。
     *
     * @param key
     * @return <tt>true</tt> 当且仅当使用此key存在持久化的消息。
     * @throws MqttPersistenceException
     */
    boolean containsKey(String key) throws MqttPersistenceException;
}
