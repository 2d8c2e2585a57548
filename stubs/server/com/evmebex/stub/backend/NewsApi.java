// Stand-in backend server (test class path only): news articles and their tags, and search over the stored users,
// groups, posts and news.
package com.evmebex.stub.backend;

import com.evmebex.stub.backend.Req.ApiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class NewsApi {
    static final int USERS = 10000000, GROUPS = 1000000, NEWS = 100000, POSTS = 10000;
    private final BackendServer server;
    private final Store store;

    NewsApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route("/article/detail", r -> {
            Store.News n = store.news.get(r.get("id"));
            if (n == null) {
                throw new ApiError(-85, "this article does not exist");
            }
            n.pv++;
            int total = YardApi.commentCount(store, "news", n.id);
            List<Object> marquee = new ArrayList<>();
            for (Store.Comment c : store.comments.values()) {
                if (!c.deleted && c.kind.equals("news") && c.targetId.equals(n.id) && marquee.size() < 10) {
                    Store.User u = store.user(c.uid);
                    marquee.add(Json.obj("comment_id", c.id, "content", c.content, "user_id", u.id, "username", u.username,
                            "avatar", u.avatar, "update_time", String.valueOf(u.updateTime)));
                }
            }
            return Json.obj("id", n.id, "pv", String.valueOf(n.pv), "comments_total", String.valueOf(total),
                    "comments_total_count", String.valueOf(total), "body", n.body, "title", n.title, "tag_id", n.tagId,
                    "shareurl", store.baseUrl + "/x/app/news.html?id=" + n.id, "images", Json.list(), "comment_list", marquee);
        });
        server.route("/tagNew/detail", r -> {
            Store.Tag t = store.tags.get(r.get("tag_id"));
            if (t == null) {
                throw new ApiError(-85, "this tag does not exist");
            }
            long latest = 0;
            for (Store.News n : store.news.values()) {
                latest = n.tagId.equals(t.id) ? Math.max(latest, n.time) : latest;
            }
            return Json.obj("taginfo", tag(t), "is_new", 0, "push", "0", "timestamp", latest);
        });
        server.route("/search/all", r -> search(r, new int[]{USERS, GROUPS, POSTS, NEWS}));
        server.route("/search/user", r -> search(r, new int[]{USERS}));
        server.route("/search/more", r -> {
            r.me();
            int type = r.getInt("type", USERS);
            List<Object> all = matches(r, type);
            int page = Math.max(1, r.getInt("page", 1));
            List<Object> items = new ArrayList<>();
            for (int i = (page - 1) * YardApi.PAGE; i < Math.min(all.size(), page * YardApi.PAGE); i++) {
                items.add(all.get(i));
            }
            return Json.obj("type", type, "items", items);
        });
    }

    private Map<String, Object> tag(Store.Tag t) {
        return Json.obj("id", t.id, "name", t.name, "name_hl", t.name, "pic", "", "description", t.description,
                "tag_type", "1", "tip", "", "gouhao", "", "avatar", "", "time", Store.now(),
                "shareurl", store.baseUrl + "/x/zh-cn/app/tagshare/tId/" + t.id + ".html");
    }

    /** One section per type that has a match: {type, title, more, more_title, name, items (at most 3)}. */
    private Object search(Req r, int[] types) throws ApiError {
        r.me();
        List<Object> sections = new ArrayList<>();
        for (int type : types) {
            List<Object> items = matches(r, type);
            if (!items.isEmpty()) {
                String title = type == USERS ? "Users" : type == GROUPS ? "Groups" : type == POSTS ? "Posts" : "News";
                sections.add(Json.obj("type", type, "title", title, "name", r.get("name"), "more", items.size() > 3 ? 1 : 0,
                        "more_title", "More " + title.toLowerCase(), "items", items.subList(0, Math.min(3, items.size()))));
            }
        }
        return sections;
    }

    private List<Object> matches(Req r, int type) {
        String q = r.get("name").trim().toLowerCase();
        List<Object> items = new ArrayList<>();
        if (q.isEmpty()) {
            return items;
        }
        if (type == USERS) {
            for (Store.User u : store.users.values()) {
                if (u.activated && !u.id.equals(r.uid) && (u.username.toLowerCase().contains(q) || u.gouhao.equals(q) || u.id.equals(q))) {
                    Map<String, Object> info = store.userInfo(u, r.uid);
                    info.put("name_hl", u.username);
                    info.put("gouhao_hl", u.gouhao);
                    info.put("type", 1);
                    info.put("desc", u.signature);
                    items.add(Json.obj("userinfo", info));
                }
            }
        } else if (type == GROUPS) {
            GroupApi groups = new GroupApi(server);
            for (Store.Group g : store.groups.values()) {
                if (g.title.toLowerCase().contains(q) || g.gouhao.equals(q) || g.desc.toLowerCase().contains(q)) {
                    Map<String, Object> info = groups.otherGroup(g, r.uid);
                    info.put("name_hl", g.title);
                    info.put("desc_hl", g.desc);
                    info.put("gouhao_hl", g.gouhao);
                    items.add(Json.obj("groupinfo", info));
                }
            }
        } else if (type == POSTS) {
            for (Store.Feed f : store.feeds.values()) {
                if (!f.deleted && (f.title.toLowerCase().contains(q) || YardApi.plainText(f.content).toLowerCase().contains(q))) {
                    items.add(Json.obj("feedinfo", Json.obj("feed_id", f.id, "name_hl", f.title.isEmpty() ? YardApi.plainText(f.content) : f.title,
                            "bg_img", YardApi.firstImage(f.content))));
                }
            }
        } else if (type == NEWS) {
            for (Store.News n : store.news.values()) {
                if (n.title.toLowerCase().contains(q) || n.body.toLowerCase().contains(q)) {
                    items.add(Json.obj("taginfo", Json.obj("information_id", n.id, "name_hl", n.title, "thumb_img", "",
                            "tag_id", n.tagId)));
                }
            }
        }
        return items;
    }
}
