// Stand-in backend server (test class path only): app configuration (misc/splash config, splash ads, upgrade check
// and APK download), the combo request, analytics logs, reports and feedback, live/video reports, the IM HTTP
// token/navigate calls and the H5 pages.
package com.evmebex.stub.backend;

import com.evmebex.stub.backend.Req.ApiError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class MiscApi {
    private final BackendServer server;
    private final Store store;
    private final Set<String> liveFollows = new LinkedHashSet<>();
    private final Map<String, Integer> plays = new LinkedHashMap<>();
    private final String splashPic;

    MiscApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
        splashPic = store.storeImage(png(0x209E89, 360, 640));
    }

    void register() {
        server.route("/misc/cfg", r -> {
            Store.User u = store.user(r.uid);
            Map<String, String> addrs = new LinkedHashMap<>();
            for (int i = 1; i <= 5; i++) {
                addrs.put(String.valueOf(i), store.baseUrl);
            }
            return Json.obj("tag_rec", 0, "search_word", "Search players, groups, posts", "act_title", "", "act_pic", "",
                    "act_count", 0, "max_act_id", 0, "game_center", 0, "schema_list", new String[]{"market", "mailto"},
                    "feed_event", "", "feed_title", "", "user_status", u == null ? "0" : u.status,
                    "feedback_greeting", "Hello! How can we help you?", "access_token", "", "addrs", addrs);
        });
        server.route("/splash/cfg", r -> Json.obj("n", 3, "interval", 3600));
        server.route("/upgrade/splash", r -> {
            long now = Store.now();
            return Collections.singletonList(Json.obj("id", "1", "pic", splashPic, "title", "New season",
                    "url", GameApi.openLink(store, "New season", "event-center.html"), "show_time", 3, "start_time", now - 3600,
                    "end_time", now + 30L * 24 * 3600));
        });
        server.route("/upgrade/androidUpdateTip", r -> {
            if (server.release == null || r.getInt("version_code", 0) >= server.release.versionCode) {
                return Json.obj();
            }
            BackendServer.Release release = server.release;
            return Json.obj("force_update", release.force ? 1 : 0, "new_version", release.versionName,
                    "new_version_code", release.versionCode, "update_log", release.log, "update_title", "New version " + release.versionName,
                    "target_size", String.format("%.1fM", release.apk.length / 1048576.0), "apk_url", store.baseUrl + "/download/app.apk",
                    "apk_length", release.apk.length, "md5", Store.hash("MD5", new String(release.apk, StandardCharsets.ISO_8859_1)));
        });
        server.route("/download/app.apk", r -> {
            if (server.release == null) {
                return new BackendServer.Raw("text/plain", new byte[0], 404);
            }
            byte[] apk = server.release.apk;
            String range = r.header("Range");
            if (range != null && range.startsWith("bytes=")) {
                int from = Integer.parseInt(range.substring(6).split("-")[0].trim());
                byte[] part = new byte[Math.max(0, apk.length - from)];
                System.arraycopy(apk, Math.min(from, apk.length), part, 0, part.length);
                BackendServer.Raw raw = new BackendServer.Raw("application/vnd.android.package-archive", part, 206);
                raw.headers.put("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
                return raw;
            }
            return new BackendServer.Raw("application/vnd.android.package-archive", apk);
        });
        server.route("/download/log", r -> log("download", r));
        server.route("/stat/log2", r -> log("stat", r));
        server.route("/apiList/request", this::combo);
        server.route("/setting/report", r -> {
            r.me();
            if (r.get("content").trim().isEmpty() && r.get("report_id").isEmpty()) {
                throw new ApiError(-85, "please describe the problem");
            }
            store.reports.add(entry("user", r));
            return Json.obj("url", Json.obj("l", r.get("avatar")));
        });
        server.route("/setting/chatReport", r -> {
            r.me();
            store.reports.add(entry("chat", r));
            return Json.obj();
        });
        server.route("/setting/newFeedBack", r -> {
            r.me();
            if (r.get("content").trim().isEmpty()) {
                throw new ApiError(-85, "please enter your feedback");
            }
            store.feedbacks.add(entry("feedback", r));
            return Json.obj();
        });
        server.route("/tv/focus", r -> {
            liveFollows.add(r.me() + ":" + r.get("room_id"));
            return Json.obj("room_id", r.get("room_id"), "focus", 1);
        });
        server.route("/tv/unfocus", r -> {
            liveFollows.remove(r.me() + ":" + r.get("room_id"));
            return Json.obj("room_id", r.get("room_id"), "focus", 0);
        });
        server.route("/tv/update", r -> play("tv:" + r.get("room_id"), r));
        server.route("/mv/update", r -> play("mv:" + r.get("vid"), r));
        server.route("/imApiToken/accessToken", r -> {
            String me = r.me();
            String token = server.imToken(me);
            return Json.obj("accessToken", token, "access_token", token, "user_id", me);
        });
        server.route("/imApi/navigate", r -> Json.obj("items", server.imHosts, "version", 1));
        server.prefixRoute("/x/", r -> {
            String html = "<html><head><title>" + r.path + "</title></head><body><h1>" + r.path + "</h1></body></html>";
            return new BackendServer.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
        byte[] icon = png(0x3366CC, 96, 96);
        server.prefixRoute("/static/", r -> new BackendServer.Raw("image/png", icon));
    }

    private Object log(String kind, Req r) {
        Map<String, String> e = entry(kind, r);
        store.logs.add(e);
        return Json.obj("count", store.logs.size());
    }

    private Map<String, String> entry(String kind, Req r) {
        Map<String, String> e = new LinkedHashMap<>(r.params);
        e.put("kind", kind);
        e.put("from", r.uid == null ? "" : r.uid);
        return e;
    }

    private Object play(String key, Req r) throws ApiError {
        r.me();
        plays.merge(key, 1, Integer::sum);
        return Json.obj("plays", plays.get(key));
    }

    /** methods = [{"method":"misc_cfg","params":"{...}"}]: each runs as GET /misc/cfg; data = {method: its data}. */
    private Object combo(Req r) throws ApiError {
        Map<String, Object> data = new LinkedHashMap<>();
        for (Object o : Json.readArray(r.get("methods"))) {
            if (!(o instanceof Map)) {
                continue;
            }
            Map<?, ?> call = (Map<?, ?>) o;
            String method = String.valueOf(call.get("method"));
            Object rawParams = call.get("params");
            Map<String, Object> params = rawParams instanceof Map ? castMap(rawParams) : Json.readObject(String.valueOf(rawParams));
            Map<String, String> subParams = new LinkedHashMap<>(r.params);
            subParams.remove("methods");
            if (params != null) {
                for (Map.Entry<String, Object> p : params.entrySet()) {
                    subParams.put(p.getKey(), p.getValue() == null ? "" : String.valueOf(p.getValue()));
                }
            }
            Req sub = new Req(r, "/" + method.replace('_', '/'), subParams);
            try {
                Object reply = server.dispatch(sub, sub.path);
                if (reply instanceof Map) {
                    data.put(method, ((Map<?, ?>) reply).get("data"));
                }
            } catch (ApiError e) {
                if (e.code == -1001) {
                    throw e;
                }
            }
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object o) {
        return (Map<String, Object>) o;
    }

    /** A PNG of one colour (RGB, no filter), written by hand. */
    static byte[] png(int rgb, int width, int height) {
        byte[] rows = new byte[(width * 3 + 1) * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int at = y * (width * 3 + 1) + 1 + x * 3;
                rows[at] = (byte) (rgb >> 16);
                rows[at + 1] = (byte) (rgb >> 8);
                rows[at + 2] = (byte) rgb;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteBuffer header = ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2);
            chunk(out, "IHDR", header.array());
            ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(compressed)) {
                z.write(rows);
            }
            chunk(out, "IDAT", compressed.toByteArray());
            chunk(out, "IEND", new byte[0]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(typeBytes);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
