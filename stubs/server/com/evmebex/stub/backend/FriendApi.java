// Stand-in backend server (test class path only): friends, friend requests, blacklist, phone-contact matching and
// location upload (the "new API" host and the friend calls of the Retrofit services).
package com.evmebex.stub.backend;

import com.evmebex.stub.backend.Req.ApiError;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.List;
import java.util.Map;

class FriendApi {
    private final BackendServer server;
    private final Store store;

    FriendApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route("/friends/add", r -> {
            Store.User me = store.user(r.me());
            Store.User other = target(r);
            if (me.friends.contains(other.id)) {
                throw new ApiError(-12, "already friends");
            }
            if (other.blacklist.contains(me.id)) {
                throw new ApiError(-85, "this user does not accept your request");
            }
            other.requests.put(me.id, r.get("reason"));
            String invite = Json.write(Json.obj("id", store.nextId(), "user_id", me.id, "nickname", me.username, "avatar", me.avatar,
                    "gouhao", me.gouhao, "reason", r.get("reason"), "update_time", String.valueOf(me.updateTime),
                    "createtime", Store.now()));
            server.command(other.id, me.id, "invitefriend", Json.obj("data", invite));
            return Json.obj();
        });
        server.route("/friends/agree", r -> {
            Store.User me = store.user(r.me());
            Store.User other = target(r);
            if (!me.friends.contains(other.id)) {
                if (!me.requests.containsKey(other.id)) {
                    throw new ApiError(-85, "no friend request from this user");
                }
                me.requests.remove(other.id);
                other.requests.remove(me.id);
                me.friends.add(other.id);
                other.friends.add(me.id);
                server.command(other.id, me.id, "acceptfriend", Json.obj("user_id", me.id,
                        "data", Json.write(store.friendRow(me))));
            }
            return store.friendRow(other);
        });
        server.route("/friends/delete", r -> {
            Store.User me = store.user(r.me());
            Store.User other = target(r);
            if (!me.friends.remove(other.id)) {
                throw new ApiError(-85, "not friends");
            }
            other.friends.remove(me.id);
            server.command(other.id, me.id, "deletefriend", Json.obj("user_id", me.id));
            return Json.obj();
        });
        server.route("/block", r -> {
            Store.User me = store.user(r.me());
            Store.User other = target(r);
            me.blacklist.add(other.id);
            me.requests.remove(other.id);
            server.command(other.id, me.id, me.friends.contains(other.id) ? "banfriend" : "banstranger",
                    Json.obj("user_id", me.id));
            return Json.obj();
        });
        server.route("/unblock", r -> {
            Store.User me = store.user(r.me());
            if (!me.blacklist.remove(target(r).id)) {
                throw new ApiError(-85, "this user is not blocked");
            }
            return Json.obj();
        });
        server.route("/blacklist", r -> rows(store.user(r.me()).blacklist));
        server.route("/friends", r -> {
            Store.User me = store.user(r.me());
            List<String> ids = new ArrayList<>(me.friends);
            ids.sort((a, b) -> b.compareTo(a));
            if (r.has("hash") && r.get("hash").equalsIgnoreCase(Store.md5(String.join(",", ids)))) {
                return Json.list();
            }
            return rows(me.friends);
        });
        server.route("/user/sharelocation", r -> {
            Store.User me = store.user(r.me());
            String[] parts = decodeLocation(r.get("pb"), r.get("t"));
            if (parts.length < 2) {
                throw new ApiError(-85, "bad location");
            }
            me.lat = Double.parseDouble(parts[0]);
            me.lng = Double.parseDouble(parts[1]);
            return Json.obj();
        });
        server.route("/friends/discover", r -> {
            // only the contacts who use the app come back: the app marks every row it gets as registered
            List<Object> users = new ArrayList<>();
            for (Object o : (List<?>) contacts(r, Json.readObject(r.body))) {
                if ("1".equals(String.valueOf(((Map<?, ?>) o).get("register")))) {
                    users.add(o);
                }
            }
            return users;
        });
        server.route("/friend/contacts", r -> contacts(r, Json.obj("contacts", Json.readArray(r.get("contacts")))));
        server.route("/friend/uploadContacts", r -> {
            List<?> matched = (List<?>) contacts(r, Json.obj("contacts", Json.readArray(r.get("contacts"))));
            int number = 0;
            for (Object o : matched) {
                number += "1".equals(String.valueOf(((Map<?, ?>) o).get("register"))) ? 1 : 0;
            }
            return Json.obj("number", number);
        });
    }

    private Store.User target(Req r) throws ApiError {
        Store.User other = store.user(r.get("friend_id"));
        if (other == null || other.id.equals(r.uid)) {
            throw new ApiError(-85, "no such user");
        }
        return other;
    }

    private List<Object> rows(Collection<String> ids) {
        List<Object> list = new ArrayList<>();
        for (String id : ids) {
            list.add(store.friendRow(store.user(id)));
        }
        return list;
    }

    /** pb = Base64(XOR(URLEncode("lat|lng|..."), chars of t repeated)). */
    static String[] decodeLocation(String pb, String t) {
        try {
            byte[] data = Base64.getDecoder().decode(pb.trim());
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) (data[i] ^ t.charAt(i % t.length()));
            }
            return URLDecoder.decode(new String(data, StandardCharsets.UTF_8), "UTF-8").split("\\|");
        } catch (Exception e) {
            return new String[0];
        }
    }

    /**
     * Contact matching: every phone (or its MD5 "hash", or the app's sign SHA-1("CONTACT:"+phone+":END")) found in the
     * body is looked up among the users' phones; a PhoneContact row comes back for each, register 1 when a user has it.
     * A sign is answered in upper case, the form the app stores and finds it in.
     */
    private Object contacts(Req r, Map<String, Object> body) throws ApiError {
        Store.User me = store.user(r.me());
        List<Object> result = new ArrayList<>();
        if (body == null) {
            return result;
        }
        for (Object value : body.values()) {
            if (!(value instanceof List)) {
                continue;
            }
            for (Object entry : (List<?>) value) {
                String phone = "";
                String hash;
                String name = "";
                if (entry instanceof Map) {
                    Map<?, ?> m = (Map<?, ?>) entry;
                    phone = m.get("phone") == null ? "" : String.valueOf(m.get("phone"));
                    hash = m.get("hash") != null ? String.valueOf(m.get("hash"))
                            : m.get("sign") != null ? String.valueOf(m.get("sign")) : phone;
                    name = m.get("name") != null ? String.valueOf(m.get("name")) : m.get("username") == null ? "" : String.valueOf(m.get("username"));
                } else {
                    hash = String.valueOf(entry);
                }
                Store.User found = null;
                for (Store.User u : store.users.values()) {
                    if (!u.phone.isEmpty() && (u.phone.endsWith(phone.isEmpty() ? "\u0000" : phone) || hash.equalsIgnoreCase(Store.md5(u.phone))
                            || hash.equals(u.phone) || hash.equalsIgnoreCase(sign(u.phone)))) {
                        found = u;
                    }
                }
                if (found != null && hash.equalsIgnoreCase(sign(found.phone))) {
                    hash = hash.toUpperCase();
                }
                result.add(Json.obj("phone", phone, "hash", hash, "thecontacttname", name,
                        "username", found == null ? "" : found.username, "user_id", found == null ? "" : found.id,
                        "gouhao", found == null ? "" : found.gouhao, "subtitle", "",
                        "friendship", found != null && me.friends.contains(found.id) ? 1 : 0,
                        "update_time", found == null ? "" : String.valueOf(found.updateTime), "register", found == null ? 0 : 1));
            }
        }
        return result;
    }

    private static String sign(String phone) {
        return Store.hash("SHA-1", "CONTACT:" + phone + ":END");
    }
}
