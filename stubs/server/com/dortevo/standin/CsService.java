// Stand-in for the chat service's server: the customer-service side (the SDK's core/openSdk.*.do API, rooms, robot, queue and agent).
package com.dortevo.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

/**
 * Companies, visitors and their rooms. A room is an IM chat room "<antAppkey>/<seId>" with the
 * visitor as member. In robot mode the robot ("-1") joins at the visitor's first message and
 * answers each text from the knowledge list; in human mode (robot off, or after
 * transferService.do) the room is queued with the queue CMD on "<sdkAppKey>/v<companyCode>" and
 * the company's agent joins and answers; a goodbye from the visitor ends the session (itp 7), as
 * endSession.do does. Every message into the room carries the SDK envelope
 * {cmpcd, seId, vName, curcs, curcsCode, itp, wds, src} as its text.
 */
public class CsService {

    private static final long REPLY_DELAY = 300;
    private static final long ACCEPT_DELAY = 800;
    private static final String ROBOT_ID = "-1";
    private static final Pattern EVALUATE = Pattern.compile("(?i)\\b(evaluat\\w*|rate|rating)\\b|评价");
    private static final Pattern FAREWELL = Pattern.compile("(?i)\\b(bye|goodbye)\\b|再见");

    private final StandInServer server;
    private final ImService im;
    private final Knowledge knowledge;
    private final String idPrefix = Long.toString(System.currentTimeMillis(), 36).toUpperCase(Locale.ROOT);
    private int counter;
    private final Map<String, Company> companies = new LinkedHashMap<String, Company>();
    private final Map<String, Visitor> visitors = new LinkedHashMap<String, Visitor>();
    private final Map<String, Room> rooms = new LinkedHashMap<String, Room>();
    private final JsonArray leaveMessages = new JsonArray();

    /**
     * A company, made with these defaults when first named; a test may change the fields.
     */
    public static class Company {
        public final String code;
        public String name;
        public String antAppkey;
        public String antAppsecret;
        public String antPartner;
        /** 1: the robot answers first. */
        public int robotState = 1;
        /** Agents on duty; 0 sends visitors to the leave-message form and leaves the queue unserved. */
        public int serviceTotal = 1;
        /** "0": the visitor form is shown, "1": hidden. */
        public String isShow = "0";
        public String welcomeWord;
        /** Topic names; a topic's id is its position + 1. */
        public final List<String> topics = new ArrayList<String>();
        public String robotName = "Robot Ann";
        /** Numeric: the SDK reads a room member's id as a long. */
        public String agentId = "1001";
        public String agentName = "Agent Lee";
        String sdkAppKey;
        final List<String> queue = new ArrayList<String>();

        Company(String code) {
            this.code = code;
            name = "Company " + code;
            antAppkey = "ant" + code;
            antAppsecret = StandInServer.randomHex(16);
            antPartner = code;
            welcomeWord = "Welcome to " + name + ", how can we help you?";
            topics.add("Sales");
            topics.add("Support");
        }
    }

    private static class Visitor {
        String id;
        String companyCode;
        int number;
        final JsonObject info = new JsonObject();
        JsonArray trajectory = new JsonArray();
        boolean wantsHuman;
        long lastActive;
    }

    private static class Room {
        String seId;
        String companyCode;
        String visitorId;
        String partnerUid;
        long created;
        boolean online = true;
        boolean robot;
        boolean robotJoined;
        boolean queued;
        String agentId;
        String agentName;
        final JsonArray chats = new JsonArray();
        final JsonArray evaluations = new JsonArray();
    }

    CsService(StandInServer server, ImService im, Knowledge knowledge) {
        this.server = server;
        this.im = im;
        this.knowledge = knowledge;
    }

    // ---------------------------------------------------------------- for tests

    public Company company(final String code) {
        return server.call(new Callable<Company>() {
            @Override
            public Company call() {
                return companyFor(code);
            }
        });
    }

    /**
     * The visitor's contact details, trajectory and transfer wish, or null.
     */
    public JsonObject visitor(final String visitorId) {
        return server.call(new Callable<JsonObject>() {
            @Override
            public JsonObject call() {
                Visitor visitor = visitors.get(visitorId);
                if (null == visitor) {
                    return null;
                }
                JsonObject json = visitor.info.deepCopy();
                json.addProperty("visitorId", visitor.id);
                json.add("trajectory", visitor.trajectory.deepCopy());
                json.addProperty("wantsHuman", visitor.wantsHuman);
                return json;
            }
        });
    }

