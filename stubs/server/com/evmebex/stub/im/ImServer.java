// Stand-in IM server (test class path only): TCP on 127.0.0.1 speaking the app's IM wire protocol (8-byte header:
// body length, packet type, format, CR LF; fastjson body), with login by the IM token that the backend stand-in
// issues, heartbeats, conflict kick of an older session, stored messages pushed to online users and kept for offline
// ones until the client acknowledges them; the backend's commands and yard notices; the official "secretary"
// account's messages and its recommendations of players and groups; plus the IM HTTP endpoints for sending messages
// and binding devices, added to the backend stand-in's HTTP server. Group membership, users and app tokens come from
// the backend stand-in.
package com.evmebex.stub.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmebex.stub.backend.BackendServer;
import com.evmebex.stub.backend.Store;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

public class ImServer {
    // packet types (PacketType of the app)
    static final int CONTENT_LIST = 2, RESPONSE = 3, HEARTBEAT_REQ = 4, HEARTBEAT_RESP = 5, AUTH = 6, SYS_CMD = 7;
    // message types (MessageType of the app)
    static final int MT_GROUP = 2, MT_PUBLIC = 3, MT_PRIVATE = 4, MT_COMMAND = 10;
    /** The official "secretary" account's user id (PublicType.Secretary of the app). */
    public static final String SECRETARY = "1024";
    /** Content son type of the secretary's recommendations (ChatConsts.MSG_RECOMMEND of the app). */
    static final String ST_RECOMMEND = "4001";

    private static volatile ImServer current;

    private final BackendServer backend;
    private final ServerSocket userSocket;
    private final ServerSocket deviceSocket;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    /** user id -> messages not yet acknowledged by that user, oldest first */
    private final Map<String, List<JSONObject>> inboxes = new LinkedHashMap<>();
    private final Map<String, String> deviceCodes = new LinkedHashMap<>(); // device code -> bound user id ("" none)
    private final AtomicInteger seq = new AtomicInteger();
    private volatile boolean running = true;

