// Stand-in for the chat service's server: the IM service, over MQTT (receipts, delivery, offline batches) and its HTTP API.
package com.dortevo.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The IM service. It subscribes "+" on the broker, which takes every topic the clients publish to
 * (sdk_send, robot_send, sdk_resend, robot_resend, sdk_read, sdk_receive, sdk_user) and the CMD
 * topics that name no appkey, which it passes on to "<appkey>/<topic>". Everything it sends goes
 * to "<appkey>/<id>" topics. Only the worker thread touches the state.
 */
class ImService implements MqttCallbackExtended {

    private static final int CHAT = 0;
    private static final int GROUP = 1;
    private static final int ROOM = 2;

    private final StandInServer server;
    private final String mqttHost;
    private final int mqttPort;
    private MqttClient mqtt;
    CsService cs;

    private final Set<String> appkeys = new LinkedHashSet<String>();
    private final Map<String, User> users = new HashMap<String, User>();
    private final Map<String, Conv> convs = new HashMap<String, Conv>();
    private final Map<String, String> receipts = new HashMap<String, String>();
    private final Map<String, Group> groups = new LinkedHashMap<String, Group>();
    private final Map<String, JsonObject> notices = new LinkedHashMap<String, JsonObject>();
    private final Map<String, Set<String>> noticeReaders = new HashMap<String, Set<String>>();
    private final Map<Integer, Voting> votings = new LinkedHashMap<Integer, Voting>();
    private final Map<Long, Activity> activities = new LinkedHashMap<Long, Activity>();
    private JsonObject themeImages;
    private long counter;

    private static class User {
        String appkey;
        String userId;
        String token;
        String mqttUser;
        String mqttPassword;
        String userName;
        String picture;
        final Set<String> sessions = new LinkedHashSet<String>();
        /** Messages sent to the user and not yet acknowledged on sdk_receive, by "conv:index". */
        final Map<String, String[]> pending = new LinkedHashMap<String, String[]>();
        final Map<String, Long> read = new HashMap<String, Long>();
        JsonObject runStatus;
        JsonObject deviceToken;
        JsonObject pushConfig;
        long lastSeen;
    }

    private static class Conv {
        String appkey;
        String id;
        int chatType;
        long lastIndex;
        long eventIndex;
        boolean serviceRoom;
        final List<JsonArray> messages = new ArrayList<JsonArray>();
        final Map<String, String> members = new LinkedHashMap<String, String>();
        final Set<String> serviceMembers = new LinkedHashSet<String>();
    }

    private static class Group {
        String appkey;
        String groupId;
        String groupName;
        String groupPicture;
        String ownerId;
        final Map<String, JsonObject> members = new LinkedHashMap<String, JsonObject>();
        final Map<String, String> states = new HashMap<String, String>();
    }

    private static class Voting {
        JsonObject body;
        final Map<String, List<Integer>> votes = new LinkedHashMap<String, List<Integer>>();
    }

    private static class Activity {
        JsonObject info;
        final Set<String> voters = new LinkedHashSet<String>();
    }

    ImService(StandInServer server, String mqttHost, int mqttPort) {
        this.server = server;
        this.mqttHost = mqttHost;
        this.mqttPort = mqttPort;
    }

    // ---------------------------------------------------------------- MQTT

    void connect() throws Exception {
        mqtt = new MqttClient("tcp://" + mqttHost + ":" + mqttPort, "standin-" + StandInServer.randomHex(12), new MemoryPersistence());
        mqtt.setCallback(this);
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        options.setAutomaticReconnect(true);
        options.setKeepAliveInterval(15);
        options.setMaxInflight(1000);
        MqttException last = null;
        for (int i = 0; i < 20 && !mqtt.isConnected(); i++) {
            try {
                mqtt.connect(options);
            } catch (MqttException e) {
                last = e;
                Thread.sleep(250);
            }
        }
        if (!mqtt.isConnected()) {
            throw new Exception("no MQTT broker at " + mqttHost + ":" + mqttPort, last);
        }
        mqtt.subscribe("+", 2);
    }