    /**
     * The room with its chats and evaluations, or null.
     */
    public JsonObject room(final String seId) {
        return server.call(new Callable<JsonObject>() {
            @Override
            public JsonObject call() {
                Room room = rooms.get(seId);
                if (null == room) {
                    return null;
                }
                JsonObject json = sessionJson(room);
                json.addProperty("online", room.online);
                json.addProperty("robot", room.robot);
                json.addProperty("queued", room.queued);
                json.add("chats", room.chats.deepCopy());
                json.add("evaluations", room.evaluations.deepCopy());
                return json;
            }
        });
    }

    public JsonArray leaveMessages() {
        return server.call(new Callable<JsonArray>() {
            @Override
            public JsonArray call() {
                return leaveMessages.deepCopy();
            }
        });
    }

    // ---------------------------------------------------------------- HTTP

    /**
     * The form posts core/openSdk.*.do and the multipart core/fileUpload.upload.do; null for an
     * unknown path.
     */
    String handle(String key, StandInServer.Request request) {
        String action = key.substring(key.indexOf('/') + 1);
        Company company = companyFor(request.param("fileUpload.upload.do".equals(action) ? "cmpcd" : "companyCode"));
        String appKey = request.param("appKey").length() > 0 ? request.param("appKey") : request.param("appId");
        if (appKey.length() > 0) {
            company.sdkAppKey = appKey;
        }
        Visitor visitor = request.param("visitorId").length() > 0 ? visitorFor(request.param("visitorId")) : null;
        if (null != visitor) {
            visitor.companyCode = company.code;
            visitor.lastActive = ++counter;
        }
        JsonObject reply = new JsonObject();
        if ("fileUpload.upload.do".equals(action)) {
            StandInServer.Part part = request.parts.get("file");
            if (null == part) {
                return fail("no file part");
            }
            reply.addProperty("fileUrl", server.storeFile(part.filename, part.data));
        } else if ("openSdk.findCompanyInfo.do".equals(action)) {
            JsonObject info = new JsonObject();
            info.addProperty("companyName", company.name);
            info.addProperty("companyCode", company.code);
            reply.add("company", info);
        } else if ("openSdk.findCompanyConfig.do".equals(action)) {
            reply = config(company);
        } else if ("openSdk.createVisitorId.do".equals(action)) {
            Visitor created = visitorFor("V" + idPrefix + (++counter));
            created.companyCode = company.code;
            created.lastActive = ++counter;
            reply.addProperty("visitorId", created.id);
        } else if ("openSdk.saveVisitorInfo.do".equals(action)) {
            if (null == visitor) {
                return fail("visitorId missing");
            }
            saveContact(visitor, request);
            reply = config(company);
        } else if ("openSdk.findSalutatories.do".equals(action)) {
            JsonObject salutatory = new JsonObject();
            salutatory.addProperty("salutatoryId", "1");
            salutatory.addProperty("content", company.welcomeWord);
            JsonArray salutatories = new JsonArray();
            salutatories.add(salutatory);
            reply.add("salutatories", salutatories);
        } else if ("openSdk.findHotQuestions.do".equals(action)) {
            JsonArray questions = new JsonArray();
            for (String question : knowledge.hot()) {
                JsonObject item = new JsonObject();
                item.addProperty("question", question);
                questions.add(item);
            }
            reply.addProperty("guideMsg", "You may want to ask:");
            reply.add("questions", questions);
        } else if ("openSdk.findMatchQuestions.do".equals(action)) {
            JsonArray questions = new JsonArray();
            for (String question : knowledge.questionsContaining(request.param("keyword"))) {
                questions.add(question);
            }
            JsonObject data = new JsonObject();
            data.add("questions", questions);
            reply.add("data", data);
        } else if ("openSdk.findOnlineSession.do".equals(action)) {
            Room room = null != visitor ? onlineRoom(visitor.id) : rooms.get(request.param("sessionId"));
            if (null != room && !room.online) {
                room = null;
            }
            reply.add("session", null == room ? JsonNull.INSTANCE : sessionJson(room));
            reply.add("chats", null == room ? new JsonArray() : room.chats.deepCopy());
        } else if ("openSdk.startSession.do".equals(action)) {
            if (null == visitor) {
                return fail("visitorId missing");
            }
            Room room = onlineRoom(visitor.id);
            if (null == room) {
                room = newRoom(company, visitor, request);
            }
            JsonObject visitorJson = new JsonObject();
            visitorJson.addProperty("visitorName", str(visitor.info.get("name")));
            visitorJson.addProperty("visitorCode", "Visitor" + visitor.number);
            JsonObject data = new JsonObject();
            data.addProperty("seId", room.seId);
            data.add("visitor", visitorJson);
            reply.add("data", data);
        } else if ("openSdk.transferService.do".equals(action)) {
            // no visitorId comes with it: the room's visitor, or without a room the company's
            // latest active visitor that has none
            Room room = rooms.get(request.param("sessionId"));
            Visitor target = null != room ? visitors.get(room.visitorId) : latestVisitorWithoutRoom(company);
            if (null == target) {
                return fail("no visitor to transfer");
            }
            saveContact(target, request);
            target.wantsHuman = true;
            if (null != room && room.online) {
                room.robot = false;
                if (null == room.agentId && !room.queued) {
                    enqueue(room);
                }
            }
        } else if ("openSdk.evaluateSession.do".equals(action)) {
            Room room = rooms.get(request.param("sessionId"));
            if (null == room) {
                return fail("no such session");
            }
            JsonObject evaluation = new JsonObject();
            evaluation.addProperty("satisfaction", request.param("satisfaction"));
            evaluation.addProperty("time", System.currentTimeMillis());
            room.evaluations.add(evaluation);
        } else if ("openSdk.endSession.do".equals(action)) {
            Room room = rooms.get(request.param("sessionId"));
            if (null == room) {
                return fail("no such session");
            }
            if (room.online) {
                close(room);
            }
        } else if ("openSdk.findLeaveMsgSetting.do".equals(action)) {
            JsonObject data = new JsonObject();
            data.addProperty("is_display_name", "0");
            data.addProperty("is_display_phone", "0");
            data.addProperty("is_display_email", "0");
            data.addProperty("is_required_name", "1");
            data.addProperty("is_required_phone", "0");
            data.addProperty("is_required_email", "1");
            data.addProperty("cue_content", "Leave us a message and " + company.name + " will get back to you.");
            data.addProperty("content_guide", "Please describe your question");
            data.addProperty("errorMsg", "");
            reply.add("data", data);
        } else if ("openSdk.leaveMessage.do".equals(action)) {
            if (request.param("content").trim().length() == 0) {
                return fail("the message is empty");
            }
            JsonObject message = new JsonObject();
            for (String field : new String[]{"companyCode", "visitorId", "name", "email", "telephone", "reason", "topicId", "content", "ip"}) {
                message.addProperty(field, request.param(field));
            }
            message.addProperty("time", System.currentTimeMillis());
            leaveMessages.add(message);
        } else if ("openSdk.getSessionChats.do".equals(action)) {
            reply.add("data", history(company, request.param("partnerUid"), request.param("sessionId")));
        } else if ("openSdk.addTrajectoryInfo.do".equals(action) || "openSdk.clearTrajectoryInfo.do".equals(action)) {
            if (null == visitor) {
                return fail("visitorId missing");
            }
            if ("openSdk.clearTrajectoryInfo.do".equals(action)) {
                visitor.trajectory = new JsonArray();
            } else {
                JsonObject step = new JsonObject();
                for (String field : new String[]{"curUrl", "pageTitle", "resolution", "source", "osType", "explorer", "sourceUrl"}) {
                    step.addProperty(field, request.param(field));
                }
                step.addProperty("time", System.currentTimeMillis());
                visitor.trajectory.add(step);
            }
            reply.add("data", visitor.trajectory.deepCopy());
        } else {
            return null;
        }
        reply.addProperty("errorCode", "0");
        reply.addProperty("errorMsg", "");
        reply.addProperty("success", true);
        return reply.toString();
    }

