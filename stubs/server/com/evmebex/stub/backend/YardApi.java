// Stand-in backend server (test class path only): yards (forums), moments (feeds), likes, comments on moments and
// on news, comment likes, reports and yard moderation (delete, recommend, move, mute); likes, comments and replies
// tell the author of the post or comment with a yard notice (content type 403).
package com.evmebex.stub.backend;

import com.evmebex.stub.backend.Req.ApiError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class YardApi {
    static final int PAGE = 10;
    private final BackendServer server;
    private final Store store;

    YardApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route("/forum/ForumRecList", r -> feedPage(r, f -> true));
        server.route("/forum/friendList", r -> {
            Store.User me = store.user(r.me());
            return feedPage(r, f -> me.friends.contains(f.uid));
        });
        server.route("/forum/nearList", r -> {
            Store.User me = store.user(r.me());
            String city = r.has("city_code") ? r.get("city_code") : me.cityCode;
            me.cityCode = city;
            return feedPage(r, f -> !city.isEmpty() && city.equals(f.cityCode));
        });
        server.route("/forum/myYardList", r -> {
            Store.User me = store.user(r.me());
            List<Object> list = new ArrayList<>();
            for (String id : me.yards) {
                list.add(yard(store.yards.get(id), me.id));
            }
            return list;
        });
        server.route("/forum/forumYardDetail", r -> yard(yard(r.get("yard_id")), r.me()));
        server.route("/forum/forumYardDetailList", r -> {
            Store.Yard y = yard(r.get("yard_id"));
            boolean recommendedOnly = r.getInt("list_type", 0) == 3; // the app's tabs: 1 new replies, 2 new posts, 3 hot picks
            return feedPage(r, f -> f.yardId.equals(y.id) && (!recommendedOnly || f.recommended));
        });
        server.route("/forum/forumYardList", r -> {
            Store.User me = store.user(r.me());
            List<Object> games = new ArrayList<>();
            for (Store.Game g : store.games.values()) {
                List<Object> yards = new ArrayList<>();
                for (Store.Yard y : store.yards.values()) {
                    if (y.gameId.equals(g.id)) {
                        yards.add(yard(y, me.id));
                    }
                }
                games.add(Json.obj("game_id", g.id, "game_name", g.name, "game_mark", "0", "game_mark_time", "0",
                        "game_yards", yards));
            }
            List<Object> mine = new ArrayList<>();
            for (String id : me.yards) {
                mine.add(yard(store.yards.get(id), me.id));
            }
            return Json.obj("game_yard_list", games, "my_yard_list", mine);
        });
        server.route("/forum/forumLinkYard", r -> {
            Store.User me = store.user(r.me());
            Store.Yard y = yard(r.get("yard_id"));
            if ("1".equals(r.get("del_flag"))) {
                me.yards.remove(y.id);
            } else {
                me.yards.add(y.id);
                if (y.owner.isEmpty()) {
                    y.owner = me.id; // the first follower moderates the yard
                }
            }
            return Json.obj("link_yard_type", me.yards.contains(y.id) ? 1 : 0);
        });
        server.route("/forum/forumCreate", r -> {
            Store.User me = store.user(r.me());
            Store.Yard y = yard(r.get("forum_yard_id"));
            if (muted(y, me.id)) {
                throw new ApiError(-85, "you are muted in this yard");
            }
            if (r.get("forum_title").trim().isEmpty() && plainText(r.get("forum_content")).trim().isEmpty()
                    && firstImage(r.get("forum_content")).isEmpty()) {
                throw new ApiError(-85, "the post is empty");
            }
            Store.Feed f = new Store.Feed();
            f.id = store.nextId();
            f.uid = me.id;
            f.yardId = y.id;
            f.title = r.get("forum_title");
            f.content = r.get("forum_content");
            f.position = r.get("position");
            f.device = r.get("come_device");
            f.cityCode = me.cityCode;
            store.feeds.put(f.id, f);
            return Json.obj("feed_id", f.id);
        });
        server.route("/forum/checkCreateRight", r -> {
            Store.Yard y = yard(r.get("yard_id"));
            int right = muted(y, r.me()) ? 2 : 1;
            return Json.obj("create_right", right, "right", right);
        });
        server.route("/forum/forumDetail", r -> item(feed(r.get("feed_id")), r.me()));
        server.route("/forum/forumYardDetailDelete", r -> {
            Store.Feed f = feed(r.get("feed_id"));
            moderator(store.yards.get(f.yardId), r.me());
            f.deleted = true;
            return Json.obj();
        });
        server.route("/forum/forumYardDetailRec", r -> {
            Store.Feed f = feed(r.get("feed_id"));
            moderator(store.yards.get(f.yardId), r.me());
            f.recommended = !f.recommended;
            return Json.obj("is_rec", f.recommended ? "1" : "0");
        });
        server.route("/forum/forumYardDetailMove", r -> {
            Store.Feed f = feed(r.get("feed_id"));
            moderator(store.yards.get(f.yardId), r.me());
            f.yardId = yard(r.get("yard_id")).id;
            return Json.obj();
        });
        server.route("/forum/blackTalk", r -> {
            Store.Yard y = yard(r.get("yard_id"));
            moderator(y, r.me());
            if (store.user(r.get("black_user_id")) == null) {
                throw new ApiError(-85, "no such user");
            }
            long seconds = r.getLong("black_time", 86400); // the app sends seconds; a negative time mutes for good
            y.muted.put(r.get("black_user_id"), seconds < 0 ? Long.MAX_VALUE : Store.now() + seconds);
            return Json.obj();
        });
        server.route("/forum/myMessageList", r -> {
            String me = r.me();
            List<Object[]> rows = new ArrayList<>();
            for (Store.Comment c : store.comments.values()) {
                if (c.uid.equals(me) && !c.deleted && c.kind.equals("feed") && store.feeds.containsKey(c.targetId)) {
                    Store.Feed f = store.feeds.get(c.targetId);
                    rows.add(new Object[]{c.time, Json.obj("message_type", "2", "message_item_title", f.title,
                            "message_item_id", f.id, "message_item_content", c.content, "message_item_pic", firstImage(f.content),
                            "image_type", "0", "view_time", Store.showTime(c.time), "comment_id", c.id, "yard_id", f.yardId)});
                }
            }
            for (Store.Feed f : store.feeds.values()) {
                if (f.likes.contains(me) && !f.deleted) {
                    rows.add(new Object[]{f.time, Json.obj("message_type", "1", "message_item_title", f.title,
                            "message_item_id", f.id, "message_item_content", plainText(f.content), "message_item_pic", firstImage(f.content),
                            "image_type", "0", "view_time", Store.showTime(f.time), "comment_id", "", "yard_id", f.yardId)});
                }
            }
            rows.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
            List<Object> page = new ArrayList<>();
            int from = (Math.max(1, r.getInt("page", 1)) - 1) * PAGE;
            for (int i = from; i < Math.min(rows.size(), from + PAGE); i++) {
                page.add(rows.get(i)[1]);
            }
            return page;
        });
        server.route("/forum/myFeedList", r -> {
            String who = r.has("query_user_id") ? r.get("query_user_id") : r.me();
            return feedPage(r, f -> f.uid.equals(who));
        });
        server.route("/feed/delete", r -> {
            Store.Feed f = feed(r.get("feed_id"));
            if (!f.uid.equals(r.me())) {
                throw new ApiError(-85, "you can only delete your own post");
            }
            f.deleted = true;
            return Json.obj();
        });
        server.route("/feed/report", r -> {
            feed(r.get("feed_id")).reports.add(r.me());
            return Json.obj();
        });
        server.route("/feed/like", r -> {
            Store.Feed f = feed(r.get("feed_id"));
            if (f.likes.add(r.me()) && !f.uid.equals(r.uid)) {
                server.command(f.uid, r.uid, "feednewlike", Json.obj("feed_id", f.id, "user_id", r.uid));
                notice(f.uid, r.uid, "1002", "feed", f.id, null);
            }
            return Json.obj("likes_count", f.likes.size());
        });
        server.route("/feed/unLike", r -> {
            Store.Feed f = feed(r.get("feed_id"));
            f.likes.remove(r.me());
            return Json.obj("likes_count", f.likes.size());
        });
        server.route("/feed/likeList", r -> {
            Store.Feed f = feed(r.get("feed_id"));
            List<String> likers = new ArrayList<>(f.likes);
            int limit = Math.max(1, r.getInt("limit", 20));
            int from = (Math.max(1, r.getInt("page", 1)) - 1) * limit;
            List<Object> list = new ArrayList<>();
            for (int i = from; i < Math.min(likers.size(), from + limit); i++) {
                list.add(store.userInfo(store.user(likers.get(i)), r.uid));
            }
            return list;
        });
        // comments on moments (feed) and on news (tag)
        server.route("/feed/cacheFeedCommentList", r -> commentList(r, "feed", r.get("feed_id")));
        server.route("/tag/newsCommentList", r -> commentList(r, "news", r.get("new_id")));
        server.route("/feed/commentPost", r -> post(r, "feed", r.get("feed_id")));
        server.route("/tag/newsCommentPost", r -> post(r, "news", r.get("new_id")));
        server.route("/feed/deleteComment", r -> deleteComment(r, "feed", r.get("feed_id")));
        server.route("/tag/deleteComment", r -> deleteComment(r, "news", r.get("information_id")));
        server.route("/feed/hotCommentList", r -> hotList(r, "feed", r.get("feed_id")));
        server.route("/tag/hotCommentList", r -> hotList(r, "news", r.get("new_id")));
        server.route("/feed/commentReplyList", r -> replyList(r, "feed", r.get("feed_id")));
        server.route("/tag/commentReplyList", r -> replyList(r, "news", r.get("information_id")));
        for (String prefix : new String[]{"/feed/", "/tag/"}) {
            server.route(prefix + "commentAgree", r -> {
                Store.Comment c = comment(r.get("comment_id"));
                if (c.agrees.add(r.me())) {
                    notice(c.uid, r.uid, c.kind.equals("feed") ? "1003" : "1004", c.kind, c.targetId, c);
                }
                return Json.obj();
            });
            server.route(prefix + "commentUnAgree", r -> {
                comment(r.get("comment_id")).agrees.remove(r.me());
                return Json.obj();
            });
        }
        server.route("/feed/commentReport", r -> {
            comment(r.get("comment_id")).reports.add(r.me());
            return Json.obj();
        });
        server.route("/setting/tagInformationCommentReport", r -> {
            comment(r.get("comment_id")).reports.add(r.me());
            return Json.obj();
        });
    }

    interface FeedFilter {
        boolean accept(Store.Feed f);
    }

    /** YardBean: matching posts newest first, PAGE a page; page 1 sets the timestamp later pages read. */
    private Object feedPage(Req r, FeedFilter filter) throws ApiError {
        String me = r.me();
        int page = Math.max(1, r.getInt("page", 1));
        long timestamp = page == 1 ? Store.now() : r.getLong("timestamp", Store.now());
        List<Store.Feed> list = new ArrayList<>();
        for (Store.Feed f : store.feeds.values()) {
            if (!f.deleted && f.time <= timestamp && !store.blocked(me, f.uid) && filter.accept(f)) {
                list.add(f);
            }
        }
        list.sort(Comparator.comparingLong((Store.Feed f) -> f.time).thenComparing(f -> Integer.parseInt(f.id)).reversed());
        List<Object> items = new ArrayList<>();
        for (int i = (page - 1) * PAGE; i < Math.min(list.size(), page * PAGE); i++) {
            items.add(item(list.get(i), me));
        }
        return Json.obj("timestamp", String.valueOf(timestamp), "game_list", items);
    }

    /** YardItemBean of a post as seen by viewer. */
    Map<String, Object> item(Store.Feed f, String viewer) {
        Store.User author = store.user(f.uid);
        Store.Yard y = store.yards.get(f.yardId);
        int comments = commentCount(store, "feed", f.id);
        String shareUrl = store.baseUrl + "/x/app/feed.html?feed_id=" + f.id;
        // the app reads a post's shareurl as its share link: evmebex://share?key=value&&key=value
        String shareLink = "evmebex://share?title=" + urlEncode(f.title) + "&&share_content="
                + urlEncode(plainText(f.content)) + "&&imageurl=" + urlEncode(firstImage(f.content))
                + "&&share_url=" + urlEncode(shareUrl);
        Map<String, Object> feedinfo = Json.obj("feed_id", f.id, "id", f.id, "yard_id", y.id, "yard_name", y.name,
                "user_id", f.uid, "forum_title", f.title, "forum_content", f.content, "content", plainText(f.content),
                "images", images(f.content), "likes_count", f.likes.size(), "likes_count_view", String.valueOf(f.likes.size()),
                "comments_count", comments, "comments_count_view", String.valueOf(comments),
                "is_like", f.likes.contains(viewer) ? "1" : "0", "is_rec", f.recommended ? "1" : "0",
                "is_right", isModerator(y, viewer) ? "1" : "0", "position", f.position, "show_time", Store.showTime(f.time),
                "create_time", f.time, "come_device", f.device, "item_type", 1, "image_type", "0", "shareurl", shareLink,
                "tips", Json.list(), "isDeleted", f.deleted ? 1 : 0, "name_hl", f.title, "bg_img", firstImage(f.content),
                "bg_image", firstImage(f.content), "feed_title", f.title, "feed_img", firstImage(f.content));
        Map<String, Object> share = Json.obj("title", f.title, "content", plainText(f.content), "pic", firstImage(f.content),
                "url", shareUrl, "click_type", 0);
        feedinfo.put("shareinfo", share);
        return Json.obj("userinfo", store.userInfo(author, viewer), "feedinfo", feedinfo, "yardinfo", yard(y, viewer),
                "yard_right", rights(y, viewer),
                "type", "1", "show_time", Store.showTime(f.time),
                "friend_type", author.friends.contains(viewer) ? "1" : author.id.equals(viewer) ? "0" : "2");
    }

    /** MyFocusonYardBean as seen by viewer. */
    Map<String, Object> yard(Store.Yard y, String viewer) {
        int followers = 0;
        for (Store.User u : store.users.values()) {
            followers += u.yards.contains(y.id) ? 1 : 0;
        }
        Store.User me = store.user(viewer);
        return Json.obj("yard_id", y.id, "yard_userid", y.owner, "yard_icon", GameApi.icon(store, y.gameId),
                "yard_name", y.name, "yard_pic", GameApi.icon(store, y.gameId), "yard_description", y.desc,
                "yard_msg", y.desc, "yard_num", String.valueOf(followers), "yard_mark", 0,
                "link_yard_type", me != null && me.yards.contains(y.id) ? 1 : 0, "yard_type", "0", "yard_game", y.gameId,
                "yard_loading", "0", "yard_right", muted(y, viewer) ? 2 : 1);
    }

    private Map<String, Object> rights(Store.Yard y, String viewer) {
        int right = muted(y, viewer) ? 2 : 1;
        return Json.obj("read_right", 1, "comment_right", right, "create_right", right);
    }

    private boolean muted(Store.Yard y, String userId) {
        Long until = y.muted.get(userId);
        return until != null && until > Store.now();
    }

    private boolean isModerator(Store.Yard y, String userId) {
        return userId != null && (userId.equals(y.owner) || y.admins.contains(userId));
    }

    private void moderator(Store.Yard y, String userId) throws ApiError {
        if (!isModerator(y, userId)) {
            throw new ApiError(-85, "only the yard's moderators can do this");
        }
    }

    private Store.Yard yard(String id) throws ApiError {
        Store.Yard y = store.yards.get(id);
        if (y == null) {
            throw new ApiError(-85, "this yard does not exist");
        }
        return y;
    }

    private Store.Feed feed(String id) throws ApiError {
        Store.Feed f = store.feeds.get(id);
        if (f == null || f.deleted) {
            throw new ApiError(-85, "this post was deleted");
        }
        return f;
    }

    private Store.Comment comment(String id) throws ApiError {
        Store.Comment c = store.comments.get(id);
        if (c == null || c.deleted) {
            throw new ApiError(-85, "this comment was deleted");
        }
        return c;
    }

    /** Checks the commented item: a post (kind feed) or a news article (kind news); returns its yard or null. */
    private Store.Yard target(String kind, String id) throws ApiError {
        if (kind.equals("feed")) {
            return store.yards.get(feed(id).yardId);
        }
        if (!store.news.containsKey(id)) {
            throw new ApiError(-85, "this article does not exist");
        }
        return null;
    }

    static int commentCount(Store store, String kind, String id) {
        int n = 0;
        for (Store.Comment c : store.comments.values()) {
            n += !c.deleted && c.kind.equals(kind) && c.targetId.equals(id) ? 1 : 0;
        }
        return n;
    }

    private List<Store.Comment> comments(String kind, String id, String rootId) {
        List<Store.Comment> list = new ArrayList<>();
        for (Store.Comment c : store.comments.values()) {
            if (!c.deleted && c.kind.equals(kind) && c.targetId.equals(id) && c.rootId.equals(rootId)) {
                list.add(c);
            }
        }
        return list;
    }

    /** FeedCommentEntity of a comment (with up to 3 replies when it is a top-level one). */
    Map<String, Object> commentEntity(Store.Comment c, String viewer, boolean withReplies) {
        Store.Comment parent = store.comments.get(c.parentId);
        Store.User parentUser = parent == null ? null : store.user(parent.uid);
        List<Store.Comment> replies = comments(c.kind, c.targetId, c.id);
        List<Object> replyList = new ArrayList<>();
        if (withReplies) {
            for (Store.Comment reply : replies.subList(0, Math.min(3, replies.size()))) {
                replyList.add(commentEntity(reply, viewer, false));
            }
        }
        List<String> images = new ArrayList<>();
        if (!c.pic.isEmpty()) {
            images.add(c.pic);
        }
        Map<String, Object> info = Json.obj("id", c.id, "comment_id", c.id, "content", c.deleted ? "" : c.content,
                "number", String.valueOf(c.floor), "c_lou", String.valueOf(c.floor), "at", parentUser == null ? "" : parentUser.username,
                "at_comment_id", c.parentId, "show_time", Store.showTime(c.time), "type", c.rootId.isEmpty() ? "1" : "2",
                "create_time", c.time, "isDeleted", c.deleted ? 1 : 0, "is_agree", c.agrees.contains(viewer) ? "1" : "2",
                "agree_count", c.agrees.size(), "agree_count_view", String.valueOf(c.agrees.size()), "images", images,
                "reply_count", replies.size(), "reply_count_view", String.valueOf(replies.size()), "reply_list", replyList);
        if (parentUser != null) {
            info.put("at_info", store.userInfo(parentUser, viewer));
        }
        return Json.obj("userinfo", store.userInfo(store.user(c.uid), viewer), "commentinfo", info,
                "comments_total", String.valueOf(commentCount(store, c.kind, c.targetId)));
    }

    /** FeedComment: top-level comments by floor (order 0) or by likes (order 1), hot ones, likers, page count. */
    private Object commentList(Req r, String kind, String id) throws ApiError {
        Store.Yard y = target(kind, id);
        List<Store.Comment> all = comments(kind, id, "");
        if ("1".equals(r.get("order"))) {
            all.sort((a, b) -> b.agrees.size() - a.agrees.size());
        }
        int limit = Math.max(1, r.getInt("limit", PAGE));
        int pages = Math.max(1, (all.size() + limit - 1) / limit);
        int page = Math.min(Math.max(1, r.getInt("page", 1)), pages);
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            list.add(commentEntity(all.get(i), r.uid, true));
        }
        List<Object> likers = new ArrayList<>();
        if (kind.equals("feed")) {
            for (String liker : store.feeds.get(id).likes) {
                likers.add(store.userInfo(store.user(liker), r.uid));
            }
        }
        List<Object> hot = hot(kind, id, r.uid, 3);
        return Json.obj("comment_list", list, "hot_list", Json.obj("item_list", hot, "is_more", hot(kind, id, r.uid, 4).size() > 3 ? 1 : 0),
                "like_list", likers, "link_feed", Json.list(), "count", pages, "page", page,
                "is_right", y != null && isModerator(y, r.uid) ? "1" : "0");
    }

    private List<Object> hot(String kind, String id, String viewer, int max) {
        List<Store.Comment> all = comments(kind, id, "");
        all.removeIf(c -> c.agrees.isEmpty());
        all.sort((a, b) -> b.agrees.size() - a.agrees.size());
        List<Object> list = new ArrayList<>();
        for (Store.Comment c : all.subList(0, Math.min(max, all.size()))) {
            list.add(commentEntity(c, viewer, true));
        }
        return list;
    }

    private Object hotList(Req r, String kind, String id) throws ApiError {
        Store.Yard y = target(kind, id);
        List<Object> all = hot(kind, id, r.uid, Integer.MAX_VALUE);
        int pages = Math.max(1, (all.size() + PAGE - 1) / PAGE);
        int page = Math.max(1, r.getInt("page", 1));
        List<Object> items = page > pages ? new ArrayList<>() : all.subList((page - 1) * PAGE, Math.min(all.size(), page * PAGE));
        return Json.obj("item_list", items, "is_right", y != null && isModerator(y, r.uid) ? "1" : "0", "count", pages, "page", page);
    }

    private Object replyList(Req r, String kind, String id) throws ApiError {
        Store.Yard y = target(kind, id);
        Store.Comment root = comment(r.get("comment_id"));
        if (!root.rootId.isEmpty()) {
            root = comment(root.rootId);
        }
        List<Store.Comment> replies = new ArrayList<>();
        replies.add(root); // the thread's screen reads the first row of page 1 as its head comment
        replies.addAll(comments(kind, id, root.id));
        int page = Math.max(1, r.getInt("page", 1));
        List<Object> items = new ArrayList<>();
        for (int i = (page - 1) * PAGE; i < Math.min(replies.size(), page * PAGE); i++) {
            items.add(commentEntity(replies.get(i), r.uid, false));
        }
        String viewer = r.uid;
        return Json.obj("item_list", items, "all_comment_info", commentEntity(root, viewer, false),
                "yard_right", y == null ? Json.obj("read_right", 1, "comment_right", 1, "create_right", 1) : rights(y, viewer),
                "is_right", y != null && isModerator(y, viewer) ? "1" : "0");
    }

    private Object post(Req r, String kind, String id) throws ApiError {
        Store.User me = store.user(r.me());
        Store.Yard y = target(kind, id);
        if (y != null && muted(y, me.id)) {
            throw new ApiError(-85, "you are muted in this yard");
        }
        if (r.get("content").trim().isEmpty() && r.get("pic_url").isEmpty()) {
            throw new ApiError(-85, "the comment is empty");
        }
        Store.Comment c = new Store.Comment();
        c.id = store.nextId();
        c.kind = kind;
        c.targetId = id;
        c.uid = me.id;
        c.content = r.get("content");
        c.pic = r.get("pic_url");
        if (r.has("at_comment_id")) {
            Store.Comment parent = comment(r.get("at_comment_id"));
            c.parentId = parent.id;
            c.rootId = parent.rootId.isEmpty() ? parent.id : parent.rootId;
        }
        for (Store.Comment other : store.comments.values()) {
            c.floor += other.kind.equals(kind) && other.targetId.equals(id) && other.rootId.equals(c.rootId) ? 1 : 0;
        }
        c.floor++;
        store.comments.put(c.id, c);
        if (kind.equals("feed") && !store.feeds.get(id).uid.equals(me.id)) {
            server.command(store.feeds.get(id).uid, me.id, "feednewcomment", Json.obj("feed_id", id, "comment_id", c.id));
        }
        Store.Comment parent = store.comments.get(c.parentId);
        if (parent != null) {
            notice(parent.uid, me.id, kind.equals("feed") ? "1006" : "1007", kind, id, c);
        }
        if (kind.equals("feed") && (parent == null || !parent.uid.equals(store.feeds.get(id).uid))) {
            notice(store.feeds.get(id).uid, me.id, "1005", kind, id, c);
        }
        return commentEntity(c, me.id, false);
    }

    /**
     * A yard notice of son type st (1002 post liked, 1003/1004 comment on a post/news liked, 1005 post commented,
     * 1006/1007 comment on a post/news replied to) for user to, unless from is to: a MeMyMessageCTTBean with the
     * acting user, the post (feed_info) or news article (information_info), and the comment, if any.
     */
    private void notice(String to, String from, String st, String kind, String id, Store.Comment c) {
        if (to.equals(from)) {
            return;
        }
        Map<String, Object> body = Json.obj("user_info", store.userInfo(store.user(from), to));
        if (kind.equals("feed")) {
            Store.Feed f = store.feeds.get(id);
            body.put("feed_info", Json.obj("feed_id", f.id, "yard_id", f.yardId, "forum_title", f.title,
                    "content", plainText(f.content), "bg_image", firstImage(f.content), "image_type", "0"));
        } else {
            body.put("information_info", Json.obj("information_id", id, "forum_title", store.news.get(id).title, "bg_image", ""));
        }
        if (c != null) {
            Store.Comment parent = store.comments.get(c.parentId);
            List<String> images = new ArrayList<>();
            if (!c.pic.isEmpty()) {
                images.add(c.pic);
            }
            body.put("comment_info", Json.obj("comment_id", c.id, "comment", c.content, "images", images,
                    "reply_list_id", c.rootId, "at_comment_username", parent == null ? "" : store.user(parent.uid).username));
        }
        server.command(to, from, st, body);
    }

    private Object deleteComment(Req r, String kind, String id) throws ApiError {
        String me = r.me();
        Store.Comment c = comment(r.get("comment_id"));
        Store.Yard y = target(kind, c.targetId);
        boolean owner = c.uid.equals(me) || (kind.equals("feed") && store.feeds.get(c.targetId).uid.equals(me));
        if (!owner && (y == null || !isModerator(y, me))) {
            throw new ApiError(-85, "you cannot delete this comment");
        }
        c.deleted = true;
        return commentEntity(c, me, false);
    }

    /** The text blocks of a post's content (a JSON array of {type, content|url, ...}), joined. */
    static String plainText(String content) {
        List<Object> blocks = Json.readArray(content);
        if (blocks.isEmpty()) {
            return content == null ? "" : content;
        }
        StringBuilder text = new StringBuilder();
        for (Object block : blocks) {
            if (block instanceof Map && ((Map<?, ?>) block).get("content") != null) {
                text.append(text.length() > 0 ? "\n" : "").append(((Map<?, ?>) block).get("content"));
            }
        }
        return text.toString();
    }

    static List<String> images(String content) {
        List<String> urls = new ArrayList<>();
        for (Object block : Json.readArray(content)) {
            if (block instanceof Map && ((Map<?, ?>) block).get("url") != null && ((Map<?, ?>) block).get("title") == null) {
                urls.add(String.valueOf(((Map<?, ?>) block).get("url")));
            }
        }
        return urls;
    }

    static String firstImage(String content) {
        List<String> urls = images(content);
        return urls.isEmpty() ? "" : urls.get(0);
    }

    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