    void disconnect() {
        try {
            mqtt.disconnectForcibly(1000);
            mqtt.close();
        } catch (MqttException e) {
            // already gone
        }
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        if (reconnect) {
            server.worker.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        mqtt.subscribe("+", 2);
                    } catch (MqttException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        System.err.println("stand-in server: MQTT connection lost, reconnecting: " + cause);
    }

    @Override
    public void messageArrived(final String topic, MqttMessage message) {
        final String payload = new String(message.getPayload(), StandInServer.UTF_8);
        server.worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    onMqtt(topic, payload);
                } catch (Exception e) {
                    System.err.println("stand-in server: bad message on " + topic + ": " + payload);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    void publish(String topic, String payload) {
        try {
            mqtt.publish(topic, payload.getBytes(StandInServer.UTF_8), 1, false);
        } catch (MqttException e) {
            System.err.println("stand-in server: publish to " + topic + " failed: " + e);
        }
    }

    private void onMqtt(String topic, String payload) {
        JsonElement element = JsonParser.parseString(payload);
        if (!element.isJsonArray() || element.getAsJsonArray().size() < 2) {
            return;
        }
        JsonArray array = element.getAsJsonArray();
        if ("sdk_send".equals(topic) || "robot_send".equals(topic) || "sdk_resend".equals(topic) || "robot_resend".equals(topic)) {
            onSend(array);
        } else if ("sdk_receive".equals(topic)) {
            // [[type],["3", appkey, userId, conversationId, chatIndex, ""]]
            JsonArray fields = array.get(1).getAsJsonArray();
            user(str(fields.get(1)), str(fields.get(2))).pending.remove(str(fields.get(3)) + ":" + str(fields.get(4)));
        } else if ("sdk_read".equals(topic)) {
            // [[type],["3", appkey, userId, sessionId, chatIndex]]
            JsonArray fields = array.get(1).getAsJsonArray();
            User user = user(str(fields.get(1)), str(fields.get(2)));
            long index = num(fields.get(4));
            Long old = user.read.get(str(fields.get(3)));
            user.read.put(str(fields.get(3)), null == old ? index : Math.max(old, index));
        } else if ("sdk_user".equals(topic)) {
            onUser(array);
        } else if (array.get(0).isJsonArray()) {
            // a CMD or a message sent straight to a topic without the appkey
            JsonArray fields = array.get(1).getAsJsonArray();
            if (fields.size() >= 13) {
                publish(str(fields.get(5)) + "/" + topic, payload);
            } else {
                for (String appkey : appkeys) {
                    publish(appkey + "/" + topic, payload);
                }
            }
        }
    }

    /**
     * [[type],[chatType, os, isDestroy, isRead, msgId, appkey, fromId, to, conversationId,
     * chatIndex, msgTime, body, attr]]: receipt to the sender, delivery to the recipient or the
     * room / group topic. A msgId seen before gets its first receipt again and no delivery.
     */
    private void onSend(JsonArray array) {
        String type = str(array.get(0).getAsJsonArray().get(0));
        JsonArray fields = array.get(1).getAsJsonArray();
        int chatType = (int) num(fields.get(0));
        String msgId = str(fields.get(4));
        String appkey = str(fields.get(5));
        String from = str(fields.get(6));
        String to = str(fields.get(7));
        String convId = str(fields.get(8));
        appkeys.add(appkey);
        String receiptKey = appkey + "/" + msgId;
        if (msgId.length() > 0 && receipts.containsKey(receiptKey)) {
            publish(appkey + "/" + from, receipts.get(receiptKey));
            return;
        }
        if (convId.length() == 0) {
            convId = to;
        }
        Conv conv = conv(appkey, convId, chatType);
        boolean event = chatType == GROUP && (type.startsWith("25") || type.startsWith("26"));
        long index = event ? ++conv.eventIndex : ++conv.lastIndex;
        long time = System.currentTimeMillis();
        JsonArray receipt = new JsonArray();
        receipt.add(single("1000"));
        JsonArray receiptFields = new JsonArray();
        receiptFields.add(msgId);
        receiptFields.add(convId);
        receiptFields.add(index);
        receiptFields.add(time);
        receipt.add(receiptFields);
        if (msgId.length() > 0) {
            receipts.put(receiptKey, receipt.toString());
        }
        publish(appkey + "/" + from, receipt.toString());
        if (event) {
            // read-and-burn switches reach the group as [[type],[groupId, index, LYTMGroup]]
            JsonObject content = new JsonObject();
            content.addProperty("groupId", convId);
            content.addProperty("userId", from);
            event(appkey, convId, type, convId, index, content);
            return;
        }
        JsonArray out = JsonParser.parseString(array.toString()).getAsJsonArray();
        out.get(1).getAsJsonArray().set(9, new JsonPrimitive(index));
        out.get(1).getAsJsonArray().set(10, new JsonPrimitive(time));
        // the sender's client marks its own copy read; the others get it unread
        out.get(1).getAsJsonArray().set(3, new JsonPrimitive(0));
        if (chatType == ROOM && !conv.serviceRoom && !conv.members.containsKey(from)) {
            addRoomMember(appkey, convId, from, nameOf(appkey, from), false);
        }
        deliver(conv, from, to, out);
        if (chatType == ROOM && null != cs) {
            cs.onRoomMessage(convId, from, out);
        }
    }

    private void deliver(Conv conv, String from, String to, JsonArray message) {
        conv.messages.add(message);
        List<String> recipients = new ArrayList<String>();
        if (conv.chatType == CHAT) {
            recipients.add(to);
        } else if (conv.chatType == GROUP) {
            Group group = groups.get(conv.id);
            if (null != group) {
                recipients.addAll(group.members.keySet());
            }
        } else {
            recipients.addAll(conv.members.keySet());
            recipients.removeAll(conv.serviceMembers);
        }
        user(conv.appkey, from).sessions.add(conv.id);
        String json = message.toString();
        long index = num(message.get(1).getAsJsonArray().get(9));
        for (String recipient : recipients) {
            if (!recipient.equals(from) && recipient.length() > 0) {
                User user = user(conv.appkey, recipient);
                user.sessions.add(conv.id);
                user.pending.put(conv.id + ":" + index, new String[]{conv.id, String.valueOf(conv.chatType), json});
            }
        }
        publish(conv.appkey + "/" + (conv.chatType == CHAT ? to : conv.id), json);
    }

    /**
     * [["0002"],[appkey, userId, "3", "[ids]"]] asks for the messages not yet acknowledged, "-1"
     * standing for the single chats; they go back as one batch, a JSON array of message strings.
     * [["0001"],...] is the heartbeat.
     */
    private void onUser(JsonArray array) {
        String type = str(array.get(0).getAsJsonArray().get(0));
        JsonArray fields = array.get(1).getAsJsonArray();
        User user = user(str(fields.get(0)), str(fields.get(1)));
        user.lastSeen = System.currentTimeMillis();
        if (!"0002".equals(type) || fields.size() < 4) {
            return;
        }
        Set<String> wanted = new LinkedHashSet<String>();
        for (JsonElement id : JsonParser.parseString(str(fields.get(3))).getAsJsonArray()) {
            wanted.add(str(id));
        }
        JsonArray batch = new JsonArray();
        for (String[] pending : user.pending.values()) {
            if (wanted.contains(pending[0]) || (wanted.contains("-1") && String.valueOf(CHAT).equals(pending[1]))) {
                batch.add(pending[2]);
            }
        }
        if (batch.size() > 0) {
            publish(user.appkey + "/" + user.userId, batch.toString());
        }
    }

    private void event(String appkey, String topicId, String type, String sessionId, long index, JsonObject content) {
        JsonArray fields = new JsonArray();
        fields.add(sessionId);
        fields.add(index);
        fields.add(content.toString());
        JsonArray array = new JsonArray();
        array.add(single(type));
        array.add(fields);
        publish(appkey + "/" + topicId, array.toString());
    }

    // ---------------------------------------------------------------- for the service side

    /**
     * A chat room of the service, with its visitor as member (announced to nobody).
     */
    void registerRoom(String appkey, String roomId, List<String> members) {
        Conv conv = conv(appkey, roomId, ROOM);
        conv.serviceRoom = true;
        for (String member : members) {
            conv.members.put(member, nameOf(appkey, member));
            user(appkey, member).sessions.add(roomId);
        }
    }

    /**
     * Adds the member and announces it to the room with the chat-room member-add event 2203.
     */
    void addRoomMember(String appkey, String roomId, String userId, String userName, boolean service) {
        Conv conv = conv(appkey, roomId, ROOM);
        conv.members.put(userId, userName);
        if (service) {
            conv.serviceMembers.add(userId);
        }
        JsonObject member = new JsonObject();
        member.addProperty("userId", userId);
        member.addProperty("userName", userName);
        JsonArray members = new JsonArray();
        members.add(member);
        JsonObject content = new JsonObject();
        content.add("members", members);
        event(appkey, roomId, "2203", roomId, ++conv.eventIndex, content);
    }

    /**
     * A text message (type 1001) from the service into the room; returns its chatIndex and time.
     */
    long[] sendRoomText(String appkey, String roomId, String fromId, String text) {
        Conv conv = conv(appkey, roomId, ROOM);
        JsonArray message = message(ROOM, appkey, fromId, roomId, ++conv.lastIndex, "1001", text);
        deliver(conv, fromId, roomId, message);
        return new long[]{num(message.get(1).getAsJsonArray().get(9)), num(message.get(1).getAsJsonArray().get(10))};
    }

    /**
     * A message of the service to the conversation "to", in the wire form of onSend.
     */
    private JsonArray message(int chatType, String appkey, String fromId, String to, long index, String type, String body) {
        long time = System.currentTimeMillis();
        JsonArray fields = new JsonArray();
        fields.add(chatType);
        fields.add(1);
        fields.add(0);
        fields.add(0);
        fields.add("S" + time + (++counter));
        fields.add(appkey);
        fields.add(fromId);
        fields.add(to);
        fields.add(to);
        fields.add(index);
        fields.add(time);
        fields.add(body);
        fields.add("");
        JsonArray message = new JsonArray();
        message.add(single(type));
        message.add(fields);
        return message;
    }

    /**
     * A vote or activity (1015-1018) as a message of the group, which the client acknowledges.
     */
    private void groupMessage(String appkey, String groupId, String fromId, String type, JsonObject body) {
        Conv conv = conv(appkey, groupId, GROUP);
        deliver(conv, fromId, groupId, message(GROUP, appkey, fromId, groupId, ++conv.lastIndex, type, body.toString()));
    }

    /**
     * A notice event (2581-2583) of the group, to the topic; the client sends no receipt for it.
     */
    private void noticeEvent(String appkey, String topicId, String type, String fromId, String id) {
        String groupId = str(notices.get(id).get("targetId"));
        Conv conv = conv(appkey, groupId, GROUP);
        publish(appkey + "/" + topicId, message(GROUP, appkey, fromId, groupId, ++conv.eventIndex, type, noticeFor(id, fromId).toString()).toString());
    }

    // ---------------------------------------------------------------- HTTP

    /**
     * The paths of com.brirador.cj.api.APIService; the caller comes in the headers appkey and
     * userId. null for an unknown path.
     */
    String handle(String key, StandInServer.Request request) throws Exception {
        String appkey = request.header("appkey");
        String userId = request.header("userId");
        if (appkey.length() > 0) {
            appkeys.add(appkey);
        }
        JsonObject body = null == request.json ? new JsonObject() : request.json;
        User caller = user(appkey, userId);
        if ("user/tokenV3".equals(key) || "user/token".equals(key)) {
            String id = request.param("userId").length() > 0 ? request.param("userId") : userId;
            User user = user(appkey, id);
            user.token = StandInServer.randomHex(32);
            user.mqttUser = (appkey.length() > 0 ? appkey : "im") + "_" + id;
            user.mqttPassword = StandInServer.randomHex(16);
            if ("user/token".equals(key)) {
                return ok(new JsonPrimitive(user.token));
            }
            String aesKey = user.token.substring(0, 16);
            JsonObject data = mqttInfo(user);
            data.addProperty("token", user.token);
            data.addProperty("userName", encrypt(user.mqttUser, aesKey));
            data.addProperty("password", encrypt(user.mqttPassword, aesKey));
            data.addProperty("antMessageUrl", server.baseUrl() + "antapi/");
            data.addProperty("fileUploadUrl", server.baseUrl() + "antapi/v1/file/upload");
            data.addProperty("topicIds", "");
            return ok(data);
        } else if ("user/mqttConfig".equals(key)) {
            if (null == caller.mqttUser) {
                caller.mqttUser = (appkey.length() > 0 ? appkey : "im") + "_" + userId;
                caller.mqttPassword = StandInServer.randomHex(16);
            }
            JsonObject data = mqttInfo(caller);
            data.addProperty("userName", caller.mqttUser);
            data.addProperty("password", caller.mqttPassword);
            return ok(data);
        } else if ("system/currentTime".equals(key)) {
            JsonObject data = new JsonObject();
            data.addProperty("systemCurrentTime", System.currentTimeMillis());
            return ok(data);
        } else if ("user/appRunStatus".equals(key)) {
            user(appkey, body.has("userId") ? str(body.get("userId")) : userId).runStatus = body;
            return ok(null);
        } else if ("push/deviceToken".equals(key)) {
            user(appkey, body.has("userId") ? str(body.get("userId")) : userId).deviceToken = body;
            return ok(null);
        } else if ("push/config".equals(key)) {
            user(appkey, body.has("userId") ? str(body.get("userId")) : userId).pushConfig = body;
            return ok(null);
        } else if ("user/addUserInfo".equals(key)) {
            User user = user(appkey, body.has("userId") ? str(body.get("userId")) : userId);
            user.userName = str(body.get("userName"));
            user.picture = str(body.get("picture"));
            JsonArray data = new JsonArray();
            data.add(user.userId);
            data.add(user.userName);
            data.add(user.picture);
            return ok(data);
        } else if ("session/list".equals(key)) {
            JsonArray data = new JsonArray();
            for (String convId : caller.sessions) {
                Conv conv = convs.get(appkey + "/" + convId);
                if (null != conv && !conv.messages.isEmpty()) {
                    data.add(mMessage(conv.messages.get(conv.messages.size() - 1)));
                }
            }
            return ok(data);
        } else if ("session/add".equals(key)) {
            User user = user(appkey, body.has("userId") ? str(body.get("userId")) : userId);
            user.sessions.add(str(body.get("sessionId")));
            JsonArray data = new JsonArray();
            for (String session : user.sessions) {
                data.add(session);
            }
            return ok(data);
        } else if ("message/history".equals(key)) {
            // the count messages before index (the latest when index is 0), oldest first
            JsonArray data = new JsonArray();
            for (JsonArray message : page(appkey, str(body.get("sessionId")), num(body.get("index")), (int) num(body.get("count")))) {
                data.add(mMessage(message));
            }
            return ok(data);
        } else if ("message/synchronus".equals(key)) {
            // the same page, newest first, as message records
            List<JsonArray> messages = page(appkey, str(body.get("sessionId")), num(body.get("chatIndex")), (int) num(body.get("count")));
            JsonArray data = new JsonArray();
            for (int i = messages.size() - 1; i >= 0; i--) {
                data.add(zMessage(messages.get(i)));
            }
            return ok(data);
        } else if (key.startsWith("group/")) {
            return handleGroup(key, request, appkey, userId, body);
        } else if ("chatroom/individ".equals(key)) {
            JsonArray data = new JsonArray();
            for (Conv conv : convs.values()) {
                if (conv.chatType == ROOM && conv.appkey.equals(appkey) && conv.members.containsKey(userId)) {
                    JsonObject room = new JsonObject();
                    room.addProperty("roomId", conv.id);
                    data.add(room);
                }
            }
            return ok(data);
        } else if ("activity/themeImages".equals(key)) {
            if (null == themeImages) {
                themeImages = new JsonObject();
                String[] names = {"dinner", "sport", "outdoor", "sing", "game"};
                int[] colours = {0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D, 0xBA68C8};
                for (int i = 0; i < names.length; i++) {
                    themeImages.addProperty(names[i], server.storeFile(names[i] + ".png", StandInServer.png(160, 90, colours[i])));
                }
            }
            return ok(themeImages);
        } else if (key.startsWith("notice/")) {
            return handleNotice(key, request, userId, body);
        } else if (key.startsWith("activity/")) {
            return handleActivity(key, request, body);
        } else if (key.startsWith("voting/")) {
            return handleVoting(key, request, userId, body);
        } else if ("file/file".equals(key)) {
            String url = server.fileUrl(request.param("fileMD5"));
            if (null == url) {
                return error(1, "no file with md5 " + request.param("fileMD5"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("dowmnloadUrl", url);
            return ok(data);
        } else if ("file/upload".equals(key)) {
            StandInServer.Part part = request.parts.get("file");
            if (null == part || part.data.length == 0) {
                return error(400, "no file part or an empty file");
            }
            JsonObject data = new JsonObject();
            data.addProperty("dowmnloadUrl", server.storeFile(part.filename, part.data));
            data.addProperty("fileName", part.filename);
            data.addProperty("fileMD5", StandInServer.md5(part.data));
            data.addProperty("fileSize", part.data.length);
            return ok(data);
        }
        return null;
    }

    private String handleGroup(String key, StandInServer.Request request, String appkey, String userId, JsonObject body) {
        if ("group/list".equals(key)) {
            JsonArray data = new JsonArray();
            for (Group group : groups.values()) {
                if (group.appkey.equals(appkey) && group.members.containsKey(userId)) {
                    data.add(groupJson(group));
                }
            }
            return ok(data);
        } else if ("group/create".equals(key)) {
            Group group = new Group();
            group.appkey = appkey;
            group.groupId = "G" + System.currentTimeMillis() + (++counter);
            group.groupName = str(body.get("groupName"));
            group.groupPicture = str(body.get("groupPicture"));
            group.ownerId = body.has("userId") ? str(body.get("userId")) : userId;
            addMember(group, group.ownerId, null, 1);
            if (body.has("userIds") && body.get("userIds").isJsonArray()) {
                for (JsonElement member : body.getAsJsonArray("userIds")) {
                    // the client lists its creator too, who stays the owner
                    if (!group.members.containsKey(str(member))) {
                        addMember(group, str(member), null, 0);
                    }
                }
            }
            groups.put(group.groupId, group);
            conv(appkey, group.groupId, GROUP);
            JsonObject created = groupJson(group);
            for (String member : group.members.keySet()) {
                if (!member.equals(group.ownerId)) {
                    event(appkey, member, "2501", group.groupId, ++conv(appkey, group.groupId, GROUP).eventIndex, created);
                }
            }
            return ok(created);
        }
        String groupId = body.has("groupId") ? str(body.get("groupId")) : request.param("groupId");
        Group group = groups.get(groupId);
        if (null == group) {
            return error(404, "no such group: " + groupId);
        }
        String actor = body.has("userId") ? str(body.get("userId")) : userId;
        Conv conv = conv(group.appkey, groupId, GROUP);
        if ("group/members".equals(key)) {
            JsonArray data = new JsonArray();
            for (JsonObject member : group.members.values()) {
                data.add(member.deepCopy());
            }
            return ok(data);
        } else if ("group/update".equals(key)) {
            // also how members are added (userIds, userNames) and deleted (deleteUserIds)
            if (body.has("groupName") && !body.get("groupName").isJsonNull()) {
                group.groupName = str(body.get("groupName"));
            }
            if (body.has("groupPicture") && !body.get("groupPicture").isJsonNull()) {
                group.groupPicture = str(body.get("groupPicture"));
            }
            JsonArray added = new JsonArray();
            if (body.has("userIds") && body.get("userIds").isJsonArray()) {
                JsonArray ids = body.getAsJsonArray("userIds");
                JsonArray names = body.has("userNames") && body.get("userNames").isJsonArray() ? body.getAsJsonArray("userNames") : new JsonArray();
                for (int i = 0; i < ids.size(); i++) {
                    String id = str(ids.get(i));
                    if (!group.members.containsKey(id)) {
                        added.add(addMember(group, id, i < names.size() ? str(names.get(i)) : null, 0).deepCopy());
                    }
                }
            }
            if (added.size() > 0) {
                JsonObject content = new JsonObject();
                content.addProperty("groupId", groupId);
                content.add("members", added);
                event(group.appkey, groupId, "2503", groupId, ++conv.eventIndex, content);
                JsonObject created = groupJson(group);
                for (JsonElement member : added) {
                    event(group.appkey, str(member.getAsJsonObject().get("userId")), "2501", groupId, ++conv.eventIndex, created);
                }
            }
            JsonArray deleted = new JsonArray();
            if (body.has("deleteUserIds") && body.get("deleteUserIds").isJsonArray()) {
                for (JsonElement id : body.getAsJsonArray("deleteUserIds")) {
                    JsonObject member = group.members.get(str(id));
                    if (null != member && !str(id).equals(group.ownerId)) {
                        deleted.add(member);
                    }
                }
            }
            if (deleted.size() > 0) {
                JsonObject content = new JsonObject();
                content.addProperty("groupId", groupId);
                content.add("members", deleted);
                event(group.appkey, groupId, "2504", groupId, ++conv.eventIndex, content);
                for (JsonElement member : deleted) {
                    group.members.remove(str(member.getAsJsonObject().get("userId")));
                }
            }
            return ok(null);
        } else if ("group/exit".equals(key)) {
            if (null == group.members.remove(actor)) {
                return error(404, actor + " is not in group " + groupId);
            }
            String newOwner = "";
            if (actor.equals(group.ownerId) && !group.members.isEmpty()) {
                newOwner = group.members.keySet().iterator().next();
                setOwner(group, newOwner);
            }
            JsonObject content = new JsonObject();
            content.addProperty("groupId", groupId);
            content.addProperty("userId", actor);
            content.addProperty("groupOwnerId", newOwner);
            event(group.appkey, groupId, "2505", groupId, ++conv.eventIndex, content);
            if (group.members.isEmpty()) {
                groups.remove(groupId);
            }
            return ok(null);
        } else if ("group/owner".equals(key)) {
            String newOwner = str(body.get("newOwnerId"));
            if (!actor.equals(group.ownerId) || !group.members.containsKey(newOwner)) {
                return error(403, "only the owner can hand the group to a member");
            }
            setOwner(group, newOwner);
            return ok(null);
        } else if ("group/setting".equals(key)) {
            group.states.put(actor, str(body.get("state")));
            return ok(null);
        } else if ("group/manager".equals(key)) {
            String target = str(body.get("newOwnerId"));
            JsonObject member = group.members.get(target);
            if (null == member) {
                return error(404, target + " is not in group " + groupId);
            }
            int roleLevel = (int) num(body.get("roleLevel"));
            if (roleLevel == 1) {
                setOwner(group, target);
            } else {
                member.addProperty("roleLevel", roleLevel == 2 ? 2 : 0);
            }
            return ok(null);
        } else if ("group/dissolve".equals(key)) {
            if (!userId.equals(group.ownerId)) {
                return error(403, "only the owner can dissolve the group");
            }
            JsonObject content = new JsonObject();
            content.addProperty("groupId", groupId);
            event(group.appkey, groupId, "2502", groupId, ++conv.eventIndex, content);
            groups.remove(groupId);
            return ok(null);
        }
        return null;
    }

    private JsonObject addMember(Group group, String userId, String userName, int roleLevel) {
        JsonObject member = new JsonObject();
        member.addProperty("userId", userId);
        member.addProperty("userName", null != userName && userName.length() > 0 ? userName : nameOf(group.appkey, userId));
        member.addProperty("position", "");
        member.addProperty("roleLevel", roleLevel);
        group.members.put(userId, member);
        user(group.appkey, userId).sessions.add(group.groupId);
        return member;
    }

    private void setOwner(Group group, String newOwner) {
        JsonObject old = group.members.get(group.ownerId);
        if (null != old) {
            old.addProperty("roleLevel", 0);
        }
        group.ownerId = newOwner;
        group.members.get(newOwner).addProperty("roleLevel", 1);
    }

    private JsonObject groupJson(Group group) {
        JsonObject json = new JsonObject();
        json.addProperty("groupId", group.groupId);
        json.addProperty("groupName", group.groupName);
        json.addProperty("groupPicture", group.groupPicture);
        json.addProperty("memberCount", group.members.size());
        json.addProperty("groupOwnerId", group.ownerId);
        json.addProperty("maxIndex", conv(group.appkey, group.groupId, GROUP).lastIndex);
        JsonArray members = new JsonArray();
        for (JsonObject member : group.members.values()) {
            members.add(member.deepCopy());
        }
        json.add("members", members);
        return json;
    }

    private String handleNotice(String key, StandInServer.Request request, String userId, JsonObject body) {
        if ("notice/add".equals(key)) {
            String id = "N" + System.currentTimeMillis() + (++counter);
            String attach = str(body.get("attach"));
            String author = body.has("userId") ? str(body.get("userId")) : userId;
            JsonObject notice = new JsonObject();
            notice.addProperty("notificationId", id);
            notice.addProperty("targetId", body.has("targetId") ? str(body.get("targetId")) : str(body.get("groupId")));
            notice.addProperty("title", str(body.get("title")));
            notice.addProperty("content", str(body.get("content")));
            notice.addProperty("attach", attach);
            notice.addProperty("hasAttach", attach.length() > 0 ? "1" : "0");
            notice.addProperty("createId", author);
            notice.addProperty("createBy", author);
            notice.addProperty("updateBy", author);
            notice.addProperty("createTime", System.currentTimeMillis());
            notice.addProperty("updateTime", System.currentTimeMillis());
            notices.put(id, notice);
            noticeReaders.put(id, new LinkedHashSet<String>());
            noticeEvent(request.header("appkey"), str(notice.get("targetId")), "2581", author, id);
            return ok(noticeFor(id, userId));
        } else if ("notice/list".equals(key)) {
            JsonArray data = new JsonArray();
            for (Map.Entry<String, JsonObject> notice : notices.entrySet()) {
                if (str(notice.getValue().get("targetId")).equals(request.param("groupId"))) {
                    data.add(noticeFor(notice.getKey(), userId));
                }
            }
            return ok(data);
        }
        String id = "notice/get".equals(key) ? request.param("noticeId")
                : "notice/delete".equals(key) ? request.param("notificationId") : str(body.get("notificationId"));
        if (!notices.containsKey(id)) {
            return error(404, "no such notice: " + id);
        }
        if ("notice/get".equals(key)) {
            return ok(noticeFor(id, userId));
        } else if ("notice/state".equals(key)) {
            String reader = body.has("userId") ? str(body.get("userId")) : userId;
            noticeReaders.get(id).add(reader);
            // read on one device: the reader's other devices mark it read
            noticeEvent(request.header("appkey"), reader, "2583", reader, id);
            return ok(null);
        } else if ("notice/delete".equals(key)) {
            noticeEvent(request.header("appkey"), str(notices.get(id).get("targetId")), "2582", userId, id);
            notices.remove(id);
            noticeReaders.remove(id);
            return ok(null);
        }
        return null;
    }

    private JsonObject noticeFor(String id, String userId) {
        JsonObject notice = notices.get(id).deepCopy();
        notice.addProperty("readState", noticeReaders.get(id).contains(userId) ? 1 : 0);
        return notice;
    }

    private String handleActivity(String key, StandInServer.Request request, JsonObject body) {
        if ("activity/create".equals(key)) {
            Activity activity = new Activity();
            activity.info = body.deepCopy();
            activity.info.remove("localPath");
            long id = System.currentTimeMillis() * 10 + (++counter % 10);
            activity.info.addProperty("activityId", id);
            activity.info.addProperty("createTime", now());
            activities.put(id, activity);
            groupMessage(request.header("appkey"), str(body.get("groupId")), request.header("userId"), "1016", activityFor(activity, ""));
            return ok(activityFor(activity, str(body.get("userId"))));
        } else if ("activity/list".equals(key)) {
            // activityStatus 0: all, 1: not ended yet, 2: ended (by endTime)
            int status = (int) num(new JsonPrimitive(request.param("activityStatus")));
            List<JsonObject> matching = new ArrayList<JsonObject>();
            for (Activity activity : activities.values()) {
                JsonObject info = activityFor(activity, request.header("userId"));
                if (str(info.get("groupId")).equals(request.param("groupId")) && (status == 0 || status == (int) num(info.get("activityStatus")))) {
                    matching.add(info);
                }
            }
            JsonObject data = pageOf(matching, request.param("pageNum"), request.param("pageSize"), "list");
            data.addProperty("totalCount", matching.size());
            return ok(data);
        }
        long id = body.has("activityId") ? num(body.get("activityId")) : num(new JsonPrimitive(request.param("activityId")));
        Activity activity = activities.get(id);
        if (null == activity) {
            return error(404, "no such activity: " + id);
        }
        if ("activity/add".equals(key)) {
            activity.voters.add(str(body.get("userId")));
            return ok(null);
        } else if ("activity/delete".equals(key)) {
            activities.remove(id);
            groupMessage(request.header("appkey"), str(activity.info.get("groupId")), request.header("userId"), "1018", activity.info);
            return ok(activityFor(activity, request.param("userId")));
        } else if ("activity/info".equals(key)) {
            return ok(activityFor(activity, request.param("userId")));
        } else if ("activity/voters".equals(key)) {
            List<JsonObject> voters = new ArrayList<JsonObject>();
            String appkey = request.header("appkey");
            for (String voter : activity.voters) {
                JsonObject member = new JsonObject();
                member.addProperty("userId", voter);
                member.addProperty("userName", nameOf(appkey, voter));
                voters.add(member);
            }
            JsonObject data = pageOf(voters, request.param("pageNum"), request.param("pageSize"), "list");
            data.addProperty("total", voters.size());
            return ok(data);
        }
        return null;
    }

    private JsonObject activityFor(Activity activity, String userId) {
        JsonObject info = activity.info.deepCopy();
        info.addProperty("voteCount", activity.voters.size());
        info.addProperty("voteFlag", activity.voters.contains(userId));
        long end = time(str(info.get("endTime")));
        info.addProperty("activityStatus", end > 0 && end < System.currentTimeMillis() ? 2 : 1);
        return info;
    }

    private String handleVoting(String key, StandInServer.Request request, String userId, JsonObject body) {
        if ("voting/create".equals(key)) {
            Voting voting = new Voting();
            voting.body = body.deepCopy();
            int id = votings.size() + 1;
            while (votings.containsKey(id)) {
                id++;
            }
            voting.body.addProperty("id", id);
            voting.body.addProperty("votingId", String.valueOf(id));
            voting.body.addProperty("groupId", request.param("groupId").length() > 0 ? request.param("groupId") : str(body.get("groupId")));
            voting.body.addProperty("createdDate", now());
            JsonArray options = voting.body.has("options") && voting.body.get("options").isJsonArray() ? voting.body.getAsJsonArray("options") : new JsonArray();
            for (int i = 0; i < options.size(); i++) {
                JsonObject option = options.get(i).getAsJsonObject();
                option.addProperty("id", id * 100 + i + 1);
                option.addProperty("votingId", id);
                option.addProperty("createdDate", now());
            }
            voting.body.add("options", options);
            votings.put(id, voting);
            groupMessage(request.header("appkey"), str(voting.body.get("groupId")), userId, "1015", votingFor(voting, ""));
            return ok(votingFor(voting, userId));
        } else if ("voting/list".equals(key)) {
            List<JsonObject> matching = new ArrayList<JsonObject>();
            for (Voting voting : votings.values()) {
                if (str(voting.body.get("groupId")).equals(request.param("groupId"))) {
                    matching.add(votingFor(voting, userId));
                }
            }
            JsonObject data = pageOf(matching, request.param("page"), request.param("size"), "content");
            int size = (int) num(data.get("pageSize"));
            int number = (int) num(data.get("pageNum")) - 1;
            int totalPages = size <= 0 ? 1 : (matching.size() + size - 1) / size;
            data.addProperty("totalElements", matching.size());
            data.addProperty("totalPages", totalPages);
            data.addProperty("number", number);
            data.addProperty("size", size);
            data.addProperty("numberOfElements", data.getAsJsonArray("content").size());
            data.addProperty("first", number == 0);
            data.addProperty("last", number >= totalPages - 1);
            return ok(data);
        }
        String id = request.param("votingId").length() > 0 ? request.param("votingId") : str(body.get("votingId"));
        Voting voting = votings.get((int) num(new JsonPrimitive(id)));
        if (null == voting) {
            return error(404, "no such voting: " + id);
        }
        if ("voting/get".equals(key)) {
            return ok(votingFor(voting, userId));
        } else if ("voting/abstention".equals(key)) {
            // the group's members who have not voted
            JsonArray abstentions = new JsonArray();
            Group group = groups.get(str(voting.body.get("groupId")));
            if (null != group) {
                for (JsonObject member : group.members.values()) {
                    if (!voting.votes.containsKey(str(member.get("userId")))) {
                        abstentions.add(member.deepCopy());
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("votingId", id);
            data.addProperty("total", abstentions.size());
            data.add("list", abstentions);
            return ok(data);
        } else if ("voting/delete".equals(key)) {
            votings.remove((int) num(new JsonPrimitive(id)));
            groupMessage(request.header("appkey"), str(voting.body.get("groupId")), userId, "1017", voting.body);
            return ok(null);
        } else if ("voting/submit".equals(key)) {
            List<Integer> chosen = new ArrayList<Integer>();
            if (body.has("votes") && body.get("votes").isJsonArray()) {
                for (JsonElement vote : body.getAsJsonArray("votes")) {
                    chosen.add((int) num(vote.getAsJsonObject().get("votingOptionId")));
                }
            }
            int max = (int) num(voting.body.get("maxChoiceNumber"));
            if (chosen.isEmpty() || (max > 0 && chosen.size() > max)) {
                return error(400, "choose 1 to " + max + " options");
            }
            voting.votes.put(body.has("userId") ? str(body.get("userId")) : userId, chosen);
            return ok(null);
        }
        return null;
    }

    private JsonObject votingFor(Voting voting, String userId) {
        JsonObject view = voting.body.deepCopy();
        boolean secret = view.has("secret") && view.get("secret").getAsBoolean();
        for (JsonElement element : view.getAsJsonArray("options")) {
            JsonObject option = element.getAsJsonObject();
            int optionId = (int) num(option.get("id"));
            JsonArray votes = new JsonArray();
            for (Map.Entry<String, List<Integer>> vote : voting.votes.entrySet()) {
                if (vote.getValue().contains(optionId)) {
                    JsonObject info = new JsonObject();
                    info.addProperty("votingOptionId", optionId);
                    info.addProperty("createdBy", vote.getKey());
                    votes.add(info);
                }
            }
            option.addProperty("total", votes.size());
            option.addProperty("voted", voting.votes.containsKey(userId) && voting.votes.get(userId).contains(optionId));
            option.add("votes", secret ? new JsonArray() : votes);
        }
        view.addProperty("voters", voting.votes.size());
        view.addProperty("voted", voting.votes.containsKey(userId));
        view.addProperty("vote_state", voting.votes.containsKey(userId) ? 1 : 0);
        return view;
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject mqttInfo(User user) {
        JsonObject data = new JsonObject();
        data.addProperty("clientId", "im_" + user.userId + "_");
        data.addProperty("host", mqttHost);
        data.addProperty("port", String.valueOf(mqttPort));
        return data;
    }

    /**
     * AES/ECB/PKCS5Padding under the key's UTF-8 bytes, Base64 without line breaks: what the
     * client's AesUtil.decrypt reads.
     */
    static String encrypt(String plain, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandInServer.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandInServer.UTF_8)));
    }

    private List<JsonArray> page(String appkey, String convId, long before, int count) {
        Conv conv = convs.get(appkey + "/" + convId);
        List<JsonArray> result = new ArrayList<JsonArray>();
        if (null == conv) {
            return result;
        }
        for (JsonArray message : conv.messages) {
            if (before <= 0 || num(message.get(1).getAsJsonArray().get(9)) < before) {
                result.add(message);
            }
        }
        int size = count > 0 ? count : 20;
        return new ArrayList<JsonArray>(result.subList(Math.max(0, result.size() - size), result.size()));
    }

    /**
     * A stored message as the server record LYTMMessage reads.
     */
    private static JsonObject mMessage(JsonArray message) {
        JsonArray f = message.get(1).getAsJsonArray();
        JsonObject json = new JsonObject();
        json.add("sessionId", f.get(8));
        json.add("chatType", f.get(0));
        json.add("os", f.get(1));
        json.add("flag", f.get(2));
        json.add("status", f.get(3));
        json.add("messageId", f.get(4));
        json.add("appKey", f.get(5));
        json.add("sendUserId", f.get(6));
        json.add("targetId", f.get(7));
        json.add("chatIndex", f.get(9));
        json.add("sendTime", f.get(10));
        json.add("content", f.get(11));
        json.add("attr", f.get(12));
        json.add("messageType", message.get(0).getAsJsonArray().get(0));
        return json;
    }

    /**
     * A stored message as the record LYTZMessage reads.
     */
    private static JsonObject zMessage(JsonArray message) {
        JsonArray f = message.get(1).getAsJsonArray();
        String[] names = {"chatType", "os", "isDestroy", "isRead", "msgId", "appkey", "fromId", "to", "conversationId", "chatIndex", "msgTime", "content", "attr"};
        JsonObject json = new JsonObject();
        for (int i = 0; i < names.length; i++) {
            json.add(names[i], f.get(i));
        }
        json.add("messageType", message.get(0).getAsJsonArray().get(0));
        return json;
    }

    /**
     * One page of the list: pageNum counts from 1 (0 is taken as 1), no size means all.
     */
    private static JsonObject pageOf(List<JsonObject> items, String pageNum, String pageSize, String listName) {
        int number = Math.max(1, (int) num(new JsonPrimitive(pageNum)));
        int size = (int) num(new JsonPrimitive(pageSize));
        int from = size <= 0 ? 0 : Math.min(items.size(), (number - 1) * size);
        int to = size <= 0 ? items.size() : Math.min(items.size(), from + size);
        JsonArray list = new JsonArray();
        for (JsonObject item : items.subList(from, to)) {
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNum", number);
        data.addProperty("pageSize", size);
        data.add(listName, list);
        return data;
    }

    private User user(String appkey, String userId) {
        String key = appkey + "/" + userId;
        User user = users.get(key);
        if (null == user) {
            user = new User();
            user.appkey = appkey;
            user.userId = userId;
            users.put(key, user);
        }
        return user;
    }

    private Conv conv(String appkey, String id, int chatType) {
        String key = appkey + "/" + id;
        Conv conv = convs.get(key);
        if (null == conv) {
            conv = new Conv();
            conv.appkey = appkey;
            conv.id = id;
            conv.chatType = chatType;
            convs.put(key, conv);
        }
        return conv;
    }

    JsonObject userRecord(String appkey, String userId) {
        User user = user(appkey, userId);
        JsonObject record = new JsonObject();
        record.add("runStatus", null == user.runStatus ? null : user.runStatus.deepCopy());
        record.add("deviceToken", null == user.deviceToken ? null : user.deviceToken.deepCopy());
        record.add("pushConfig", null == user.pushConfig ? null : user.pushConfig.deepCopy());
        return record;
    }

    private String nameOf(String appkey, String userId) {
        User user = users.get(appkey + "/" + userId);
        return null != user && null != user.userName && user.userName.length() > 0 ? user.userName : userId;
    }

    static String ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", 0);
        reply.addProperty("errorMsg", "");
        reply.add("data", null == data ? JsonNull.INSTANCE : data);
        return reply.toString();
    }

    static String error(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", code);
        reply.addProperty("errorMsg", message);
        reply.add("data", JsonNull.INSTANCE);
        return reply.toString();
    }

    private static JsonArray single(String value) {
        JsonArray array = new JsonArray();
        array.add(value);
        return array;
    }

    static String str(JsonElement element) {
        return null == element || element.isJsonNull() ? "" : element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    static long num(JsonElement element) {
        try {
            return Long.parseLong(str(element).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /**
     * Milliseconds of a time given as a number or as "yyyy-MM-dd HH:mm(:ss)" / "yyyy-MM-dd"; 0
     * when it is neither.
     */
    private static long time(String text) {
        if (text.matches("\\d{10,}")) {
            return Long.parseLong(text);
        }
        String[] formats = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String format : formats) {
            try {
                SimpleDateFormat parser = new SimpleDateFormat(format);
                parser.setLenient(false);
                return parser.parse(text).getTime();
            } catch (Exception e) {
                // next format
            }
        }
        return 0;
    }
}