    /** One client connection: the user (or device) it logged in as and the content lists awaiting its ack. */
    class Session {
        final Socket socket;
        final OutputStream out;
        volatile String userId;
        final Map<Integer, List<String>> unacked = new LinkedHashMap<>(); // seq -> message uuids

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void send(int type, JSONObject body) {
            byte[] data = body.toJSONString().getBytes(StandardCharsets.UTF_8);
            try {
                byte[] frame = new byte[8 + data.length];
                frame[0] = (byte) (data.length >>> 24);
                frame[1] = (byte) (data.length >>> 16);
                frame[2] = (byte) (data.length >>> 8);
                frame[3] = (byte) data.length;
                frame[4] = (byte) type;
                frame[5] = 0;
                frame[6] = 13;
                frame[7] = 10;
                System.arraycopy(data, 0, frame, 8, data.length);
                out.write(frame);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            sessions.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private ImServer(BackendServer backend) throws IOException {
        this.backend = backend;
        this.userSocket = listen(5222);
        this.deviceSocket = listen(5221);
        accept(userSocket);
        accept(deviceSocket);
        backend.httpServer().createContext("/imApiToken/send", this::httpSend);
        backend.httpServer().createContext("/imApiToken/device/bind", this::httpBind);
        backend.httpServer().createContext("/imApiToken/device/unbind", this::httpUnbind);
        backend.setCommandListener(this::command);
    }

    /** Starts the IM stand-in beside a running backend stand-in. */
    public static synchronized ImServer start(BackendServer backend) {
        try {
            current = new ImServer(backend);
            return current;
        } catch (IOException e) {
            throw new IllegalStateException("IM stand-in cannot listen", e);
        }
    }

    public static ImServer current() {
        return current;
    }

    public synchronized void stop() {
        running = false;
        for (Session s : sessions) {
            s.close();
        }
        try {
            userSocket.close();
            deviceSocket.close();
        } catch (IOException ignored) {
        }
        backend.httpServer().removeContext("/imApiToken/send");
        backend.httpServer().removeContext("/imApiToken/device/bind");
        backend.httpServer().removeContext("/imApiToken/device/unbind");
        backend.setCommandListener(null);
        if (current == this) {
            current = null;
        }
    }

    public int getUserPort() {
        return userSocket.getLocalPort();
    }

    public int getDevicePort() {
        return deviceSocket.getLocalPort();
    }

    /** The IMServer JSON that the app reads from its setting "im_server". */
    public String serverSettingJson() {
        JSONObject o = new JSONObject(true);
        o.put("chatroomHost", "127.0.0.1");
        o.put("userHost", "127.0.0.1");
        o.put("deviceHost", "127.0.0.1");
        o.put("userPort", getUserPort());
        o.put("devicePort", getDevicePort());
        return o.toJSONString();
    }

    /** True while the user has a logged-in session. */
    public boolean isOnline(String userId) {
        return sessionOf(userId) != null;
    }

    /** Messages the user has not acknowledged yet. */
    public synchronized int pendingCount(String userId) {
        List<JSONObject> inbox = inboxes.get(userId);
        return inbox == null ? 0 : inbox.size();
    }

    /** Sends a server heartbeat (P in nanoseconds) to the user's session; returns that P, or 0 when offline. */
    public long heartbeat(String userId) {
        Session s = sessionOf(userId);
        if (s == null) {
            return 0;
        }
        long nanos = System.currentTimeMillis() * 1000000L;
        JSONObject body = new JSONObject();
        body.put("SEQ", seq.incrementAndGet());
        body.put("P", String.valueOf(nanos));
        s.send(HEARTBEAT_REQ, body);
        return nanos;
    }

    /** The payloads (P) of the messages the user has not acknowledged yet, oldest first. */
    public synchronized List<String> pendingPayloads(String userId) {
        List<String> payloads = new ArrayList<>();
        for (JSONObject m : inbox(userId)) {
            payloads.add(m.getString("P"));
        }
        return payloads;
    }

    /** The secretary (official account) sends the user a message: payload is the P JSON (M, CTT, EXT, ST). */
    public void secretarySays(String toUserId, String payload) {
        deliver(toUserId, message(SECRETARY, Long.parseLong(toUserId), MT_PUBLIC, MT_PUBLIC + ":" + SECRETARY + ":0", payload));
    }

    /**
     * The secretary recommends the user other players (not friends, not blocked) and groups of a game that the user
     * is not in, read from the backend stand-in; returns how many were recommended.
     */
    public int recommend(String toUserId) {
        List<Object> items = new ArrayList<>();
        StringBuilder digest = new StringBuilder();
        Store store = backend.store();
        synchronized (store) {
            Store.User me = store.user(toUserId);
            for (Store.User u : store.users.values()) {
                if (items.size() < 20 && !u.id.equals(me.id) && !me.friends.contains(u.id) && u.username != null
                        && !store.blocked(u.id, me.id) && !store.blocked(me.id, u.id)) {
                    JSONObject item = new JSONObject(true);
                    item.put("type", 1);
                    item.put("user_id", u.id);
                    item.put("username", u.username);
                    item.put("game_ids", store.gameIds(u));
                    item.put("reason", u.signature);
                    items.add(item);
                    digest.append(digest.length() == 0 ? "" : ", ").append(u.username);
                }
            }
            for (Store.Group g : store.groups.values()) {
                if (items.size() < 40 && !g.members.containsKey(me.id) && !g.gameId.isEmpty()) {
                    JSONObject item = new JSONObject(true);
                    item.put("type", 2);
                    item.put("group_id", g.id);
                    item.put("title", g.title);
                    item.put("member_num", g.members.size());
                    item.put("game_id", g.gameId);
                    item.put("game_name", store.gameName(g.gameId));
                    item.put("verify", g.verify);
                    item.put("reason", g.desc);
                    items.add(item);
                    digest.append(digest.length() == 0 ? "" : ", ").append(g.title);
                }
            }
        }
        if (items.isEmpty()) {
            return 0;
        }
        JSONObject recommend = new JSONObject(true);
        recommend.put("digest", digest.toString());
        recommend.put("items", items);
        JSONObject payload = new JSONObject(true);
        payload.put("M", recommend.toJSONString());
        payload.put("CTT", 1);
        payload.put("ST", ST_RECOMMEND);
        secretarySays(toUserId, payload.toJSONString());
        return items.size();
    }

    private static ServerSocket listen(int preferredPort) throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        try {
            socket.bind(new InetSocketAddress(local, preferredPort));
        } catch (IOException busy) {
            socket.bind(new InetSocketAddress(local, 0));
        }
        return socket;
    }

    private void accept(ServerSocket serverSocket) {
        Thread t = new Thread(() -> {
            while (running) {
                try {
                    Socket socket = serverSocket.accept();
                    socket.setTcpNoDelay(true);
                    Session session = new Session(socket);
                    sessions.add(session);
                    Thread reader = new Thread(() -> read(session), "im-stub-session");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "im-stub-accept");
        t.setDaemon(true);
        t.start();
    }

    private void read(Session session) {
        try (DataInputStream in = new DataInputStream(session.socket.getInputStream())) {
            while (running) {
                int length = in.readInt();
                int type = in.readUnsignedByte();
                int format = in.readUnsignedByte();
                if (length < 0 || in.readUnsignedByte() != 13 || in.readUnsignedByte() != 10) {
                    break;
                }
                byte[] data = new byte[length];
                in.readFully(data);
                if (format == 1) {
                    data = gunzip(data);
                }
                JSONObject body = JSON.parseObject(new String(data, StandardCharsets.UTF_8));
                handle(session, type, body == null ? new JSONObject() : body);
            }
        } catch (IOException | RuntimeException e) {
            // connection ended or sent garbage: drop it
        }
        session.close();
    }

    private void handle(Session session, int type, JSONObject body) {
        switch (type) {
            case AUTH:
                login(session, body);
                break;
            case HEARTBEAT_REQ: {
                JSONObject reply = new JSONObject();
                reply.put("SEQ", body.getIntValue("SEQ"));
                reply.put("P", body.getString("P") == null ? String.valueOf(System.currentTimeMillis()) : body.getString("P"));
                session.send(HEARTBEAT_RESP, reply);
                break;
            }
            case RESPONSE:
                acknowledge(session, body.getIntValue("SEQ"));
                break;
            default:
                break; // heartbeat answers and unknown packets need nothing
        }
    }

    private void login(Session session, JSONObject body) {
        int authType = body.getIntValue("AT");
        JSONObject payload = body.getJSONObject("P");
        String userId = payload == null ? null : String.valueOf(payload.getLongValue("UID"));
        String cookie = payload == null ? null : payload.getString("CK");
        String ct = payload == null ? null : payload.getString("CT");
        String principal = null;
        if (authType == 3) {
            synchronized (this) {
                if (cookie != null && deviceCodes.containsKey(cookie)) {
                    principal = "device:" + cookie;
                }
            }
        } else if (backend.checkImLogin(userId, cookie, ct)) {
            principal = userId;
        }
        JSONObject reply = new JSONObject();
        reply.put("SEQ", body.getIntValue("SEQ"));
        if (principal == null) {
            reply.put("EC", -1);
            reply.put("EM", "Auth failed.");
            session.send(RESPONSE, reply);
            return;
        }
        Session old = sessionOf(principal);
        if (old != null && old != session) {
            JSONObject cmd = new JSONObject();
            cmd.put("P", "{\"CMD\":1,\"EC\":-2,\"EM\":\"conflict\"}");
            old.send(SYS_CMD, cmd);
            old.close();
        }
        session.userId = principal;
        reply.put("EC", 0);
        reply.put("EM", "Success");
        session.send(RESPONSE, reply);
        List<JSONObject> pending;
        synchronized (this) {
            pending = new ArrayList<>(inbox(principal));
        }
        if (!pending.isEmpty()) {
            push(session, pending, 1);
        }
    }

    private synchronized void acknowledge(Session session, int ackSeq) {
        List<String> uuids = session.unacked.remove(ackSeq);
        if (uuids != null && session.userId != null) {
            inbox(session.userId).removeIf(m -> uuids.contains(m.getString("U")));
        }
    }

    private void push(Session session, List<JSONObject> list, int offline) {
        JSONObject body = new JSONObject();
        int s = seq.incrementAndGet();
        body.put("SEQ", s);
        body.put("OFF", offline);
        body.put("M", list);
        List<String> uuids = new ArrayList<>();
        for (JSONObject m : list) {
            uuids.add(m.getString("U"));
        }
        synchronized (this) {
            session.unacked.put(s, uuids);
        }
        session.send(CONTENT_LIST, body);
    }

    /** Stores the message for the user and pushes it at once when the user is online. */
    private void deliver(String userId, JSONObject message) {
        synchronized (this) {
            inbox(userId).add(message);
        }
        Session s = sessionOf(userId);
        if (s != null) {
            List<JSONObject> one = new ArrayList<>();
            one.add(message);
            push(s, one, 0);
        }
    }

    private List<JSONObject> inbox(String userId) {
        return inboxes.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    private Session sessionOf(String principal) {
        for (Session s : sessions) {
            if (principal != null && principal.equals(s.userId)) {
                return s;
            }
        }
        return null;
    }

    private static JSONObject message(String senderId, long receiverId, int messageType, String conversationId, String payload) {
        JSONObject m = new JSONObject(true);
        m.put("U", UUID.randomUUID().toString());
        m.put("S", Long.parseLong(senderId));
        m.put("R", receiverId);
        m.put("CT", String.valueOf(System.currentTimeMillis()));
        m.put("MT", messageType);
        m.put("T", conversationId);
        m.put("PT", 2);
        m.put("P", payload);
        return m;
    }

    // ---- HTTP ----

    /** POST /imApiToken/send: user_id, token (app token), MT, R, T, P (payload JSON) → the stored message. */
    private void httpSend(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        String sender = p.get("user_id");
        if (sender == null || !sender.equals(backend.userIdForToken(p.get("token")))) {
            reply(ex, -1001, "token invalid", null);
            return;
        }
        int messageType = parseInt(p.get("MT"));
        String conversationId = p.get("T");
        String[] parts = conversationId == null ? new String[0] : conversationId.split(":");
        List<String> receivers = new ArrayList<>();
        long receiverId = 0;
        if (messageType == MT_PRIVATE && parts.length == 3) {
            String receiver = parts[1].equals(sender) ? parts[2] : parts[1];
            if (backend.isBlocked(receiver, sender)) {
                reply(ex, -801, "you are blocked", null);
                return;
            }
            receiverId = Long.parseLong(receiver);
            receivers.add(receiver);
        } else if (messageType == MT_GROUP && parts.length == 3) {
            List<String> members = backend.groupMembers(parts[1]);
            if (!members.contains(sender)) {
                reply(ex, -1, "not a member of this group", null);
                return;
            }
            for (String member : members) {
                if (!member.equals(sender)) {
                    receivers.add(member);
                }
            }
            backend.groupMessageSent(parts[1], sender);
        } else {
            reply(ex, -1, "unknown conversation", null);
            return;
        }
        JSONObject message = message(sender, receiverId, messageType, conversationId, p.get("P"));
        for (String receiver : receivers) {
            deliver(receiver, message);
        }
        reply(ex, 0, "Success", message);
    }

    /** POST /imApiToken/device/bind: device_code (when known), fcm_token, user_id → {deviceCode}. */
    private void httpBind(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        String code = p.get("device_code");
        synchronized (this) {
            if (code == null || !deviceCodes.containsKey(code)) {
                code = "device-" + UUID.randomUUID();
            }
            deviceCodes.put(code, p.get("user_id") == null ? "" : p.get("user_id"));
        }
        JSONObject data = new JSONObject();
        data.put("deviceCode", code);
        reply(ex, 0, "Success", data);
    }

    private void httpUnbind(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        synchronized (this) {
            if (p.get("device_code") != null && deviceCodes.containsKey(p.get("device_code"))) {
                deviceCodes.put(p.get("device_code"), "");
            }
        }
        reply(ex, 0, "Success", null);
    }

    /**
     * A backend system command for a user becomes a CMD content message (CTT 402); a yard notice (an action of
     * digits, its son type such as "1002") a yard content message (CTT 403) whose M is the body.
     */
    private void command(String toUserId, String fromUserId, String action, Map<String, Object> body) {
        JSONObject content = new JSONObject(true);
        content.put("action", action);
        content.put("body", body);
        JSONObject payload = new JSONObject(true);
        boolean yard = action.matches("\\d+");
        payload.put("M", yard ? JSON.toJSONString(body) : content.toJSONString());
        payload.put("CTT", yard ? 0x193 : 0x192);
        if (yard) {
            payload.put("ST", action);
        }
        String from = fromUserId == null ? "0" : fromUserId;
        JSONObject message = message(from, Long.parseLong(toUserId), MT_COMMAND, MT_COMMAND + ":" + toUserId + ":0",
                payload.toJSONString());
        deliver(toUserId, message);
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseQuery(ex.getRequestURI().getRawQuery(), params);
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("json")) {
                JSONObject json = JSON.parseObject(text);
                if (json != null) {
                    for (String key : json.keySet()) {
                        params.put(key, json.getString(key));
                    }
                }
            } else {
                parseQuery(text, params);
            }
        }
        return params;
    }

    private static void parseQuery(String query, Map<String, String> params) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(key, value);
        }
    }

    private static void reply(HttpExchange ex, int code, String message, Object data) throws IOException {
        JSONObject o = new JSONObject(true);
        o.put("errorCode", code);
        o.put("errorMessage", message);
        o.put("data", data);
        byte[] bytes = o.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
