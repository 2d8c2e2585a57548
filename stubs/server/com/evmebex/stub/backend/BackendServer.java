// Stand-in backend server (test class path only): one plain-JDK HTTP server on 127.0.0.1 that answers for every
// backend host of the app (legacy API, new API, Retrofit services, IM HTTP, image and download hosts), with the
// {errcode, errmsg, data} envelope, keeping all state in memory (Store). Routes live in the *Api classes.
package com.evmebex.stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class BackendServer {
    /** A route: computes the reply's data from the request (or throws Req.ApiError). */
    public interface Route {
        Object handle(Req r) throws Req.ApiError;
    }

    /** Receives the system commands the backend sends to a user (friend requests, group events ..., yard notices). */
    public interface CommandListener {
        void command(String toUserId, String fromUserId, String action, Map<String, Object> body);
    }

    /** A reply that is not the JSON envelope (files, pages). */
    public static class Raw {
        final String type;
        final byte[] data;
        final int status;
        final Map<String, String> headers = new LinkedHashMap<>();

        public Raw(String type, byte[] data) {
            this(type, data, 200);
        }

        public Raw(String type, byte[] data, int status) {
            this.type = type;
            this.data = data;
            this.status = status;
        }
    }

    /** A published app version that /upgrade/androidUpdateTip offers and /download/app.apk serves. */
    public static class Release {
        final int versionCode;
        final String versionName, log;
        final boolean force;
        final byte[] apk;

        public Release(int versionCode, String versionName, String log, boolean force, byte[] apk) {
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.log = log;
            this.force = force;
            this.apk = apk;
        }
    }

    private static volatile BackendServer current;

    /** Routes that a stale token may reach (sign-in and public configuration). */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("/loyouser/loginExt", "/loyouser/registerExt",
            "/loyouser/registerExtValidate", "/loyouser/login", "/loyouser/validatePhone", "/loyouser/extInfo",
            "/loyouser/forgetSendCode", "/loyouser/forgetValidateCode", "/loyouser/registerSendCode",
            "/loyouser/registerValidateSendCode", "/loyouser/registerValidateCode", "/loyouser/getBindCode",
            "/bind/server", "/cache/syncIcon", "/cache/gameName", "/stat/log2", "/upgrade/splash", "/imApi/navigate"));

    final Store store = new Store();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Route> prefixRoutes = new LinkedHashMap<>();
    private final HttpServer server;
    private volatile CommandListener commandListener;
    volatile Release release;
    volatile List<String> imHosts = new ArrayList<>(Collections.singletonList("127.0.0.1"));

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        store.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        new AccountApi(this).register();
        new FriendApi(this).register();
        new GroupApi(this).register();
        new GameApi(this).register();
        new YardApi(this).register();
        new NewsApi(this).register();
        new MiscApi(this).register();
        new TranslateApi(this).register();
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port). */
    public static synchronized BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.server.start();
            current = s;
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen", e);
        }
    }

    public static BackendServer current() {
        return current;
    }

    public synchronized void stop() {
        server.stop(0);
        if (current == this) {
            current = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return store.baseUrl;
    }

    public HttpServer httpServer() {
        return server;
    }

    /** The stored state, for tests to check what a call stored (feedback, logs ...). */
    public Store store() {
        return store;
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A route for every path under prefix; the rest of the path goes to Req.tail. */
    void prefixRoute(String prefix, Route route) {
        prefixRoutes.put(prefix, route);
    }

    // ---- API for the IM stand-in ----

    public List<String> groupMembers(String groupId) {
        synchronized (store) {
            Store.Group g = store.groups.get(groupId);
            return g == null ? new ArrayList<>() : new ArrayList<>(g.members.keySet());
        }
    }

    public String userIdForToken(String appToken) {
        synchronized (store) {
            return appToken == null ? null : store.tokens.get(appToken);
        }
    }

    public String imToken(String userId) {
        synchronized (store) {
            if (store.user(userId) == null) {
                return null;
            }
            String token = store.imTokens.get(userId);
            if (token == null) {
                token = Store.md5("im:" + userId + ":" + System.nanoTime());
                store.imTokens.put(userId, token);
            }
            return token;
        }
    }

    public boolean checkImLogin(String userId, String cookie, String ct) {
        if (cookie == null || userId == null) {
            return false;
        }
        String imToken = imToken(userId);
        if (imToken == null) {
            return false;
        }
        if (cookie.equals(imToken) || userId.equals(userIdForToken(cookie))) {
            return true;
        }
        synchronized (store) {
            for (Map.Entry<String, String> e : store.tokens.entrySet()) {
                if (e.getValue().equals(userId) && cookie.equalsIgnoreCase(sha1Cookie(userId, e.getKey(), ct))) {
                    return true;
                }
            }
        }
        return cookie.equalsIgnoreCase(sha1Cookie(userId, imToken, ct));
    }

    private static String sha1Cookie(String userId, String token, String ct) {
        return Store.hash("SHA-1", "LYG:" + userId + ":TOKEN:" + token + ":CT:" + ct);
    }

    public boolean areFriends(String a, String b) {
        synchronized (store) {
            Store.User u = store.user(a);
            return u != null && u.friends.contains(b);
        }
    }

    public boolean isBlocked(String blocker, String target) {
        synchronized (store) {
            return store.blocked(blocker, target);
        }
    }

    public Map<String, Object> userInfo(String userId) {
        synchronized (store) {
            Store.User u = store.user(userId);
            return u == null ? null : store.userInfo(u, null);
        }
    }

    public void setCommandListener(CommandListener listener) {
        commandListener = listener;
    }

    /** Test set-up: an activated, signed-in user; returns {userId, appToken}. */
    public String[] createUser(String name) {
        synchronized (store) {
            Store.User u = store.newUser(name.replace(" ", ".").toLowerCase() + "@example.test", 1);
            u.username = name;
            u.password = Store.md5(name);
            u.activated = true;
            u.loggedInBefore = true;
            return new String[]{u.id, store.newToken(u.id)};
        }
    }

    /** Blocks an account: its calls get -1008 from then on (the client marks it blacklisted). */
    public void banUser(String userId) {
        synchronized (store) {
            store.user(userId).status = "1";
        }
    }

    public boolean isBanned(String userId) {
        synchronized (store) {
            Store.User u = store.user(userId);
            return u != null && "1".equals(u.status);
        }
    }

    /** Test set-up: a group owned by ownerId with the given members; returns its id. */
    public String createGroup(String ownerId, String... memberIds) {
        synchronized (store) {
            Store.Group g = new Store.Group();
            g.id = store.nextId();
            g.gouhao = String.valueOf(6000000 + store.groups.size() + 1);
            g.owner = ownerId;
            g.title = "Group " + g.id;
            Store.Member owner = new Store.Member();
            owner.role = GroupApi.OWNER;
            g.members.put(ownerId, owner);
            for (String id : memberIds) {
                g.members.put(id, new Store.Member());
            }
            store.groups.put(g.id, g);
            return g.id;
        }
    }

    /** Offers an app update to clients with a lower version code (none by default). */
    public void publishRelease(Release r) {
        release = r;
    }

    /** Records a group chat message (for the inactive-members list). */
    public void groupMessageSent(String groupId, String userId) {
        synchronized (store) {
            Store.Group g = store.groups.get(groupId);
            if (g != null && g.members.containsKey(userId)) {
                g.members.get(userId).lastActive = Store.now();
            }
        }
    }

    public void setImHosts(List<String> hosts) {
        imHosts = new ArrayList<>(hosts);
    }

    void command(String to, String from, String action, Map<String, Object> body) {
        CommandListener l = commandListener;
        if (l != null && to != null) {
            try {
                l.command(to, from, action, body);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Req r = new Req(exchange);
            Object reply;
            try {
                reply = dispatch(r, r.path);
            } catch (Req.ApiError e) {
                reply = envelope(e.code, e.getMessage(), e.data);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = envelope(-2, "server error: " + e, null);
            }
            if (reply instanceof Raw) {
                Raw raw = (Raw) reply;
                for (Map.Entry<String, String> h : raw.headers.entrySet()) {
                    exchange.getResponseHeaders().set(h.getKey(), h.getValue());
                }
                send(exchange, raw.status, raw.type, raw.data);
            } else {
                send(exchange, 200, "application/json; charset=utf-8",
                        Json.write(reply).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /** Finds the route for path (dropping leading "/api" parts when nothing matches) and wraps its data. */
    Object dispatch(Req r, String path) throws Req.ApiError {
        String p = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        while (true) {
            Route route = routes.get(p);
            if (route == null) {
                for (Map.Entry<String, Route> e : prefixRoutes.entrySet()) {
                    if (p.startsWith(e.getKey())) {
                        route = e.getValue();
                        r.tail = p.substring(e.getKey().length()).split("/");
                        break;
                    }
                }
            }
            if (route != null) {
                Object data;
                synchronized (store) {
                    identify(r, p);
                    data = route.handle(r);
                }
                return data instanceof Raw ? data : envelope(0, "ok", data);
            }
            if (p.startsWith("/api/")) {
                p = p.substring(4);
            } else {
                throw new Req.ApiError(404, "no such endpoint: " + path);
            }
        }
    }

    private void identify(Req r, String path) throws Req.ApiError {
        String token = r.params.get("token");
        if (token == null || token.isEmpty()) {
            token = clientInfoToken(r.header("Client-Info"));
        }
        if (token == null || token.isEmpty()) {
            token = r.header("token");
        }
        if (token != null && !token.isEmpty()) {
            r.token = token;
            r.uid = store.tokens.get(token);
            if (r.uid == null && !OPEN.contains(path)) {
                throw new Req.ApiError(-1001, "token invalid, please log in again");
            }
        }
        if (r.uid != null && "1".equals(store.user(r.uid).status) && !OPEN.contains(path)) {
            throw new Req.ApiError(-1008, "this account is blocked");
        }
        if (r.uid == null) {
            for (String id : new String[]{r.params.get("user_id"), r.header("userId"), r.header("user_id")}) {
                if (store.user(id) != null) {
                    r.uid = id;
                    break;
                }
            }
        }
    }

    private static String clientInfoToken(String clientInfo) {
        if (clientInfo == null) {
            return null;
        }
        for (String part : clientInfo.replace("(", " ").replace(")", " ").split(" ")) {
            if (part.startsWith("t/") && part.length() > 2) {
                return part.substring(2);
            }
        }
        return null;
    }

    static Map<String, Object> envelope(int code, String message, Object data) {
        return Json.obj("errcode", code, "errmsg", message, "errorCode", code, "errorMessage",
                code == 0 ? "Success" : message, "data", data == null ? Json.obj() : data);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
    }
}