    private static String fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", "1");
        reply.addProperty("errorMsg", message);
        reply.addProperty("success", false);
        return reply.toString();
    }

    private JsonObject config(Company company) {
        JsonObject visitorConfig = new JsonObject();
        visitorConfig.addProperty("isShow", company.isShow);
        visitorConfig.addProperty("welcomeWord", company.welcomeWord);
        // 0 = shown / required
        visitorConfig.addProperty("userName", 0);
        visitorConfig.addProperty("userNameReq", 0);
        visitorConfig.addProperty("email", 0);
        visitorConfig.addProperty("emailReq", 1);
        visitorConfig.addProperty("mobile", 0);
        visitorConfig.addProperty("mobileReq", 1);
        visitorConfig.addProperty("qq", 1);
        visitorConfig.addProperty("qqReq", 1);
        JsonArray topics = new JsonArray();
        for (int i = 0; i < company.topics.size(); i++) {
            JsonObject topic = new JsonObject();
            topic.addProperty("topicId", i + 1);
            topic.addProperty("topicName", company.topics.get(i));
            topic.addProperty("sort", i + 1);
            topic.addProperty("serviceNum", company.serviceTotal);
            topics.add(topic);
        }
        JsonObject config = new JsonObject();
        config.add("visitorConfig", visitorConfig);
        config.add("topics", topics);
        config.addProperty("serviceTotal", company.serviceTotal);
        config.addProperty("robotState", company.robotState);
        config.addProperty("antAppkey", company.antAppkey);
        config.addProperty("antAppsecret", company.antAppsecret);
        config.addProperty("antPartner", company.antPartner);
        return config;
    }

    private void saveContact(Visitor visitor, StandInServer.Request request) {
        for (String field : new String[]{"name", "email", "phone", "qq", "topicId", "topicName"}) {
            if (request.params.containsKey(field)) {
                visitor.info.addProperty(field, request.param(field));
            }
        }
    }

    /**
     * With a session id that session's chats; without, the latest ended session of the partner
     * (the host's user id, which stands in for the visitor here) and the older ones, oldest first.
     * The chats come newest first: the chat list puts each one above the ones before.
     */
    private JsonObject history(Company company, String partnerUid, String sessionId) {
        JsonObject data = new JsonObject();
        JsonArray sessionList = new JsonArray();
        if (sessionId.length() > 0) {
            Room room = rooms.get(sessionId);
            data.add("chats", newestFirst(null == room ? new JsonArray() : room.chats));
            data.add("sessionList", sessionList);
            data.addProperty("sessionId", sessionId);
            return data;
        }
        List<Room> past = new ArrayList<Room>();
        for (Room room : rooms.values()) {
            if (!room.online && room.companyCode.equals(company.code) && partnerUid.equals(room.partnerUid)) {
                past.add(room);
            }
        }
        Room latest = past.isEmpty() ? null : past.remove(past.size() - 1);
        for (Room room : past) {
            JsonObject item = new JsonObject();
            item.addProperty("sessionId", room.seId);
            sessionList.add(item);
        }
        data.add("chats", newestFirst(null == latest ? new JsonArray() : latest.chats));
        data.add("sessionList", sessionList);
        data.addProperty("sessionId", null == latest ? "" : latest.seId);
        return data;
    }

    private static JsonArray newestFirst(JsonArray chats) {
        JsonArray reversed = new JsonArray();
        for (int i = chats.size() - 1; i >= 0; i--) {
            reversed.add(chats.get(i).deepCopy());
        }
        return reversed;
    }

    // ---------------------------------------------------------------- rooms

    private Room newRoom(Company company, Visitor visitor, StandInServer.Request request) {
        Room room = new Room();
        room.seId = "S" + idPrefix + (++counter);
        room.companyCode = company.code;
        room.visitorId = visitor.id;
        room.partnerUid = request.param("partnerUid");
        room.created = System.currentTimeMillis();
        room.robot = company.robotState == 1 && !visitor.wantsHuman;
        List<String> members = new ArrayList<String>();
        members.add(visitor.id);
        JsonObject sessionInfo = parseObject(request.param("sessionInfo"));
        if (null != sessionInfo && sessionInfo.has("members") && sessionInfo.get("members").isJsonArray()) {
            for (JsonElement member : sessionInfo.getAsJsonArray("members")) {
                String userId = member.isJsonObject() ? str(member.getAsJsonObject().get("userId")) : "";
                if (userId.length() > 0 && !members.contains(userId)) {
                    members.add(userId);
                }
            }
        }
        im.registerRoom(company.antAppkey, room.seId, members);
        rooms.put(room.seId, room);
        return room;
    }

    /**
     * A message the IM side delivered into a chat room: the visitor's ones are kept and answered.
     */
    void onRoomMessage(String roomId, String from, JsonArray message) {
        final Room room = rooms.get(roomId);
        if (null == room || !room.online || !from.equals(room.visitorId)) {
            return;
        }
        JsonArray fields = message.get(1).getAsJsonArray();
        JsonObject envelope = parseObject(str(fields.get(11)));
        if (null == envelope) {
            return;
        }
        final int itp = (int) ImService.num(envelope.get("itp"));
        final String wds = str(envelope.get("wds"));
        String src = str(envelope.get("src"));
        JsonObject chat = chat(room, ImService.num(fields.get(9)), ImService.num(fields.get(10)), itp, wds, src, null, "");
        chat.addProperty("msgId", str(fields.get(4)));
        room.chats.add(chat);
        if (5 == itp) {
            JsonObject evaluation = new JsonObject();
            evaluation.addProperty("satisfaction", wds);
            evaluation.addProperty("invitation", src);
            evaluation.addProperty("time", System.currentTimeMillis());
            room.evaluations.add(evaluation);
        } else if (room.robot) {
            server.later(REPLY_DELAY, new Runnable() {
                @Override
                public void run() {
                    robotReply(room, itp, wds);
                }
            });
        } else if (null != room.agentId) {
            server.later(REPLY_DELAY, new Runnable() {
                @Override
                public void run() {
                    agentReply(room, itp, wds);
                }
            });
        } else if (!room.queued) {
            enqueue(room);
        }
    }

    private void robotReply(Room room, int itp, String wds) {
        if (!room.online || !room.robot) {
            return;
        }
        Company company = companies.get(room.companyCode);
        if (!room.robotJoined) {
            room.robotJoined = true;
            im.addRoomMember(company.antAppkey, room.seId, ROBOT_ID, company.robotName, true);
            send(room, ROBOT_ID, -1, "robot", 10, guide(company), "");
        }
        if (0 != itp) {
            knowledgeMessage(room, "I can only read text messages. #Talk to a human agent#", knowledge.hot());
            return;
        }
        String question = text(wds);
        Knowledge.Entry entry = knowledge.match(question);
        if (FAREWELL.matcher(question).find()) {
            knowledgeMessage(room, "Goodbye, thank you for contacting " + company.name + ".", new ArrayList<String>());
            close(room);
        } else if (null == entry) {
            knowledgeMessage(room, "Sorry, I have no answer to \"" + question + "\" yet. #Talk to a human agent#", knowledge.similar(question, 3));
        } else {
            answer(room, true, entry);
        }
    }

    private void agentReply(Room room, int itp, String wds) {
        if (!room.online || null == room.agentId) {
            return;
        }
        long curcs = Long.parseLong(room.agentId);
        if (0 == itp) {
            String question = text(wds);
            Knowledge.Entry entry = knowledge.match(question);
            if (EVALUATE.matcher(question).find()) {
                send(room, room.agentId, curcs, room.agentId, 5, "Please rate this conversation.", "");
            } else if (FAREWELL.matcher(question).find()) {
                send(room, room.agentId, curcs, room.agentId, 0, textJson("Goodbye, thank you for contacting us."), "");
                close(room);
            } else if (null != entry) {
                answer(room, false, entry);
            } else {
                send(room, room.agentId, curcs, room.agentId, 0, textJson("Thank you, I have noted: " + question + "\nIs there anything else I can do for you?"), "");
            }
        } else {
            String what = 1 == itp ? "your picture" : 3 == itp ? "your voice message (" + wds + " s)" : 2 == itp ? "your video" : "your message";
            send(room, room.agentId, curcs, room.agentId, 0, textJson("I have received " + what + "."), "");
        }
    }

    /**
     * The entry's answer: a picture or voice message made here, a knowledge answer (itp 11) from
     * the robot or a text from the agent.
     */
    private void answer(Room room, boolean robot, Knowledge.Entry entry) {
        String from = robot ? ROBOT_ID : room.agentId;
        long curcs = Long.parseLong(from);
        String code = robot ? "robot" : room.agentId;
        String slug = StandInServer.md5(entry.question.getBytes(StandInServer.UTF_8)).substring(0, 8);
        if (entry.answer.startsWith("image:")) {
            String[] size = entry.answer.substring("image:".length()).trim().split("x");
            byte[] png = StandInServer.png(Integer.parseInt(size[0].trim()), Integer.parseInt(size[1].trim()), entry.question.hashCode() & 0xffffff);
            String url = server.storeFile(slug + ".png", png);
            JsonObject body = new JsonObject();
            body.addProperty("fileName", url);
            body.addProperty("size", png.length);
            body.addProperty("thumb", 0);
            send(room, from, curcs, code, 1, body.toString(), url);
        } else if (entry.answer.startsWith("voice:")) {
            int seconds = Integer.parseInt(entry.answer.substring("voice:".length()).trim());
            String url = server.storeFile(slug + ".wav", StandInServer.wav(seconds));
            send(room, from, curcs, code, 3, String.valueOf(seconds), url);
        } else if (robot) {
            knowledgeMessage(room, entry.answer, entry.related);
        } else {
            send(room, from, curcs, code, 0, textJson(entry.answer), "");
        }
    }

    private void knowledgeMessage(Room room, String content, List<String> related) {
        JsonObject body = new JsonObject();
        body.addProperty("content", content);
        JsonArray questions = new JsonArray();
        for (String question : related) {
            questions.add(question);
        }
        body.add("related", questions);
        send(room, ROBOT_ID, -1, "robot", 11, body.toString(), "");
    }

    private String guide(Company company) {
        StringBuilder html = new StringBuilder("<p>Hello, I am ").append(company.robotName).append(" of ").append(company.name)
                .append(". Ask me a question, for example:");
        List<String> hot = knowledge.hot();
        for (int i = 0; i < hot.size(); i++) {
            html.append("<br/>").append(i + 1).append(". ").append(hot.get(i));
        }
        return html.append("</p>").toString();
    }

    /**
     * Puts the room in the company's queue, tells the company channel, and lets the agent take
     * it a little later (unless no agent is on duty).
     */
    private void enqueue(final Room room) {
        final Company company = companies.get(room.companyCode);
        room.queued = true;
        company.queue.add(room.seId);
        publishQueue(company);
        if (company.serviceTotal > 0) {
            server.later(ACCEPT_DELAY, new Runnable() {
                @Override
                public void run() {
                    if (!room.online || !company.queue.remove(room.seId)) {
                        return;
                    }
                    room.agentId = company.agentId;
                    room.agentName = company.agentName;
                    im.addRoomMember(company.antAppkey, room.seId, room.agentId, room.agentName, true);
                    send(room, room.agentId, Long.parseLong(room.agentId), room.agentId, 0,
                            textJson("Hello, this is " + room.agentName + ". How can I help you?"), "");
                    if (!company.queue.isEmpty()) {
                        publishQueue(company);
                    }
                }
            });
        }
    }

    /**
     * [["1998"],["v<code>", {"itp":"-3","wds":"[rooms in queue order]"}]] on "<sdkAppKey>/v<code>".
     */
    private void publishQueue(Company company) {
        if (null == company.sdkAppKey) {
            return;
        }
        JsonArray queue = new JsonArray();
        for (String seId : company.queue) {
            queue.add(seId);
        }
        JsonObject cmd = new JsonObject();
        cmd.addProperty("itp", "-3");
        cmd.addProperty("wds", queue.toString());
        JsonArray type = new JsonArray();
        type.add("1998");
        JsonArray fields = new JsonArray();
        fields.add("v" + company.code);
        fields.add(cmd.toString());
        JsonArray message = new JsonArray();
        message.add(type);
        message.add(fields);
        im.publish(company.sdkAppKey + "/v" + company.code, message.toString());
    }

    private void close(Room room) {
        room.online = false;
        companies.get(room.companyCode).queue.remove(room.seId);
        visitors.get(room.visitorId).wantsHuman = false;
        String from = null != room.agentId ? room.agentId : "0";
        send(room, from, Long.parseLong(from), from, 7, "The session has ended.", "");
    }

    /**
     * A message of the service into the room, kept with the room's chats.
     */
    private void send(Room room, String fromId, long curcs, String curcsCode, int itp, String wds, String src) {
        Company company = companies.get(room.companyCode);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("cmpcd", company.code);
        envelope.addProperty("seId", room.seId);
        envelope.addProperty("vName", visitorName(visitors.get(room.visitorId)));
        envelope.addProperty("curcs", curcs);
        envelope.addProperty("curcsCode", curcsCode);
        envelope.addProperty("itp", itp);
        envelope.addProperty("wds", wds);
        envelope.addProperty("src", src);
        envelope.addProperty("tm", tm(System.currentTimeMillis()));
        long[] sent = im.sendRoomText(company.antAppkey, room.seId, fromId, envelope.toString());
        room.chats.add(chat(room, sent[0], sent[1], itp, wds, src, curcs, curcsCode));
    }

    /**
     * A chat as the SDK's ChatMessage reads it; the visitor's own have no curcs.
     */
    private JsonObject chat(Room room, long index, long time, int itp, String wds, String src, Long curcs, String curcsCode) {
        JsonObject chat = new JsonObject();
        chat.addProperty("chatId", String.valueOf(index));
        chat.addProperty("index", index);
        chat.addProperty("sessionId", room.seId);
        chat.addProperty("seId", room.seId);
        chat.addProperty("cmpcd", room.companyCode);
        chat.addProperty("tm", tm(time));
        chat.addProperty("localCreateTime", time);
        chat.addProperty("itp", itp);
        chat.addProperty("wds", wds);
        chat.addProperty("src", src);
        chat.addProperty("state", 1);
        chat.addProperty("sendState", 2);
        if (null != curcs) {
            chat.addProperty("curcs", curcs);
            chat.addProperty("curcsCode", curcsCode);
        }
        return chat;
    }

    private JsonObject sessionJson(Room room) {
        Company company = companies.get(room.companyCode);
        JsonObject session = new JsonObject();
        session.addProperty("sessionId", room.seId);
        session.addProperty("visitorId", room.visitorId);
        session.addProperty("acceptCsName", null != room.agentName ? room.agentName : room.robot ? company.robotName : "");
        session.addProperty("acceptCs", null != room.agentId ? room.agentId : room.robot ? ROBOT_ID : "");
        session.addProperty("state", null != room.agentId ? 4 : 1);
        session.addProperty("createTime", tm(room.created));
        return session;
    }

    // ---------------------------------------------------------------- helpers

    private Company companyFor(String code) {
        Company company = companies.get(code);
        if (null == company) {
            company = new Company(code);
            companies.put(code, company);
        }
        return company;
    }

    private Visitor visitorFor(String id) {
        Visitor visitor = visitors.get(id);
        if (null == visitor) {
            visitor = new Visitor();
            visitor.id = id;
            visitor.number = visitors.size() + 1;
            visitors.put(id, visitor);
        }
        return visitor;
    }

    private Room onlineRoom(String visitorId) {
        for (Room room : rooms.values()) {
            if (room.online && room.visitorId.equals(visitorId)) {
                return room;
            }
        }
        return null;
    }

    private Visitor latestVisitorWithoutRoom(Company company) {
        Visitor latest = null;
        for (Visitor visitor : visitors.values()) {
            if (company.code.equals(visitor.companyCode) && null == onlineRoom(visitor.id) && (null == latest || visitor.lastActive > latest.lastActive)) {
                latest = visitor;
            }
        }
        return latest;
    }

    private static String visitorName(Visitor visitor) {
        String name = str(visitor.info.get("name"));
        return name.length() > 0 ? name : "Visitor" + visitor.number;
    }

    /**
     * The text of a visitor's wds: the lines of {"C","style","wds":[lines]}, or HTML made plain.
     */
    private static String text(String wds) {
        JsonObject json = parseObject(wds);
        if (null != json && json.has("wds")) {
            if (json.get("wds").isJsonArray()) {
                StringBuilder text = new StringBuilder();
                for (JsonElement line : json.getAsJsonArray("wds")) {
                    text.append(text.length() > 0 ? "\n" : "").append(str(line));
                }
                return text.toString().trim();
            }
            return str(json.get("wds")).trim();
        }
        return wds.replaceAll("<[^>]*>", "").trim();
    }

    private static String textJson(String text) {
        JsonObject style = new JsonObject();
        style.addProperty("F", "Arial");
        style.addProperty("S", "13");
        JsonArray lines = new JsonArray();
        for (String line : text.split("\n", -1)) {
            lines.add(line);
        }
        JsonObject json = new JsonObject();
        json.addProperty("C", "0x000000");
        json.add("style", style);
        json.add("wds", lines);
        return json.toString();
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String str(JsonElement element) {
        return ImService.str(element);
    }

    private static String tm(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }
}
