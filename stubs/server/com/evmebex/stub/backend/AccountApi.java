// Stand-in backend server (test class path only): accounts — e-mail/social/phone sign-up and log-in, tokens,
// log-out, device info, profile read/edit, picture upload and the avatar URLs served back.
package com.evmebex.stub.backend;

import com.evmebex.stub.backend.Req.ApiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

class AccountApi {
    private final BackendServer server;
    private final Store store;
    private final Random random = new Random();

    AccountApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route("/loyouser/loginExt", this::login);
        server.route("/loyouser/login", this::login);
        server.route("/loyouser/registerExt", r -> {
            Store.User u = store.userByIdentity(r.get("identity"));
            if (u != null && u.activated) {
                throw new ApiError(-4, "this account is already registered");
            }
            if (!r.get("identity").contains("@")) {
                throw new ApiError(-85, "please enter a valid e-mail address");
            }
            if (u == null) {
                store.newUser(r.get("identity"), r.getInt("type", 1));
            }
            return Json.obj();
        });
        server.route("/loyouser/registerExtValidate", r -> {
            Store.User u = store.userByIdentity(r.get("identity"));
            if (u == null) {
                throw new ApiError(-85, "please request the registration first");
            }
            if (u.activated) {
                throw new ApiError(-4, "this account is already registered");
            }
            if (!r.has("password")) {
                throw new ApiError(-85, "please enter a password");
            }
            u.password = r.get("password");
            u.activated = true;
            deviceInfo(u, r);
            return loginResult(u);
        });
        server.route("/loyouser/validatePhone", r ->
                Json.obj("identity", r.get("identity"), "exist", store.userByIdentity(r.get("identity")) == null ? 0 : 1));
        server.route("/loyouser/forgetSendCode", r -> {
            if (store.userByIdentity(r.get("identity")) == null) {
                throw new ApiError(-85, "this account does not exist");
            }
            return sendCode(r.get("identity"));
        });
        server.route("/loyouser/forgetValidateCode", r -> {
            Store.User u = store.userByIdentity(r.get("identity"));
            checkCode(r.get("identity"), r.get("code"));
            if (u == null) {
                throw new ApiError(-85, "this account does not exist");
            }
            u.password = r.get("password");
            return loginResult(u);
        });
        server.route("/loyouser/registerSendCode", r -> {
            Store.User u = store.userByIdentity(r.get("identity"));
            if (u != null && u.activated) {
                throw new ApiError(-4, "this number is already registered");
            }
            return sendCode(r.get("identity"));
        });
        server.route("/loyouser/registerValidateSendCode", r -> {
            checkCode(r.get("identity"), r.get("code"));
            return Json.obj();
        });
        server.route("/loyouser/registerValidateCode", r -> {
            checkCode(r.get("identity"), r.get("code"));
            Store.User u = store.userByIdentity(r.get("identity"));
            if (u != null && u.activated) {
                throw new ApiError(-4, "this number is already registered");
            }
            if (u == null) {
                u = store.newUser(r.get("identity"), 3);
            }
            u.phone = r.get("nationCode") + r.get("identity");
            u.password = r.get("password");
            u.wishGame = r.get("wishGame");
            u.activated = true;
            deviceInfo(u, r);
            store.bindCodes.remove(r.get("identity"));
            return loginResult(u);
        });
        server.route("/loyouser/getBindCode", r -> sendCode(r.get("identity")));
        server.route("/profile/bindPhone", r -> {
            Store.User me = store.user(r.me());
            checkCode(r.get("identity"), r.get("code"));
            for (Store.User other : store.users.values()) {
                if (other != me && r.get("identity").equals(other.phone) && !"1".equals(r.get("confirm_bind"))) {
                    throw new ApiError(-110, "this number is bound to another account");
                }
            }
            me.phone = r.get("identity");
            store.bindCodes.remove(r.get("identity"));
            return Json.obj();
        });
        server.route("/profile/logout", r -> {
            String me = r.me();
            if (r.token != null) {
                store.tokens.remove(r.token);
            }
            if (!store.tokens.containsValue(me)) {
                store.imTokens.remove(me);
            }
            return Json.obj();
        });
        server.route("/loyouser/extInfo", r -> {
            store.logs.add(new java.util.LinkedHashMap<>(r.params));
            return Json.obj();
        });
        server.route("/setting/extInfo", r -> {
            deviceInfo(store.user(r.me()), r);
            return Json.obj();
        });
        server.route("/profile/detail", r -> Json.obj("userinfo", store.userInfo(store.user(r.me()), r.uid)));
        server.route("/profile/modify", this::modify);
        server.route("/profile/query", r -> {
            r.me();
            Store.User u = store.user(r.has("query_user_id") ? r.get("query_user_id") : r.uid);
            if (u == null) {
                throw new ApiError(-85, "this user does not exist");
            }
            GroupApi groupApi = new GroupApi(server);
            List<Object> groups = new ArrayList<>();
            for (Store.Group g : store.groups.values()) {
                if (g.members.containsKey(u.id)) {
                    Map<String, Object> info = groupApi.otherGroup(g, r.uid);
                    info.put("member_max", 500);
                    groups.add(Json.obj("role_type", g.members.get(u.id).role, "groupinfo", info));
                }
            }
            return Json.obj("userinfo", store.userInfo(u, r.uid), "gameinfo", new GameApi(server).gameInfoResult(u).get("gameinfo"),
                    "play_game_list", Json.list(), "imagelist", Json.list(), "taglist", Json.list(),
                    "grouplist", groups.subList(0, Math.min(3, groups.size())), "group_more", groups.size() > 3 ? 1 : 0,
                    "tag_more", 0, "account_status", u.status, "medallist", Json.list());
        });
        server.route("/profile/cloudUploadImage", this::upload);
        server.prefixRoute("/uhead/", r -> avatar("u_", r.tail[0]));
        server.prefixRoute("/ghead/", r -> avatar("g_", r.tail[0]));
        server.prefixRoute("/p_head/", r -> avatar("p_", r.tail[0]));
        server.prefixRoute("/img/", r -> {
            int index = Integer.parseInt(r.tail[0].replaceAll("[^0-9].*$", ""));
            if (index < 0 || index >= store.images.size()) {
                return new BackendServer.Raw("text/plain", new byte[0], 404);
            }
            return new BackendServer.Raw("image/jpeg", store.images.get(index));
        });
    }

    private Object login(Req r) throws ApiError {
        String identity = r.get("identity");
        int type = r.getInt("type", 1);
        Store.User u = store.userByIdentity(identity);
        if (type == 2 || type == 7) { // Facebook, Twitter: the social id signs in, and signs up on first use
            if (identity.isEmpty()) {
                throw new ApiError(-85, "sign-in was cancelled");
            }
            if (u == null) {
                u = store.newUser(identity, type);
                u.username = r.has("nickname") ? r.get("nickname") : "user" + u.id;
                u.avatar = r.get("avatar");
                u.gender = r.getInt("gender", -1);
                u.password = Store.md5(identity);
                u.activated = true;
            }
        } else {
            if (u == null || !u.activated) {
                throw new ApiError(-85, "this account does not exist");
            }
            if (u.password == null || !u.password.equals(r.get("password"))) {
                throw new ApiError(-5, "wrong password");
            }
        }
        if ("1".equals(u.status)) {
            throw new ApiError(-1008, "this account is blocked");
        }
        deviceInfo(u, r);
        return loginResult(u);
    }

    /** LoginResultEntity / RegisterResultEntity: a new token and the user. */
    private Map<String, Object> loginResult(Store.User u) {
        String token = store.newToken(u.id);
        String first = u.loggedInBefore ? "0" : "1";
        u.loggedInBefore = true;
        List<Object> history = new ArrayList<>();
        for (String gameId : u.likedGames) {
            history.add(GameApi.gameEntity(store, store.games.get(gameId)));
        }
        return Json.obj("token", token, "password", u.password, "access_token", token, "accessToken", token,
                "first", first, "userinfo", store.userInfo(u, u.id), "user_game_history", history);
    }

    private void deviceInfo(Store.User u, Req r) {
        for (String key : new String[]{"a1", "a2", "a3", "a4", "a5", "a6", "a7"}) {
            if (r.has(key)) {
                u.device.put(key, r.get(key));
            }
        }
    }

    private Object sendCode(String identity) throws ApiError {
        if (identity.isEmpty()) {
            throw new ApiError(-85, "please enter a phone number");
        }
        String code = String.valueOf(1000 + random.nextInt(9000));
        store.bindCodes.put(identity, code);
        return Json.obj("code", code, "expireTime", 600);
    }

    private void checkCode(String identity, String code) throws ApiError {
        String expected = store.bindCodes.get(identity);
        if (expected == null || !expected.equals(code)) {
            throw new ApiError(-85, "wrong verification code");
        }
    }

    private Object modify(Req r) throws ApiError {
        Store.User u = store.user(r.me());
        if (r.params.containsKey("username")) {
            if (r.get("username").trim().isEmpty()) {
                throw new ApiError(-85, "the nickname cannot be empty");
            }
            u.username = r.get("username").trim();
        }
        if (r.params.containsKey("avatar")) {
            u.avatar = r.get("avatar");
        }
        if (r.params.containsKey("birthday")) {
            u.birthday = r.get("birthday");
        }
        if (r.params.containsKey("gender")) {
            int gender = r.getInt("gender", -1);
            if (gender < 1 || gender > 3) {
                throw new ApiError(-85, "unknown gender");
            }
            u.gender = gender;
        }
        if (r.params.containsKey("signature")) {
            u.signature = r.get("signature");
        }
        if (r.params.containsKey("avatars")) {
            u.avatars.clear();
            for (Object o : Json.readArray(r.get("avatars"))) {
                u.avatars.add(String.valueOf(o));
            }
        }
        if (r.params.containsKey("privacy")) {
            u.privacy = r.get("privacy");
        }
        if (r.params.containsKey("greet_word")) {
            u.greetWord = r.get("greet_word");
        }
        u.updateTime = Math.max(Store.now(), u.updateTime + 1);
        for (String friend : u.friends) {
            server.command(friend, u.id, "user_update", Json.obj("user_id", u.id, "update_time", String.valueOf(u.updateTime)));
        }
        return Json.obj("userinfo", store.userInfo(u, u.id));
    }

    /** Multipart upload: every file part is stored and served back under /img/. */
    private Object upload(Req r) throws ApiError {
        r.me();
        if (r.files.isEmpty()) {
            throw new ApiError(-85, "no file received");
        }
        List<Object> urls = new ArrayList<>();
        String first = null;
        for (byte[] file : r.files) {
            String url = store.storeImage(file);
            urls.add(Json.obj("o", url));
            if (first == null) {
                first = url;
            }
        }
        if ("3".equals(r.get("using_type")) && store.groups.containsKey(r.get("group_id"))) {
            Store.Group g = store.groups.get(r.get("group_id"));
            if (g.members.containsKey(r.uid) && g.members.get(r.uid).role > 0) {
                g.avatar = first;
                g.updateTime = Store.now();
            }
        }
        return Json.obj("url", first, "urls", urls);
    }

    /** /uhead/{md5("u_"+uid)}@size: the user's (or group's) avatar picture, when it was uploaded here. */
    private Object avatar(String kind, String name) {
        String hash = name.split("@")[0];
        String url = null;
        if (kind.equals("g_")) {
            for (Store.Group g : store.groups.values()) {
                if (Store.md5("g_" + g.id).equals(hash)) {
                    url = g.avatar;
                }
            }
        } else {
            for (Store.User u : store.users.values()) {
                if (Store.md5(kind + u.id).equals(hash)) {
                    url = u.avatar;
                }
            }
        }
        String prefix = store.baseUrl + "/img/";
        if (url != null && url.startsWith(prefix)) {
            int index = Integer.parseInt(url.substring(prefix.length()).replaceAll("[^0-9].*$", ""));
            return new BackendServer.Raw("image/jpeg", store.images.get(index));
        }
        return new BackendServer.Raw("text/plain", new byte[0], 404);
    }
}
