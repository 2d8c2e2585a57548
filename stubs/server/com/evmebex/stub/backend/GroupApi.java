// Stand-in backend server (test class path only): groups — create/edit, members and roles, join requests,
// invitations, notice, quit/kick, inactive members, and another user's groups.
package com.evmebex.stub.backend;

import com.evmebex.stub.backend.Req.ApiError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class GroupApi {
    static final int OWNER = 2, ADMIN = 1, MEMBER = 0, GUEST = -1;
    private final BackendServer server;
    private final Store store;

    GroupApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route("/api/groups", r -> {
            Store.User me = store.user(r.me());
            List<Object> items = new ArrayList<>();
            StringBuilder version = new StringBuilder();
            for (Store.Group g : store.groups.values()) {
                if (g.members.containsKey(me.id)) {
                    Map<String, Object> row = info(g, me.id);
                    row.put("url", g.avatar);
                    row.put("owner", g.owner);
                    row.put("user_id", me.id); // DBGroupBean rows are keyed by the local user
                    items.add(row);
                    version.append(g.id).append(':').append(g.updateTime).append(':').append(g.members.size())
                            .append(':').append(g.members.get(me.id).role).append(';');
                }
            }
            String hash = Store.md5(version.toString());
            boolean modified = !hash.equals(r.get("hash"));
            return Json.obj("is_modified", modified, "hash", hash, "items", modified ? items : Json.list());
        });
        server.route("/api/group", r -> {
            Store.User me = store.user(r.me());
            if (r.get("title").trim().isEmpty()) {
                throw new ApiError(-85, "please enter a group name");
            }
            Store.Group g = new Store.Group();
            g.id = store.nextId();
            g.gouhao = String.valueOf(6000000 + store.groups.size() + 1);
            g.owner = me.id;
            g.title = r.get("title").trim();
            g.gameId = r.get("game_id");
            Store.Member m = new Store.Member();
            m.role = OWNER;
            g.members.put(me.id, m);
            store.groups.put(g.id, g);
            return info(g, me.id);
        });
        server.prefixRoute("/api/group/", this::groupAction);
        server.route("/group/queryAdminsPersonal", r -> {
            Store.Group g = group(r.get("group_id"));
            return Json.obj("admins", ids(g, ADMIN), "owner", g.owner);
        });
        server.route("/group/setCardPersonal", r -> {
            member(group(r.get("group_id")), r.me()).alias = r.get("name");
            return Json.obj();
        });
        server.route("/group/setSelfPrivacyPersonal", r -> {
            member(group(r.get("group_id")), r.me());
            return Json.obj();
        });
        server.route("/group/disactiveMembersPersonal", r -> {
            Store.Group g = group(r.get("group_id"));
            member(g, r.me());
            List<Object> items = new ArrayList<>();
            for (Map.Entry<String, Store.Member> e : g.members.entrySet()) {
                if (e.getValue().role == MEMBER && e.getValue().lastActive < Store.now() - 7 * 24 * 3600) {
                    items.add(Json.obj("userinfo", store.userInfo(store.user(e.getKey()), r.uid),
                            "group_nickname", e.getValue().alias, "role_type", MEMBER));
                }
            }
            return Collections.singletonList(Json.obj("title", "Silent for 7 days", "items", items));
        });
        server.route("/profile/queryUserGroups", r -> {
            String who = r.has("query_user_id") ? r.get("query_user_id") : r.me();
            List<Object> owner = new ArrayList<>(), admin = new ArrayList<>(), join = new ArrayList<>();
            for (Store.Group g : store.groups.values()) {
                Store.Member m = g.members.get(who);
                if (m != null) {
                    (m.role == OWNER ? owner : m.role == ADMIN ? admin : join).add(otherGroup(g, r.uid));
                }
            }
            return Json.obj("owner_list", owner, "admin_list", admin, "join_list", join);
        });
    }

    /** /api/group/{id}[/{action}]. */
    private Object groupAction(Req r) throws ApiError {
        String me = r.me();
        Store.Group g = group(r.tail[0]);
        String action = r.tail.length > 1 ? r.tail[1] : "";
        switch (action) {
            case "":
                if ("POST".equals(r.method)) {
                    return update(r, g, me);
                }
                return info(g, me);
            case "members": {
                List<Object> items = new ArrayList<>();
                for (Map.Entry<String, Store.Member> e : g.members.entrySet()) {
                    Store.User u = store.user(e.getKey());
                    items.add(Json.obj("group_id", g.id, "user_id", u.id, "username", u.username, "avatar", u.avatar,
                            "gouhao", u.gouhao, "gender", u.gender, "alias", e.getValue().alias, "role", e.getValue().role,
                            "update_time", String.valueOf(u.updateTime), "join_date", String.valueOf(e.getValue().joined),
                            "name_cn", u.username, "game_ids", store.gameIds(u)));
                }
                return Json.obj("v", String.valueOf(g.updateTime) + g.members.size(), "items", items);
            }
            case "quit": {
                Store.Member m = member(g, me);
                if (m.role == OWNER) {
                    store.groups.remove(g.id);
                    for (String id : g.members.keySet()) {
                        server.command(id, me, "group_destroy", body(g, me, ""));
                    }
                } else {
                    g.members.remove(me);
                    g.updateTime = Store.now();
                    notifyMembers(g, me, "group_quit", body(g, me, ""));
                }
                return Json.obj();
            }
            case "join": {
                if (g.members.containsKey(me)) {
                    throw new ApiError(-515, "you are already a member");
                }
                if (g.verify == 1) {
                    addMember(g, me);
                    return Json.obj("joined", 1);
                }
                g.applicants.put(me, r.get("reason"));
                Map<String, Object> body = body(g, me, r.get("reason"));
                for (String admin : ids(g, OWNER, ADMIN)) {
                    server.command(admin, me, "group_apply_join", body);
                }
                return Json.obj("joined", 0);
            }
            case "invite": {
                Store.Member m = member(g, me);
                int sent = 0;
                for (String id : r.get("friend_ids").split(",")) {
                    if (id.trim().isEmpty() || g.members.containsKey(id.trim()) || store.user(id.trim()) == null) {
                        continue;
                    }
                    if (!store.user(me).friends.contains(id.trim())) {
                        throw new ApiError(-85, "you can only invite friends");
                    }
                    g.invitations.put(id.trim(), me);
                    Map<String, Object> body = body(g, me, "");
                    body.put("invite_id", me);
                    body.put("invite_username", store.user(me).username);
                    server.command(id.trim(), me, "group_invite_join", body);
                    sent++;
                }
                if (sent == 0 && m.role >= MEMBER) {
                    throw new ApiError(-85, "nobody to invite");
                }
                return Json.obj("count", sent);
            }
            case "alias":
                member(g, me).alias = r.get("alias");
                g.updateTime = Store.now();
                return Json.obj();
            case "announcement":
                if ("POST".equals(r.method)) {
                    if (member(g, me).role < ADMIN) {
                        throw new ApiError(-85, "only the owner and admins can publish the notice");
                    }
                    g.notice = r.get("content");
                    g.noticeUser = me;
                    g.noticeTime = Store.now();
                    Map<String, Object> body = body(g, me, "");
                    body.put("group_public", Json.write(Json.obj("content", g.notice, "create_time", String.valueOf(g.noticeTime),
                            "user_id", me)));
                    notifyMembers(g, me, "group_public", body);
                    return Json.obj();
                }
                Store.User author = store.user(g.noticeUser);
                return Json.obj("content", g.notice, "date", g.noticeTime == 0 ? "" : String.valueOf(g.noticeTime),
                        "user_id", g.noticeUser, "username", author == null ? "" : author.username,
                        "group_card", author == null || !g.members.containsKey(author.id) ? "" : g.members.get(author.id).alias,
                        "status", g.notice.isEmpty() ? 0 : 1);
            case "agree": {
                String inviter = g.invitations.get(me);
                if (inviter == null || (r.has("inv_id") && !inviter.equals(r.get("inv_id")))) {
                    if (g.members.containsKey(me)) {
                        throw new ApiError(-515, "you are already a member");
                    }
                    throw new ApiError(-85, "the invitation is no longer valid");
                }
                g.invitations.remove(me);
                addMember(g, me);
                server.command(inviter, me, "group_invitation_accepted", body(g, me, ""));
                server.command(me, inviter, "group_invitation_accpted", body(g, me, "")); // the joiner's devices sync their groups
                return Json.obj();
            }
            case "pass": {
                admin(g, me);
                String applicant = r.get("m_id");
                if (!g.applicants.containsKey(applicant)) {
                    if (g.members.containsKey(applicant)) {
                        throw new ApiError(-515, "already a member");
                    }
                    throw new ApiError(-85, "no such request");
                }
                g.applicants.remove(applicant);
                addMember(g, applicant);
                server.command(applicant, me, "group_application_accept", body(g, applicant, ""));
                return Json.obj();
            }
            case "setadmin":
            case "removeadmin": {
                if (member(g, me).role != OWNER) {
                    throw new ApiError(-85, "only the owner can change admins");
                }
                Store.Member target = member(g, r.get("m_id"));
                if (target.role == OWNER) {
                    throw new ApiError(-85, "the owner stays the owner");
                }
                target.role = action.equals("setadmin") ? ADMIN : MEMBER;
                g.updateTime = Store.now();
                notifyMembers(g, me, "group_member_change", body(g, r.get("m_id"), ""));
                return Json.obj();
            }
            case "banuser": {
                Store.Member mine = admin(g, me);
                Store.Member target = member(g, r.get("m_id"));
                if (target.role >= mine.role) {
                    throw new ApiError(-85, "you cannot remove this member");
                }
                g.members.remove(r.get("m_id"));
                g.updateTime = Store.now();
                server.command(r.get("m_id"), me, "group_user_removed", body(g, r.get("m_id"), ""));
                notifyMembers(g, me, "group_member_change", body(g, r.get("m_id"), ""));
                return Json.obj();
            }
            default:
                throw new ApiError(404, "no such group action: " + action);
        }
    }

    private Object update(Req r, Store.Group g, String me) throws ApiError {
        admin(g, me);
        if (r.params.containsKey("title")) {
            if (r.get("title").trim().isEmpty()) {
                throw new ApiError(-85, "please enter a group name");
            }
            g.title = r.get("title").trim();
        }
        if (r.params.containsKey("game_id")) {
            g.gameId = r.get("game_id");
        }
        if (r.params.containsKey("desc")) {
            g.desc = r.get("desc");
        }
        if (r.params.containsKey("verify")) {
            g.verify = r.getInt("verify", g.verify);
        }
        if (r.params.containsKey("avatar")) {
            g.avatar = r.get("avatar");
        }
        g.updateTime = Math.max(Store.now(), g.updateTime + 1);
        Map<String, Object> body = body(g, me, "");
        body.put("avatar", g.avatar);
        body.put("title", g.title);
        body.put("update_time", String.valueOf(g.updateTime));
        notifyMembers(g, me, "group_modify", body);
        return info(g, me);
    }

    private void addMember(Store.Group g, String userId) {
        g.members.put(userId, new Store.Member());
        g.updateTime = Store.now();
        notifyMembers(g, userId, "group_member_change", body(g, userId, ""));
    }

    private void notifyMembers(Store.Group g, String from, String action, Map<String, Object> body) {
        for (String id : g.members.keySet()) {
            if (!id.equals(from)) {
                server.command(id, from, action, body);
            }
        }
    }

    /** The body of a group command: the group and the user it is about. */
    private Map<String, Object> body(Store.Group g, String userId, String reason) {
        Store.User u = store.user(userId);
        return Json.obj("group_id", g.id, "group_title", g.title, "title", g.title, "group_avatar", g.avatar,
                "group_gouhao", g.gouhao, "user_id", userId, "user_username", u == null ? "" : u.username,
                "user_avatar", u == null ? "" : u.avatar, "user_gouhao", u == null ? "" : u.gouhao,
                "game_icons", u == null ? "[]" : Json.write(store.gameIcons(u)), "reason", reason,
                "create_time", String.valueOf(Store.now()), "update_time", String.valueOf(g.updateTime));
    }

    private Store.Group group(String id) throws ApiError {
        Store.Group g = store.groups.get(id);
        if (g == null) {
            throw new ApiError(-85, "this group does not exist");
        }
        return g;
    }

    private Store.Member member(Store.Group g, String userId) throws ApiError {
        Store.Member m = g.members.get(userId);
        if (m == null) {
            throw new ApiError(-85, "not a member of this group");
        }
        return m;
    }

    private Store.Member admin(Store.Group g, String userId) throws ApiError {
        Store.Member m = member(g, userId);
        if (m.role < ADMIN) {
            throw new ApiError(-85, "only the owner and admins can do this");
        }
        return m;
    }

    private List<String> ids(Store.Group g, int... roles) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, Store.Member> e : g.members.entrySet()) {
            for (int role : roles) {
                if (e.getValue().role == role) {
                    list.add(e.getKey());
                }
            }
        }
        return list;
    }

    /** DBGroupInfoBean as seen by viewer (role -1 when not a member). */
    Map<String, Object> info(Store.Group g, String viewer) {
        Store.Member m = g.members.get(viewer);
        List<String> few = ids(g, MEMBER);
        return Json.obj("group_id", g.id, "user_id", g.owner, "gouhao", g.gouhao, "title", g.title,
                "update_time", String.valueOf(g.updateTime), "member_num", g.members.size(), "game_id", g.gameId,
                "game_name", store.gameName(g.gameId), "role", m == null ? GUEST : m.role, "alias", m == null ? "" : m.alias,
                "mute", 0, "admins", ids(g, ADMIN), "few_members", few.subList(0, Math.min(8, few.size())),
                "avg_age", "", "girls", "", "desc", g.desc, "notice", g.notice,
                "share_url", store.baseUrl + "/x/app/group.html?group_id=" + g.id, "verify", g.verify, "avatar", g.avatar);
    }

    /** OtherGroup / GroupInfoBean. */
    Map<String, Object> otherGroup(Store.Group g, String viewer) {
        Store.Member m = g.members.get(viewer);
        Store.User owner = store.user(g.owner);
        return Json.obj("group_id", g.id, "title", g.title, "desc", g.desc, "gouhao", g.gouhao, "avatar", g.avatar,
                "update_time", String.valueOf(g.updateTime), "game_id", g.gameId, "game_name", store.gameName(g.gameId),
                "member_num", g.members.size(), "role", m == null ? GUEST : m.role, "apply_verify", g.verify,
                "owner", owner == null ? Json.obj() : store.userInfo(owner, viewer), "group_card", m == null ? "" : m.alias,
                "type", 1, "is_chat_root", 0, "is_chat_room", 0, "member_notify", 1, "position", "", "privacy", "0",
                "theme", store.gameName(g.gameId), "theme_id", g.gameId, "activity_id", "");
    }
}
