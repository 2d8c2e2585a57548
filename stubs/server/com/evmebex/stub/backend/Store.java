// Stand-in backend server (test class path only): the in-memory state of every area (accounts, friends, groups,
// yards, feeds, comments, news, games, uploaded images) and the small seed data (games, regions, yards, news).
package com.evmebex.stub.backend;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {
    public final AtomicInteger ids = new AtomicInteger(1000);
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> tokens = new LinkedHashMap<>();
    public final Map<String, String> imTokens = new LinkedHashMap<>();
    public final Map<String, Group> groups = new LinkedHashMap<>();
    public final Map<String, Game> games = new LinkedHashMap<>();
    public final Map<String, Yard> yards = new LinkedHashMap<>();
    public final Map<String, Feed> feeds = new LinkedHashMap<>();
    public final Map<String, Comment> comments = new LinkedHashMap<>();
    public final Map<String, News> news = new LinkedHashMap<>();
    public final Map<String, Tag> tags = new LinkedHashMap<>();
    public final List<byte[]> images = new ArrayList<>();
    public final List<Map<String, String>> reports = new ArrayList<>();
    public final List<Map<String, String>> feedbacks = new ArrayList<>();
    public final List<Map<String, String>> logs = new ArrayList<>();
    public final Map<String, String> bindCodes = new LinkedHashMap<>();
    public String baseUrl = "";

    public static class User {
        public String id, identity, password, username, avatar = "", birthday = "", signature = "", gouhao;
        public String privacy = "0", greetWord = "", wishGame = "", phone = "", status = "0", cityCode = "";
        public int gender = -1, type;
        public boolean activated, loggedInBefore;
        public long updateTime = now();
        public double lat, lng;
        public List<String> avatars = new ArrayList<>();
        public List<Role> roles = new ArrayList<>();
        public List<String> likedGames = new ArrayList<>();
        public Set<String> friends = new LinkedHashSet<>();
        public Map<String, String> requests = new LinkedHashMap<>(); // from user id -> reason
        public Set<String> blacklist = new LinkedHashSet<>();
        public Set<String> yards = new LinkedHashSet<>();
        public Map<String, String> device = new LinkedHashMap<>();
    }

    public static class Role {
        public String bindId, gameId, regionId, realmId, name;
        public boolean active = true;

        public Role(String bindId, String gameId, String regionId, String realmId, String name) {
            this.bindId = bindId;
            this.gameId = gameId;
            this.regionId = regionId;
            this.realmId = realmId;
            this.name = name;
        }
    }

    public static class Group {
        public String id, owner, title, gameId = "", desc = "", avatar = "", gouhao;
        public int verify = 1;
        public long updateTime = now();
        public String notice = "", noticeUser = "";
        public long noticeTime;
        public Map<String, Member> members = new LinkedHashMap<>();
        public Map<String, String> applicants = new LinkedHashMap<>(); // user id -> reason
        public Map<String, String> invitations = new LinkedHashMap<>(); // invitee -> inviter
    }

    public static class Member {
        public int role; // 2 owner, 1 admin, 0 member
        public String alias = "";
        public long joined = now();
        public long lastActive; // last group chat message (told by the IM stand-in)
    }

    public static class Game {
        public String id, name, nameEn;
        public boolean roles;
        public Map<String, Map<String, String>> regions = new LinkedHashMap<>(); // region id -> realm id -> name
        public Map<String, String> regionNames = new LinkedHashMap<>();
        public List<String[]> banners = new ArrayList<>(); // {pic id, title, page}: the game area's carousel
        public List<String[]> menu = new ArrayList<>(); // {menu id, name, page}: the game area's function grid
    }

    public static class Yard {
        public String id, name, gameId, desc, owner = "";
        public Set<String> admins = new LinkedHashSet<>();
        public Map<String, Long> muted = new LinkedHashMap<>();
    }

    public static class Feed {
        public String id, uid, yardId, title, content, position = "", device = "", cityCode = "";
        public long time = now();
        public boolean deleted, recommended;
        public Set<String> likes = new LinkedHashSet<>();
        public Set<String> reports = new LinkedHashSet<>();
    }

    public static class Comment {
        public String id, kind, targetId, uid, content, parentId = "", rootId = "", pic = "";
        public int floor;
        public long time = now();
        public boolean deleted;
        public Set<String> agrees = new LinkedHashSet<>();
        public Set<String> reports = new LinkedHashSet<>();
    }

    public static class News {
        public String id, tagId, gameId, title, body;
        public int pv;
        public long time = now();
    }

    public static class Tag {
        public String id, name, description;
    }

    public Store() {
        seed();
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A time (epoch seconds) as the app shows it: just now, n min / h / d ago, then the date. */
    public static String showTime(long time) {
        long ago = now() - time;
        if (ago < 60) {
            return "just now";
        }
        if (ago < 3600) {
            return ago / 60 + " min ago";
        }
        if (ago < 86400) {
            return ago / 3600 + " h ago";
        }
        if (ago < 7 * 86400) {
            return ago / 86400 + " d ago";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time * 1000));
    }

    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public static String md5(String text) {
        return hash("MD5", text);
    }

    public static String hash(String algorithm, String text) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%0" + (digest.length * 2) + "x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String newToken(String uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid);
        return token;
    }

    public User user(String id) {
        return id == null ? null : users.get(id);
    }

    public User userByIdentity(String identity) {
        for (User u : users.values()) {
            if (u.identity != null && u.identity.equalsIgnoreCase(identity)) {
                return u;
            }
        }
        return null;
    }

    public User newUser(String identity, int type) {
        User u = new User();
        u.id = String.valueOf(100000 + users.size());
        u.identity = identity;
        u.type = type;
        u.gouhao = String.valueOf(8000000 + users.size() + 1);
        u.username = identity == null ? "user" + u.id : identity.split("@")[0];
        users.put(u.id, u);
        return u;
    }

    /** UserInfo (V2UserInfoModel / UserInfoBean) as the client reads it. */
    public Map<String, Object> userInfo(User u, String viewer) {
        // the app shares a profile from its shareurl read as a share link: evmebex://share?key=value&&key=value
        String shareLink = "evmebex://share?title=" + URLEncoder.encode(u.username, StandardCharsets.UTF_8)
                + "&&share_content=" + URLEncoder.encode(u.signature, StandardCharsets.UTF_8) + "&&imageurl="
                + URLEncoder.encode(u.avatar, StandardCharsets.UTF_8) + "&&share_url="
                + URLEncoder.encode(baseUrl + "/x/app/share.html?uid=" + u.id, StandardCharsets.UTF_8);
        Map<String, Object> m = Json.obj("user_id", u.id, "username", u.username, "gender", u.gender,
                "avatar", u.avatar, "birthday2", u.birthday, "birthday_show", u.birthday, "gouhao", u.gouhao,
                "signature", u.signature, "privacy", u.privacy, "question_photo", u.avatars.isEmpty() ? "" : u.avatars.get(0),
                "avatars", u.avatars, "album", u.avatars, "update_time", String.valueOf(u.updateTime),
                "position", "", "distance", "", "phone", u.phone, "unique_phone", u.phone,
                "shareurl", shareLink, "backgroud_image", "",
                "game_icons", gameIcons(u), "game_ids", gameIds(u), "tags", new ArrayList<>(), "mark", new ArrayList<>(),
                "mark_pic", "", "finish", 0, "game_star", 0);
        if (viewer != null) {
            m.put("friend_type", u.id.equals(viewer) ? "0" : (u.friends.contains(viewer) ? "1" : "2"));
        }
        return m;
    }

    /** A FriendsEntity-like row (user_id, username, gender, avatar, gouhao, name_cn, update_time). */
    public Map<String, Object> friendRow(User u) {
        return Json.obj("user_id", u.id, "username", u.username, "gender", u.gender, "avatar", u.avatar,
                "gouhao", u.gouhao, "name_cn", u.username, "mark_pic", "", "update_time", String.valueOf(u.updateTime));
    }

    public List<String> gameIcons(User u) {
        List<String> icons = new ArrayList<>();
        for (Role r : u.roles) {
            icons.add(baseUrl + "/static/game_" + r.gameId + ".png");
        }
        return icons;
    }

    public List<String> gameIds(User u) {
        List<String> ids = new ArrayList<>();
        for (Role r : u.roles) {
            if (!ids.contains(r.gameId)) {
                ids.add(r.gameId);
            }
        }
        return ids;
    }

    public String gameName(String gameId) {
        Game g = games.get(gameId);
        return g == null ? "" : g.name;
    }

    public boolean blocked(String blocker, String target) {
        User u = user(blocker);
        return u != null && u.blacklist.contains(target);
    }

    public String storeImage(byte[] data) {
        images.add(data);
        return baseUrl + "/img/" + (images.size() - 1) + ".jpg";
    }

    private void seed() {
        User service = new User();
        service.id = "11";
        service.username = "Customer Service";
        service.gouhao = "10000";
        service.activated = true;
        users.put(service.id, service);
        String[][] gameRows = {{"1", "Shadow Realms", "Shadow Realms", "1"}, {"2", "Star Legends", "Star Legends", "1"},
                {"3", "Pocket Arena", "Pocket Arena", "0"}};
        for (String[] row : gameRows) {
            Game g = new Game();
            g.id = row[0];
            g.name = row[1];
            g.nameEn = row[2];
            g.roles = "1".equals(row[3]);
            if (g.roles) {
                for (int region = 1; region <= 2; region++) {
                    String regionId = g.id + "0" + region;
                    g.regionNames.put(regionId, region == 1 ? "Americas" : "Europe");
                    Map<String, String> realms = new LinkedHashMap<>();
                    for (String realm : Arrays.asList("Aurora", "Borealis", "Cinder")) {
                        realms.put(regionId + realms.size(), realm);
                    }
                    g.regions.put(regionId, realms);
                }
            }
            g.banners.add(new String[]{g.id + "01", g.name + " finals", "finals"});
            g.banners.add(new String[]{g.id + "02", g.name + " new season", "season"});
            for (String item : Arrays.asList("Heroes", "Guides", "Events", "Rankings")) {
                g.menu.add(new String[]{g.id + (g.menu.size() + 1), item, item.toLowerCase()});
            }
            games.put(g.id, g);

            Yard y = new Yard();
            y.id = "y" + g.id;
            y.name = g.name + " Yard";
            y.gameId = g.id;
            y.desc = "Players of " + g.name;
            yards.put(y.id, y);

            Tag t = new Tag();
            t.id = "t" + g.id;
            t.name = g.name + " News";
            t.description = "News about " + g.name;
            tags.put(t.id, t);

            News n = new News();
            n.id = "n" + g.id;
            n.tagId = t.id;
            n.gameId = g.id;
            n.title = g.name + " season update";
            n.body = "<html><body><h1>" + n.title + "</h1><p>New season of " + g.name + " starts now.</p></body></html>";
            news.put(n.id, n);
        }
    }
}
