// Stand-in backend server (test class path only): games, regions/realms (served as CDN config files), role
// binding, liked games, the game-area home feed and the game icon/name caches.
package com.evmebex.stub.backend;

import com.evmebex.stub.backend.Req.ApiError;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class GameApi {
    private static final String CONFIG_VERSION = "2";
    private final BackendServer server;
    private final Store store;

    GameApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route("/bind/server", r -> {
            List<Object> games = new ArrayList<>();
            for (Store.Game g : store.games.values()) {
                if (g.roles) {
                    games.add(gameEntity(store, g));
                }
            }
            return Json.obj("config_ver", CONFIG_VERSION, "games", games);
        });
        server.prefixRoute("/cdn/game_", r -> {
            Store.Game g = store.games.get(r.tail[0].replace(".json", ""));
            if (g == null) {
                return new BackendServer.Raw("text/plain", new byte[0], 404);
            }
            return new BackendServer.Raw("application/json; charset=utf-8", regionFile(g).getBytes(StandardCharsets.UTF_8));
        });
        server.route("/cache/syncIcon", r -> {
            List<Object> icons = new ArrayList<>();
            for (Store.Game g : store.games.values()) {
                icons.add(Json.obj("game_id", g.id, "game_name", g.name, "game_icon", icon(store, g.id), "icon", icon(store, g.id)));
            }
            String hash = Store.md5(Json.write(icons));
            return Json.obj("profile_query", Json.obj("profile_query_hash", hash, "profile_query_icon", icons),
                    "profile_bindlist", Json.obj("profile_bindlist_hash", hash, "profile_bindlist_icon", icons),
                    "five_checkUpdate", Json.obj("five_checkUpdate_hash", hash, "five_checkUpdate_icon", icons),
                    "friend_list", Json.obj("friend_list_hash", hash, "friend_list_icon", icons));
        });
        server.route("/cache/gameName", r -> {
            List<Object> names = new ArrayList<>();
            for (Store.Game g : store.games.values()) {
                names.add(Json.obj("game_id", g.id, "game_name", g.name, "game_name_en", g.nameEn,
                        "game_name_hant", g.name, "game_name_ge", g.nameEn));
            }
            return Json.obj("game_name", Json.obj("game_name_hash", Store.md5(Json.write(names)), "game_name_icon", names));
        });
        server.route("/bind/bind", r -> bind(r, false));
        server.route("/bind/relate", r -> bind(r, true));
        server.route("/profile/bindList", r -> gameInfoResult(store.user(r.me())));
        server.route("/profile/gameUnbind", r -> {
            Store.User u = store.user(r.me());
            boolean removed = u.roles.removeIf(role -> role.gameId.equals(r.get("game_id")) && role.bindId.equals(r.get("hero_id")));
            if (!removed) {
                throw new ApiError(-2, "no such role");
            }
            return gameInfoResult(u);
        });
        server.route("/profile/setWishGame", r -> {
            Store.User u = store.user(r.me());
            u.wishGame = r.get("wishGame");
            return Json.obj("wishGame", u.wishGame);
        });
        server.route("/loyouser/noDataGameBind", r -> {
            Store.User u = store.user(r.me());
            if (!store.games.containsKey(r.get("game_id"))) {
                throw new ApiError(-2, "unknown game");
            }
            u.likedGames.remove(r.get("game_id"));
            u.likedGames.add(0, r.get("game_id"));
            return gameInfoResult(u);
        });
        server.route("/five/clientMain", this::clientMain);
        server.route("/five/checkGroup", r -> {
            r.me();
            Store.Group found = null;
            for (Store.Group g : store.groups.values()) {
                if (g.gameId.equals(r.get("game_id")) && g.members.containsKey(r.uid)) {
                    found = g;
                }
            }
            return Json.obj("type", found == null ? "0" : "1", "group_id", found == null ? "" : found.id);
        });
    }

    /** A link that the app opens as a web page (WebViewUtils.filterUrl: evmebex://open?title=..&&url=..) of a page under /x/app/. */
    static String openLink(Store store, String title, String page) {
        return "evmebex://open?title=" + URLEncoder.encode(title, StandardCharsets.UTF_8) + "&&url=" + store.baseUrl + "/x/app/" + page;
    }

    static String icon(Store store, String gameId) {
        return store.baseUrl + "/static/game_" + gameId + ".png";
    }

    /** GameEntity: a game with its config file (cdn_url) and that file's MD5 (signature). */
    static Map<String, Object> gameEntity(Store store, Store.Game g) {
        return Json.obj("game_id", g.id, "game_name", g.name, "game_bg", icon(store, g.id), "config_ver", CONFIG_VERSION,
                "cdn_url", store.baseUrl + "/cdn/game_" + g.id + ".json", "signature", Store.md5(regionFile(g)),
                "game_mark_key", g.id, "isSwitch", 1, "rec_user", new ArrayList<>());
    }

    /** The region/realm list of a game, as GameRegionEntity JSON (regionId, regionName, serverList[realmId, realmName]). */
    static String regionFile(Store.Game g) {
        List<Object> regions = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> region : g.regions.entrySet()) {
            List<Object> realms = new ArrayList<>();
            for (Map.Entry<String, String> realm : region.getValue().entrySet()) {
                realms.add(Json.obj("realmId", Integer.parseInt(realm.getKey()), "realmName", realm.getValue(),
                        "name_cn", realm.getValue()));
            }
            regions.add(Json.obj("regionId", region.getKey(), "regionName", g.regionNames.get(region.getKey()),
                    "serverList", realms));
        }
        return Json.write(regions);
    }

    /**
     * /bind/bind checks the game, region and realm, and that the name is a possible role name (letters, digits,
     * '_' or '-'): otherwise -1 "role not found", with a bindId that /bind/relate accepts. A role bound by
     * another user gives -3.
     */
    private Object bind(Req r, boolean relate) throws ApiError {
        Store.User u = store.user(r.me());
        Store.Game g = store.games.get(r.get("gameId"));
        if (g == null || !g.roles) {
            throw new ApiError(-2, "this game has no roles");
        }
        Map<String, String> realms = g.regions.get(r.get("regionId"));
        if (realms == null || !realms.containsKey(r.get("realmId"))) {
            throw new ApiError(-2, "unknown region or realm");
        }
        String name = r.get("name").trim();
        if (name.isEmpty()) {
            throw new ApiError(-2, "please enter the role name");
        }
        for (Store.User other : store.users.values()) {
            for (Store.Role role : other.roles) {
                if (role.gameId.equals(g.id) && role.realmId.equals(r.get("realmId")) && role.name.equalsIgnoreCase(name)) {
                    if (other != u) {
                        throw new ApiError(-3, "this role is bound to another account");
                    }
                    return Json.obj("bindId", role.bindId, "gameId", g.id, "url", roleUrl(role));
                }
            }
        }
        if (!relate && !name.matches("[\\p{L}\\p{N}_-]+")) {
            throw new ApiError(-1, "role not found", Json.obj("bindId", store.nextId()));
        }
        if (u.roles.size() >= 20) {
            throw new ApiError(-2, "too many roles");
        }
        Store.Role role = new Store.Role(r.has("bindId") ? r.get("bindId") : store.nextId(), g.id, r.get("regionId"),
                r.get("realmId"), name);
        u.roles.add(role);
        if (!u.likedGames.contains(g.id)) {
            u.likedGames.add(g.id);
        }
        u.updateTime = Store.now();
        return Json.obj("bindId", role.bindId, "gameId", g.id, "url", roleUrl(role));
    }

    private String roleUrl(Store.Role role) {
        return store.baseUrl + "/x/app/role.html?bind_id=" + role.bindId;
    }

    /** V2GameInfoResult: bound roles (gameinfo) and liked games. */
    Map<String, Object> gameInfoResult(Store.User u) {
        List<Object> roles = new ArrayList<>();
        for (Store.Role role : u.roles) {
            Store.Game g = store.games.get(role.gameId);
            roles.add(Json.obj("user_id", u.id, "game_type", "1", "game_icon", icon(store, g.id), "hero_id", role.bindId,
                    "avatar", icon(store, g.id), "hero_name", role.name, "server", g.regions.get(role.regionId).get(role.realmId),
                    "right", "", "right_top", g.regionNames.get(role.regionId), "faker", "0", "right_bottom", "", "color", "",
                    "url", roleUrl(role), "game_name", g.name, "game_id", Integer.parseInt(g.id), "event", "",
                    "actived", role.active ? 0 : 1, "guest_game_icon", icon(store, g.id)));
        }
        List<Object> liked = new ArrayList<>();
        for (String gameId : u.likedGames) {
            Store.Game g = store.games.get(gameId);
            liked.add(Json.obj("user_id", u.id, "game_type", "2", "game_icon", icon(store, g.id), "game_name", g.name,
                    "game_id", Integer.parseInt(g.id), "actived", 0, "hero_id", "", "hero_name", "", "url", ""));
        }
        return Json.obj("gameinfo", roles, "user_like_game_list", liked, "max_bind", 20, "right", "", "event", "",
                "max_actived", 20);
    }

    /** GameAreaEntity: the game's posts and news, newest first, 10 a page; page 1 sets last_time, the later pages' snapshot. */
    private Object clientMain(Req r) throws ApiError {
        Store.User u = store.user(r.me());
        String gameId = r.get("game_id");
        if (!store.games.containsKey(gameId)) {
            gameId = u.likedGames.isEmpty() ? store.games.keySet().iterator().next() : u.likedGames.get(0);
        }
        int pageNumber = Math.max(1, r.getInt("page", 1));
        long snapshot = pageNumber == 1 ? Store.now() : r.getLong("last_time", Store.now());
        List<Object[]> items = new ArrayList<>(); // {time, map}
        for (Store.Feed f : store.feeds.values()) {
            Store.Yard y = store.yards.get(f.yardId);
            if (!f.deleted && y != null && y.gameId.equals(gameId) && f.time <= snapshot) {
                Store.User author = store.user(f.uid);
                items.add(new Object[]{f.time, Json.obj("mixed_item_type", "1", "feed_id", f.id, "game_id", gameId,
                        "game_name", store.gameName(gameId), "game_icon", icon(store, gameId), "user_pic", author.avatar,
                        "nick_name", author.username, "user_sex", String.valueOf(author.gender), "content_title", f.title,
                        "content_text", YardApi.plainText(f.content), "content_pic", YardApi.firstImage(f.content),
                        "like_view", String.valueOf(f.likes.size()), "comment_view", String.valueOf(YardApi.commentCount(store, "feed", f.id)),
                        "date_view", Store.showTime(f.time), "image_type", "0")});
            }
        }
        for (Store.News n : store.news.values()) {
            if (n.gameId.equals(gameId) && n.time <= snapshot) {
                Store.Tag t = store.tags.get(n.tagId);
                items.add(new Object[]{n.time, Json.obj("mixed_item_type", "3", "information_id", n.id, "feed_id", n.id,
                        "game_id", gameId, "game_name", store.gameName(gameId), "content_title", n.title, "tag_id", t.id,
                        "tag_name", t.name, "tag_icon", "", "read_view", String.valueOf(n.pv),
                        "comment_view", String.valueOf(YardApi.commentCount(store, "news", n.id)), "date_view", Store.showTime(n.time),
                        "content_pic", "", "image_type", "0")});
            }
        }
        items.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
        List<Object> page = new ArrayList<>();
        for (int i = (pageNumber - 1) * YardApi.PAGE; i < Math.min(items.size(), pageNumber * YardApi.PAGE); i++) {
            page.add(items.get(i)[1]);
        }
        String current = gameId;
        List<Object> recUsers = new ArrayList<>();
        for (Store.User other : store.users.values()) {
            if (!other.id.equals(u.id) && other.roles.stream().anyMatch(role -> role.gameId.equals(current))) {
                recUsers.add(Json.obj("user_id", other.id, "user_pic", other.avatar, "user_tag", other.username,
                        "tag_color", "#209E89", "update_time", String.valueOf(other.updateTime)));
            }
        }
        List<Object> gameList = new ArrayList<>();
        for (String liked : u.likedGames) {
            gameList.add(gameEntity(store, store.games.get(liked)));
        }
        if (!u.likedGames.contains(gameId)) { // a game switched to from the game list comes first, in place of the last
            gameList.add(0, gameEntity(store, store.games.get(gameId)));
            if (gameList.size() > 1) {
                gameList.remove(gameList.size() - 1);
            }
        }
        List<Object> carousel = new ArrayList<>();
        for (String[] banner : store.games.get(gameId).banners) {
            carousel.add(Json.obj("pic_id", banner[0], "pic_url", store.baseUrl + "/static/banner_" + banner[0] + ".png",
                    "web_url", openLink(store, banner[1], "game/" + gameId + "/" + banner[2] + ".html")));
        }
        List<Object> menu = new ArrayList<>();
        for (String[] item : store.games.get(gameId).menu) {
            menu.add(Json.obj("menu_id", item[0], "menu_name", item[1], "menu_pic", store.baseUrl + "/static/menu_" + item[0] + ".png",
                    "web_url", openLink(store, item[1], "game/" + gameId + "/" + item[2] + ".html")));
        }
        return Json.obj("cur_game_id", gameId, "last_time", String.valueOf(snapshot), "next_page_cdn", "",
                "carousel", carousel, "menu", menu, "rec_user", recUsers, "mixed_item", page, "game_list", gameList);
    }
}
