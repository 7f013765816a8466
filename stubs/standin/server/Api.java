/*
 * Serves the app's JSON API from memory. The constructor builds users, follows, products, videos
 * with their comments, and served files from a seed JSON, then maps each wake/ and dragonfish/
 * path to a handler. handle is synchronized on the instance. It finishes due video audits, finds
 * the session by access_token, checks the sign on wake/ paths, and wraps the handler's result, or
 * its Fail, in a success envelope with HTTP 200. Other paths go to the upload endpoints, served
 * files, generated images, pages, or a 404. All state lives in this object's fields, so a restart
 * loses every registration, upload and session.
 */
package standin.server;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** Stand-in server's state and endpoints: the app's API under /wake/, uploads and the files it serves. */
final class Api {

    static final class Req {
        String method;
        String path;
        String query;
        String base;
        String ip;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        Session session;
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** A business error: HTTP 200 with success false; the app shows content. */
    static final class Fail extends Exception {
        final int code;

        Fail(int code, String content) {
            super(content);
            this.code = code;
        }
    }

    private interface Handler {
        Object run(Req r) throws Fail;
    }

    static final class Session {
        String token;
        String signSecret;
        String visitorId;
        User user;
    }

    static final class User {
        int id;
        String token;
        String phone;
        String password;
        String username;
        String bio;
        String email;
        String income;
        String lastLoginIp = "";
        int sex;
        int talent;
        Map<String, Object> avatar;
        List<Object> authInfo = new ArrayList<>();
        int state;
        int statusId;
        long forbidUntil;
        String statusContent = "";
        String statusTips = "";
        long created;
        final LinkedHashMap<User, Long> following = new LinkedHashMap<>();
        final LinkedHashMap<User, Long> followers = new LinkedHashMap<>();
        final Map<String, long[]> reds = new HashMap<>();
    }

    static final class Product {
        int id;
        String title;
        String seller;
        String commission;
        String coupon;
        int from;
        int price;
        int selling;
        int paying;
        int express;
    }

    static final class Video {
        int id;
        User owner;
        String title;
        Product product;
        Map<String, Object> productInfo;
        String key;
        int width;
        int height;
        int state;
        String failReason = "";
        long created;
        long auditAt;
        int plays;
        boolean deleted;
        final Set<User> likes = new LinkedHashSet<>();
        final List<Integer> scenes = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static final class Comment {
        int id;
        User user;
        String content;
        long time;
        Comment parent;
        boolean deleted;
    }

    /** Red-point keys in report-module order (report_state's module is the index). */
    private static final List<String> RED_KEYS = Arrays.asList("search", "setting", "share", "apply_talent",
            "message", "follow", "publish_video", "income", "follow_video");
    private static final String AVATAR_BUCKET = "avatars";

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Object> seed;
    private final List<User> users = new ArrayList<>();
    private final List<Product> products = new ArrayList<>();
    private final List<Video> videos = new ArrayList<>();
    private final List<Map<String, Object>> scenes = new ArrayList<>();
    private final Map<String, Session> sessions = new HashMap<>();
    /** Each device's (uuid's) newest sign_secret: the app signs with it whatever token it holds. */
    private final Map<String, String> secrets = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, Object[]> uploadTokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final String avatarSecret = hex(16);
    private final long startedAt = now();
    private int nextId = 1000;
    private int nextComment = 1;
    private byte[] bundleZip;
    private byte[] tradeZip;
    private byte[] apk;

    @SuppressWarnings("unchecked")
    Api(String seedJson) {
        seed = (Map<String, Object>) Json.parse(seedJson);
        Map<String, User> byPhone = new HashMap<>();
        int n = 1;
        for (Map<String, Object> m : list(seed, "users")) {
            User u = new User();
            u.id = n++;
            u.token = "u" + hex(6);
            u.phone = (String) m.get("phone");
            u.password = (String) m.get("password");
            u.username = (String) m.get("username");
            u.bio = str(m, "bio");
            u.email = str(m, "email");
            u.income = m.containsKey("income") ? str(m, "income") : "0.00";
            u.sex = num(m, "sex");
            u.talent = num(m, "is_talenter");
            if (m.get("auth_info") != null) u.authInfo = (List<Object>) m.get("auth_info");
            u.created = startedAt - 86400L * (30 - u.id);
            Map<String, Object> status = (Map<String, Object>) m.get("status");
            if (status != null) {
                u.state = num(status, "state");
                u.statusId = u.id * 100 + 1;
                u.forbidUntil = u.state == 1 ? startedAt + 60L * num(status, "minutes") : 0;
                u.statusContent = str(status, "content");
                u.statusTips = str(status, "tips");
            }
            users.add(u);
            byPhone.put(u.phone, u);
        }
        for (Object pair : (List<Object>) seed.get("follows")) {
            List<Object> p = (List<Object>) pair;
            follow(byPhone.get(p.get(0)), byPhone.get(p.get(1)), startedAt - 3600);
        }
        scenes.addAll(list(seed, "scenes"));
        for (Map<String, Object> m : list(seed, "products")) {
            Product p = new Product();
            p.id = num(m, "id");
            p.title = str(m, "title");
            p.seller = str(m, "seller_name");
            p.commission = str(m, "commission");
            p.coupon = str(m, "coupon");
            p.from = num(m, "from");
            p.price = num(m, "price");
            p.selling = num(m, "selling_count");
            p.paying = num(m, "pay_count");
            p.express = num(m, "express");
            products.add(p);
        }
        for (Map<String, Object> m : list(seed, "videos")) {
            Video v = new Video();
            v.id = num(m, "id");
            v.owner = byPhone.get(m.get("user"));
            v.title = str(m, "title");
            v.product = product(num(m, "product"));
            v.key = "seed-" + v.id + ".mp4";
            v.width = num(m, "width");
            v.height = num(m, "height");
            v.state = 1;
            v.plays = num(m, "plays");
            v.created = startedAt - 600L * (100 - v.id);
            for (Object s : (List<Object>) m.get("scenes")) v.scenes.add(((Number) s).intValue());
            for (Object phone : (List<Object>) m.get("likes")) v.likes.add(byPhone.get(phone));
            for (Map<String, Object> c : list(m, "comments")) {
                Comment k = new Comment();
                k.id = nextComment++;
                k.user = byPhone.get(c.get("user"));
                k.content = str(c, "content");
                k.time = v.created + 60L * k.id;
                if (c.get("reply_to") != null) k.parent = v.comments.get(num(c, "reply_to"));
                v.comments.add(k);
            }
            files.put(v.key, Media.videoPlaceholder());
            videos.add(v);
        }
        for (Object value : ((Map<String, Object>) seed.get("config")).values()) {
            if (value instanceof String && ((String) value).startsWith("/video/")) {
                files.put(((String) value).substring(7), Media.videoPlaceholder());
            }
        }
        Map<String, Object> js = (Map<String, Object>) seed.get("js_bundle");
        bundleZip = Media.zip("index.android.bundle", str(js, "source").getBytes(StandardCharsets.UTF_8));
        tradeZip = Media.zip("index.android.bundle", str(map(trade(), "bundle"), "source").getBytes(StandardCharsets.UTF_8));
        apk = Media.zip("AndroidManifest.xml", ("stand-in package " + str(map(seed, "app_version"), "version"))
                .getBytes(StandardCharsets.UTF_8));
        routes();
    }

    private void routes() {
        // account
        routes.put("wake/account/v1/regist_device", this::registDevice);
        routes.put("wake/account/v1/detect_phone_available", this::detectPhone);
        routes.put("wake/sms/v1/send_verify_code", this::sendCode);
        routes.put("wake/sms/v1/check_verify_code", this::checkCode);
        routes.put("wake/account/v1/login_by_pwd", this::loginByPassword);
        routes.put("wake/account/v1/login_by_code", this::loginByCode);
        routes.put("wake/account/v1/regist_by_phone", this::register);
        routes.put("wake/account/v1/reset_pwd_by_phone", this::resetPassword);
        routes.put("wake/utils/v1/get_avatar_upload_token", this::avatarToken);
        routes.put("wake/account/v1/update_profile", this::updateProfile);
        routes.put("wake/account/v1/get_status", this::status);
        routes.put("wake/account/v1/update_pwd", this::changePassword);
        // users
        routes.put("wake/user/v1/get_profile", this::profile);
        routes.put("wake/user/v1/follow", r -> followResult(r, true));
        routes.put("wake/user/v1/unfollow", r -> followResult(r, false));
        routes.put("wake/user/v1/get_following_list", r -> followList(r, true));
        routes.put("wake/user/v1/get_follower_list", r -> followList(r, false));
        routes.put("wake/user/v1/search_by_name", this::searchUsers);
        routes.put("wake/user/v1/get_regist_talent_list", this::talents);
        // home
        routes.put("wake/scene/v1/get_scene_list", this::sceneList);
        routes.put("wake/stat/v1/get_counts", this::counts);
        routes.put("wake/stat/v1/report_state", this::reportState);
        routes.put("wake/stat/v1/get_user_count", this::userCount);
        // videos, products, comments
        routes.put("wake/video/v1/get_index_list", this::indexList);
        routes.put("wake/video/v1/get_list_by_following", this::followingVideos);
        routes.put("wake/scene/v1/get_video_list", this::sceneVideos);
        routes.put("wake/video/v1/get_personal_list", this::personalVideos);
        routes.put("wake/video/v1/get_detail", this::videoDetail);
        routes.put("wake/video/v1/like", r -> like(r, true));
        routes.put("wake/video/v1/unlike", r -> like(r, false));
        routes.put("wake/video/v1/delete", this::deleteVideo);
        routes.put("wake/product/v1/search_by_keyword", this::searchProducts);
        routes.put("wake/utils/v1/get_video_upload_token", this::videoToken);
        routes.put("wake/video/v1/upload", this::publishVideo);
        routes.put("wake/comment/v1/get_comment_list", this::comments);
        routes.put("wake/comment/v1/reply_comment", this::reply);
        routes.put("wake/comment/v1/delete_comment", this::deleteComment);
        // misc
        routes.put("wake/utils/v1/sync_ts", r -> obj("adjust", now() - lng(r, "timestamp")));
        routes.put("wake/conf/v1/get_conf", this::config);
        routes.put("wake/conf/v1/check_js_bundle", this::jsBundle);
        routes.put("wake/push/v1/report", this::pushReport);
        routes.put("wake/report/v1/put_report", this::report);
        routes.put("wake/setting/v1/feed_back", this::feedback);
        routes.put("wake/setting/v1/check_app_ver", this::appVersion);
        // trade SDK (its domain is the "trade_url" setting)
        routes.put("dragonfish/conf/v1/config", r -> based(map(signed(r), "config"), r));
        routes.put("dragonfish/conf/v1/check_js_bundle", r -> bundle(r, map(signed(r), "bundle"), tradeZip, "trade-bundle-"));
        routes.put("dragonfish/conf/v1/dns", this::dns);
    }

    synchronized Reply handle(Req r) {
        String path = r.path.replaceAll("/+", "/").replaceAll("^/", "");
        for (Video v : videos) audit(v);
        Handler h = routes.get(path);
        if (h != null) {
            r.session = sessions.get(r.params.get("access_token"));
            Map<String, Object> envelope = new LinkedHashMap<>();
            try {
                if (path.startsWith("wake/")) checkSign(r);
                Object result = h.run(r);
                envelope.put("success", true);
                envelope.put("result", result);
            } catch (Fail f) {
                System.out.println("[standin] " + path + " failed " + f.code + ": " + f.getMessage());
                envelope.put("success", false);
                envelope.put("error", obj("code", f.code, "title", "", "content", f.getMessage(), "message", path + ": " + f.getMessage()));
            }
            return json(200, envelope);
        }
        if ("POST".equals(r.method) && (path.equals(AVATAR_BUCKET) || path.endsWith("/" + AVATAR_BUCKET))) return avatarUpload(r);
        if ("POST".equals(r.method) && path.equals("qiniu/upload")) return videoUpload(r);
        if (path.startsWith("video/") && files.containsKey(path.substring(6))) {
            String key = path.substring(6);
            if (r.query != null && r.query.startsWith("vframe/jpg")) return cover(key);
            return new Reply(200, "video/mp4", files.get(key));
        }
        if (path.startsWith("avatar/") && files.containsKey(path)) {
            return new Reply(200, path.endsWith(".png") ? "image/png" : "image/jpeg", files.get(path));
        }
        if (path.matches("img/[a-z]+-\\d+\\.png")) {
            if (!files.containsKey(path)) files.put(path, Media.image("png", 96, 96, path));
            return new Reply(200, "image/png", files.get(path));
        }
        if (path.equals("download/bundle-" + str(map(seed, "js_bundle"), "bundle_ver") + ".zip")) {
            return new Reply(200, "application/zip", bundleZip);
        }
        if (path.equals("download/trade-bundle-" + str(map(trade(), "bundle"), "bundle_ver") + ".zip")) {
            return new Reply(200, "application/zip", tradeZip);
        }
        if (path.startsWith("download/trade/") && map(trade(), "scripts").containsKey(path.substring(15))) {
            return new Reply(200, "application/javascript; charset=utf-8",
                    str(map(trade(), "scripts"), path.substring(15)).getBytes(StandardCharsets.UTF_8));
        }
        if (path.equals("download/app-" + str(map(seed, "app_version"), "version") + ".apk")) {
            return new Reply(200, "application/vnd.android.package-archive", apk);
        }
        if (path.startsWith("page/")) return page(path.substring(5), r);
        System.out.println("[standin] unknown path " + r.method + " /" + path + (r.query != null ? "?" + r.query : ""));
        return json(404, obj("success", false, "error", obj("code", 404, "title", "", "content", "接口不存在", "message", "/" + path)));
    }

    String verifyCode(String phone, int type) {
        synchronized (this) {
            String[] c = codes.get(phone + "/" + type);
            return c == null ? null : c[0];
        }
    }

    // ---- account

    private Object registDevice(Req r) {
        Session s = new Session();
        s.visitorId = "visitor_" + hex(6);
        s.token = "t" + hex(16);
        s.signSecret = hex(16);
        secrets.put(r.params.get("uuid"), s.signSecret);
        sessions.put(s.token, s);
        return obj("access_token", s.token, "sign_secret", s.signSecret, "user_token", s.visitorId, "phone", "",
                "email", "", "last_login_ip", r.ip, "username", "", "sex", 0, "following_count", 0, "is_talenter", 0);
    }

    /**
     * Checks an API request's sign by the app's rule (CommonParamsHelper): the secret, each param but
     * sign as name and value in name order, the secret again; URL-encoded (a space as +), MD5. A caller
     * with a token signs with its token's secret or its device's newest (the app keeps a login's secret
     * for the visitor it goes back to); one with no token known has no secret yet and passes unsigned.
     */
    private void checkSign(Req r) throws Fail {
        if (r.session == null) return;
        String sign = r.params.get("sign");
        String newest = secrets.getOrDefault(r.params.get("uuid"), r.session.signSecret);
        if (!sign(r, r.session.signSecret).equals(sign) && !sign(r, newest).equals(sign)) throw new Fail(1016, "签名错误");
    }

    private static String sign(Req r, String secret) {
        StringBuilder text = new StringBuilder(secret);
        for (Map.Entry<String, String> e : new TreeMap<>(r.params).entrySet()) {
            if (!e.getKey().equals("sign")) text.append(e.getKey()).append(e.getValue());
        }
        return Media.md5(URLEncoder.encode(text.append(secret).toString(), StandardCharsets.UTF_8));
    }

    private Object detectPhone(Req r) throws Fail {
        return obj("available", userByPhone(phone(r)) == null, "suggestions", new ArrayList<>());
    }

    private Object sendCode(Req r) throws Fail {
        String phone = phone(r);
        int type = (int) lng(r, "type");
        if (type < 0 || type > 2) throw new Fail(1000, "参数错误：type");
        User u = userByPhone(phone);
        if (type == 0 && u != null) throw new Fail(1004, "该手机号已注册");
        if (type != 0 && u == null) throw new Fail(1006, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "/" + type, new String[]{code, String.valueOf(now() + 600)});
        // The code is only printed to standard output and kept in codes for ten minutes; no
        // message is sent to the phone, so it has to be read from the console or through
        // verifyCode.
        System.out.println("[standin] verify code for " + phone + " (type " + type + "): " + code);
        return null;
    }

    private Object checkCode(Req r) throws Fail {
        code(r, phone(r), (int) lng(r, "type"), false);
        return null;
    }

    private void code(Req r, String phone, int type, boolean consume) throws Fail {
        String[] c = codes.get(phone + "/" + type);
        if (c == null || !c[0].equals(param(r, "code")) || Long.parseLong(c[1]) < now()) {
            throw new Fail(1002, "验证码错误或已过期");
        }
        if (consume) codes.remove(phone + "/" + type);
    }

    private Object loginByPassword(Req r) throws Fail {
        User u = registered(phone(r));
        if (!u.password.equals(param(r, "password"))) throw new Fail(1003, "密码错误");
        return login(r, u);
    }

    private Object loginByCode(Req r) throws Fail {
        User u = registered(phone(r));
        code(r, u.phone, 1, true);
        return login(r, u);
    }

    private Object register(Req r) throws Fail {
        String phone = phone(r);
        if (userByPhone(phone) != null) throw new Fail(1004, "该手机号已注册");
        code(r, phone, 0, false);
        String name = param(r, "username").trim();
        if (name.isEmpty()) throw new Fail(1009, "昵称不能为空");
        String password = password(param(r, "password"));
        if (userByName(name) != null) {
            List<String> suggestions = new ArrayList<>();
            while (suggestions.size() < 3) {
                String s = name + (10 + random.nextInt(990));
                if (userByName(s) == null && !suggestions.contains(s)) suggestions.add(s);
            }
            return obj("available", false, "suggestions", suggestions);
        }
        code(r, phone, 0, true);
        User u = new User();
        u.id = users.size() + 1;
        u.token = "u" + hex(6);
        u.phone = phone;
        u.password = password;
        u.username = name;
        u.bio = "";
        u.email = "";
        u.income = "0.00";
        u.sex = (int) lng(r, "sex") == 1 ? 1 : 0;
        u.avatar = media(r.params.get("avatar"));
        u.created = now();
        users.add(u);
        System.out.println("[standin] registered " + phone + " as " + name);
        return login(r, u);
    }

    private Object resetPassword(Req r) throws Fail {
        User u = registered(phone(r));
        String password = password(param(r, "new_password"));
        code(r, u.phone, 2, true);
        u.password = password;
        return login(r, u);
    }

    private Map<String, Object> login(Req r, User u) {
        Session s = new Session();
        s.token = "t" + hex(16);
        s.signSecret = hex(16);
        secrets.put(r.params.get("uuid"), s.signSecret);
        s.user = u;
        sessions.put(s.token, s);
        u.lastLoginIp = r.ip;
        Map<String, Object> m = person(u, u, r);
        m.put("access_token", s.token);
        m.put("sign_secret", s.signSecret);
        m.put("phone", u.phone);
        m.put("email", u.email);
        m.put("last_login_ip", u.lastLoginIp);
        return m;
    }

    private Object avatarToken(Req r) throws Fail {
        if (r.session == null) throw new Fail(1001, "请先登录");
        String policy = Base64.getEncoder().encodeToString(Json.write(obj("bucket", AVATAR_BUCKET,
                "expiration", now() + 1800, "save-key", "/avatar/{random32}{.suffix}")).getBytes(StandardCharsets.UTF_8));
        return obj("bucket", AVATAR_BUCKET, "policy", policy, "signature", Media.md5(policy + "&" + avatarSecret),
                "uri_prefix", r.base);
    }

    private Reply avatarUpload(Req r) {
        String policy = r.params.get("policy");
        Map<String, Object> p = null;
        try {
            p = policy == null ? null : Json.object(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException ignored) {
            // an unreadable policy is refused below
        }
        if (p == null || !Media.md5(policy + "&" + avatarSecret).equals(r.params.get("signature"))
                || !r.path.endsWith("/" + p.get("bucket")) || ((Number) p.get("expiration")).longValue() < now()) {
            return json(401, obj("code", 401, "message", "policy or signature refused"));
        }
        byte[] file = r.files.get("file");
        Object[] info = file == null ? null : Media.imageInfo(file);
        if (info == null) return json(400, obj("code", 400, "message", "not an image"));
        String url = "/avatar/" + hex(8) + ("PNG".equals(info[2]) ? ".png" : ".jpg");
        files.put(url.substring(1), file);
        return json(200, obj("url", url, "image-width", info[0], "image-height", info[1]));
    }

    private Object updateProfile(Req r) throws Fail {
        User u = active(r);
        String name = r.params.get("username");
        if (name != null) {
            name = name.trim();
            User other = userByName(name);
            if (name.isEmpty()) throw new Fail(1009, "昵称不能为空");
            if (other != null && other != u) throw new Fail(1009, "昵称已被占用");
            u.username = name;
        }
        if (r.params.containsKey("sex")) u.sex = (int) lng(r, "sex") == 1 ? 1 : 0;
        if (r.params.containsKey("avatar")) u.avatar = media(r.params.get("avatar"));
        return obj("avatar", avatar(u, r), "username", u.username, "sex", u.sex, "message", "资料已更新");
    }

    private Object status(Req r) {
        User u = r.session == null ? null : r.session.user;
        if (u == null) return obj("id", 0, "state", 0, "content", "", "tips", "", "forbid_time", 0);
        if (u.state == 1 && u.forbidUntil <= now()) u.state = 0;
        return obj("id", u.state == 0 ? 0 : u.statusId, "state", u.state, "content", u.state == 0 ? "" : u.statusContent,
                "tips", u.state == 0 ? "" : u.statusTips, "forbid_time", u.state == 1 ? u.forbidUntil : 0);
    }

    private Object changePassword(Req r) throws Fail {
        User u = user(r);
        if (!u.password.equals(param(r, "old_password"))) throw new Fail(1003, "原密码错误");
        u.password = password(param(r, "new_password"));
        return null;
    }

    // ---- users and follows

    private Object profile(Req r) throws Fail {
        User u = target(r);
        User me = viewer(r);
        Map<String, Object> m = person(u, me, r);
        if (u == me) {
            m.put("phone", u.phone);
            m.put("email", u.email);
            m.put("last_login_ip", u.lastLoginIp);
        }
        return m;
    }

    private Object followResult(Req r, boolean follow) throws Fail {
        User me = active(r);
        User u = target(r);
        if (u == me) throw new Fail(1011, "不能关注自己");
        if (follow && !me.following.containsKey(u)) {
            follow(me, u, now());
            red(u, "follow", 1);
        } else if (!follow) {
            me.following.remove(u);
            u.followers.remove(me);
        }
        return obj("state", relation(me, u));
    }

    private void follow(User from, User to, long when) {
        from.following.put(to, when);
        to.followers.put(from, when);
    }

    private Object followList(Req r, boolean following) throws Fail {
        User u = target(r);
        List<User> list = new ArrayList<>((following ? u.following : u.followers).keySet());
        Collections.reverse(list);
        return persons(page(list, r, 10), r);
    }

    private Object searchUsers(Req r) {
        String name = r.params.get("user_name");
        List<User> found = new ArrayList<>();
        for (User u : users) {
            if (u.state != 2 && (name == null || u.username.toLowerCase(Locale.ROOT).contains(name.trim().toLowerCase(Locale.ROOT)))) {
                found.add(u);
            }
        }
        return persons(page(found, r, 10), r);
    }

    private Object talents(Req r) {
        User me = viewer(r);
        List<User> found = new ArrayList<>();
        for (User u : users) {
            if (u.talent == 1 && u.state != 2 && u != me && (me == null || !me.following.containsKey(u))) found.add(u);
        }
        return persons(found, r);
    }

    // ---- home and red points

    private Object sceneList(Req r) {
        long parent = r.params.containsKey("parent_id") ? Long.parseLong(r.params.get("parent_id")) : 0;
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> s : scenes) {
            if (((Number) s.get("parent_id")).longValue() == parent) out.add(obj("id", s.get("id"), "title", s.get("title")));
        }
        return out;
    }

    private Object counts(Req r) {
        User me = viewer(r);
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : RED_KEYS) {
            long[] red = me == null ? new long[2] : red(me, key, 0);
            int show = red[0] > 0 ? (key.equals("message") || key.equals("follow_video") ? 1 : 2) : 0;
            long time = red[1];
            if (key.equals("apply_talent") && me != null && me.talent == 0) {
                show = 1;
                time = me.created;
            } else if (key.equals("setting") && newer(str(map(seed, "app_version"), "version"), r.params.get("app_ver"))) {
                show = 1;
                time = startedAt;
            }
            out.put(key, obj("show_type", show, "count", String.valueOf(red[0]), "end_ts", 0, "update_time", time));
        }
        return out;
    }

    /** Adds to a user's red-point count (0 just reads it); returns {count, update time}. */
    private long[] red(User u, String key, int add) {
        long[] red = u.reds.get(key);
        if (red == null) u.reds.put(key, red = new long[2]);
        if (add > 0) {
            red[0] += add;
            red[1] = now();
        }
        return red;
    }

    private Object reportState(Req r) throws Fail {
        User me = user(r);
        int module = (int) lng(r, "module");
        if (module < 0 || module >= RED_KEYS.size() - 1) throw new Fail(1000, "参数错误：module");
        red(me, RED_KEYS.get(module), 0)[0] = 0;
        return null;
    }

    private Object userCount(Req r) {
        User me = viewer(r);
        int count = 0;
        for (Video v : videos) if (me != null && v.owner == me && !v.deleted) count++;
        return obj("follow_count", me == null ? 0 : me.following.size(), "income", me == null ? "0.00" : me.income,
                "video_count", count);
    }

    // ---- videos

    private Object indexList(Req r) {
        List<Video> list = new ArrayList<>();
        for (Video v : newestFirst()) if (v.state == 1) list.add(v);
        return renderVideos(page(list, r, 20), r);
    }

    private Object followingVideos(Req r) {
        User me = viewer(r);
        List<Video> list = new ArrayList<>();
        for (Video v : newestFirst()) if (v.state == 1 && me != null && me.following.containsKey(v.owner)) list.add(v);
        return renderVideos(page(list, r, 20), r);
    }

    private Object sceneVideos(Req r) throws Fail {
        int scene = (int) lng(r, "scene_id");
        List<Video> list = new ArrayList<>();
        for (Video v : newestFirst()) if (v.state == 1 && v.scenes.contains(scene)) list.add(v);
        return renderVideos(page(list, r, 20), r);
    }

    private Object personalVideos(Req r) throws Fail {
        User u = target(r);
        boolean own = u == viewer(r);
        List<Video> list = new ArrayList<>();
        for (Video v : newestFirst()) if (v.owner == u && (own || v.state == 1)) list.add(v);
        return obj("total_count", list.size(), "videos", renderVideos(page(list, r, 20), r));
    }

    private Object videoDetail(Req r) throws Fail {
        Video v = video(r, "id");
        v.plays++;
        return video(v, r);
    }

    private Object like(Req r, boolean like) throws Fail {
        User me = active(r);
        Video v = video(r, "id");
        if (like) v.likes.add(me);
        else v.likes.remove(me);
        return obj("like_count", String.valueOf(v.likes.size()));
    }

    private Object deleteVideo(Req r) throws Fail {
        User me = user(r);
        Video v = video(r, "id");
        if (v.owner != me) throw new Fail(1005, "只能删除自己的视频");
        v.deleted = true;
        return obj("id", v.id);
    }

    private Object searchProducts(Req r) {
        String keyword = r.params.containsKey("keyword") ? r.params.get("keyword").trim().toLowerCase(Locale.ROOT) : "";
        List<Product> found = new ArrayList<>();
        for (Product p : products) {
            if (p.title.toLowerCase(Locale.ROOT).contains(keyword) || p.seller.toLowerCase(Locale.ROOT).contains(keyword)) found.add(p);
        }
        List<Object> out = new ArrayList<>();
        for (Product p : page(found, r, 20)) out.add(product(p, r));
        return out;
    }

    private Object videoToken(Req r) throws Fail {
        User me = active(r);
        String token = "qn" + hex(16);
        long deadline = now() + 3600;
        uploadTokens.put(token, new Object[]{me, deadline});
        return obj("upload_url", r.base + "/qiniu/upload", "uptoken", token, "uri_prefix", r.base + "/video",
                "bucket", "video", "deadline", deadline);
    }

    private Reply videoUpload(Req r) {
        // An upload token is only a key into uploadTokens holding the user and a deadline; nothing
        // in it is signed or decoded, so any token from videoToken is accepted until its hour
        // ends.
        Object[] token = uploadTokens.get(r.params.get("token"));
        if (token == null || (Long) token[1] < now()) return json(401, obj("error", "bad token"));
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) return json(400, obj("error", "no file"));
        String key = ((User) token[0]).token + "-" + hex(6) + ".mp4";
        files.put(key, file);
        int[] info = Media.mp4Info(file);
        if (info == null) info = new int[3]; // not a readable MP4: its size and length are unknown
        return json(200, obj("key", key, "width", info[0], "height", info[1], "duration", info[2], "fsize", file.length));
    }

    private Object publishVideo(Req r) throws Fail {
        User me = active(r);
        Map<String, Object> media = Json.object(param(r, "video_info"));
        String url = media == null ? "" : str(media, "url");
        String key = url.substring(url.lastIndexOf('/') + 1);
        if (!url.contains("/video/") || !files.containsKey(key)) throw new Fail(1013, "视频文件不存在，请重新上传");
        Map<String, Object> info = Json.object(param(r, "product_info"));
        if (info == null) throw new Fail(1000, "参数错误：product_info");
        Product p = null;
        for (Product q : products) {
            if (q.title.equals(info.get("title")) || clickUrl(q, r).equals(info.get("click_url"))) p = q;
        }
        if (p != null && !conditions(p).isEmpty()) throw new Fail(1014, String.join("；", conditions(p)));
        Video v = new Video();
        v.id = nextId++;
        v.owner = me;
        v.title = param(r, "video_title").trim();
        v.product = p;
        v.productInfo = info;
        v.key = key;
        v.width = num(media, "width");
        v.height = num(media, "height");
        v.created = now();
        v.auditAt = v.created + ((Number) seed.get("audit_seconds")).longValue();
        videos.add(v);
        return video(v, r);
    }

    private static int relation(User viewer, User u) {
        if (viewer == null || viewer == u || !viewer.following.containsKey(u)) return 0;
        return u.following.containsKey(viewer) ? 2 : 1;
    }

    /** Finishes a pending audit once its time has come: banned words reject, else approve. */
    @SuppressWarnings("unchecked")
    private void audit(Video v) {
        // Audits are not timed by themselves: handle calls this for every video before each
        // request, so a published video stays in state 0 until some request arrives after its
        // auditAt.
        if (v.state != 0 || v.deleted || now() < v.auditAt) return;
        v.state = 1;
        for (Object word : (List<Object>) seed.get("banned_words")) {
            if (v.title.contains((String) word)) {
                v.state = 2;
                v.failReason = "标题含有违规词：" + word;
            }
        }
        red(v.owner, "publish_video", 1);
        if (v.state == 1) for (User f : v.owner.followers.keySet()) red(f, "follow_video", 1);
    }

    // ---- comments

    private Object comments(Req r) throws Fail {
        Video v = video(r, "video_id");
        List<Comment> list = new ArrayList<>();
        for (Comment c : v.comments) if (!c.deleted) list.add(c);
        Collections.reverse(list);
        int count = list.size();
        List<Object> out = new ArrayList<>();
        for (Comment c : page(list, r, 20)) out.add(comment(c, r));
        return obj("comments", out, "comment_count", count);
    }

    private Object reply(Req r) throws Fail {
        User me = active(r);
        Video v = video(r, "video_id");
        String content = param(r, "content").trim();
        if (content.isEmpty()) throw new Fail(1015, "评论内容不能为空");
        long parentId = lng(r, "parent_id");
        Comment parent = null;
        if (parentId != 0) {
            for (Comment c : v.comments) if (c.id == parentId && !c.deleted) parent = c;
            if (parent == null) throw new Fail(1015, "回复的评论不存在");
        }
        Comment c = new Comment();
        c.id = nextComment++;
        c.user = me;
        c.content = content;
        c.time = now();
        c.parent = parent;
        v.comments.add(c);
        if (v.owner != me) red(v.owner, "message", 1);
        if (parent != null && parent.user != me && parent.user != v.owner) red(parent.user, "message", 1);
        return comment(c, r);
    }

    private Object deleteComment(Req r) throws Fail {
        User me = user(r);
        Video v = video(r, "video_id");
        long id = lng(r, "id");
        for (Comment c : v.comments) {
            if (c.id == id && !c.deleted) {
                if (c.user != me && v.owner != me) throw new Fail(1005, "无权删除这条评论");
                c.deleted = true;
                return obj("id", c.id);
            }
        }
        throw new Fail(1015, "评论不存在");
    }

    // ---- misc

    @SuppressWarnings("unchecked")
    private Object config(Req r) {
        Map<String, Object> datum = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) seed.get("config")).entrySet()) {
            Object v = e.getValue();
            datum.put(e.getKey(), v instanceof String && ((String) v).startsWith("/") ? r.base + v : v);
        }
        String digest = Media.md5(Json.write(datum));
        if (digest.equals(r.params.get("digest"))) return obj("changed", false, "conf", obj("digest", digest));
        return obj("changed", true, "conf", obj("digest", digest, "datum", datum));
    }

    private Object jsBundle(Req r) {
        return bundle(r, map(seed, "js_bundle"), bundleZip, "bundle-");
    }

    /** The bundle check: "fat" describes the served bundle when it is newer than bundle_ver_code. */
    private static Object bundle(Req r, Map<String, Object> js, byte[] zip, String file) {
        long code = r.params.containsKey("bundle_ver_code") ? Long.parseLong(r.params.get("bundle_ver_code")) : 0;
        Map<String, Object> out = obj("interval", js.get("interval"));
        if (num(js, "bundle_ver_code") > code) {
            out.put("fat", obj("url", r.base + "/download/" + file + js.get("bundle_ver") + ".zip", "bundle_ver", js.get("bundle_ver"),
                    "bundle_ver_code", js.get("bundle_ver_code"), "sign", Media.md5(zip), "size", zip.length,
                    "desc", js.get("desc")));
        }
        return out;
    }

    // ---- trade SDK

    private Map<String, Object> trade() {
        return map(seed, "trade");
    }

    /**
     * Checks a trade request's app_id and sign, then gives the trade seed. The sign is the SDK's
     * rule: the app's secret, each non-empty param but sign as name and value in name order, the
     * secret again; URL-encoded (a space as %20), MD5, upper case.
     */
    private Map<String, Object> signed(Req r) throws Fail {
        Map<String, Object> apps = map(trade(), "apps");
        String appId = r.params.get("app_id");
        if (appId == null || !apps.containsKey(appId)) throw new Fail(2001, "应用未注册：" + appId);
        String secret = str(apps, appId);
        StringBuilder text = new StringBuilder(secret);
        for (Map.Entry<String, String> e : new TreeMap<>(r.params).entrySet()) {
            if (!e.getKey().equals("sign") && !e.getValue().isEmpty()) text.append(e.getKey()).append(e.getValue());
        }
        text.append(secret);
        String sign = Media.md5(URLEncoder.encode(text.toString(), StandardCharsets.UTF_8).replace("+", "%20")).toUpperCase(Locale.US);
        if (!sign.equals(r.params.get("sign"))) throw new Fail(2002, "签名错误");
        return trade();
    }

    /** HTTP-DNS: the host's IPv4 addresses as this machine resolves them. */
    private Object dns(Req r) throws Fail {
        String host = param(r, "host");
        List<String> ips = new ArrayList<>();
        try {
            // Addresses come from this machine's own resolver, so the answer depends on where the
            // server runs; IPv6 results are dropped.
            for (InetAddress a : InetAddress.getAllByName(host)) {
                if (a instanceof Inet4Address) ips.add(a.getHostAddress());
            }
        } catch (UnknownHostException e) {
            // no address
        }
        if (ips.isEmpty()) throw new Fail(2003, "域名解析失败：" + host);
        return obj("host", host, "ips", ips, "ttl", num(trade(), "dns_ttl"));
    }

    /** A seed value with each string that starts with "/" (a path on this server) made absolute. */
    @SuppressWarnings("unchecked")
    private static Object based(Object v, Req r) {
        if (v instanceof String && ((String) v).startsWith("/")) return r.base + v;
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<Object>) v) out.add(based(o, r));
            return out;
        }
        if (!(v instanceof Map)) return v;
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) out.put(e.getKey(), based(e.getValue(), r));
        return out;
    }

    private Object pushReport(Req r) throws Fail {
        param(r, "id"); // the device names itself
        User me = viewer(r);
        List<Object> tags = new ArrayList<>(Arrays.asList("android", me == null ? "visitor" : me.talent == 1 ? "talent" : "user"));
        if (r.params.containsKey("app_ver")) tags.add("v" + r.params.get("app_ver").replace('.', '_'));
        String alias = me == null ? "" : me.token;
        return obj("alias", alias, "tags", tags);
    }

    private Object report(Req r) throws Fail {
        User me = user(r);
        int from = (int) lng(r, "from");
        String reason = param(r, "reason").trim();
        User u = target(r);
        if (from < 1 || from > 3) throw new Fail(1000, "参数错误：from");
        if (reason.isEmpty()) throw new Fail(1000, "请填写举报原因");
        if (from == 2 && video(r, "foreign_id").owner != u) throw new Fail(1000, "举报的视频不属于该用户");
        if (from == 1) {
            Comment found = null;
            long id = lng(r, "foreign_id");
            for (Video v : videos) for (Comment c : v.comments) if (c.id == id && !c.deleted) found = c;
            if (found == null) throw new Fail(1015, "评论不存在");
            if (found.user != u) throw new Fail(1000, "举报的评论不属于该用户");
        }
        reports.add(obj("by", me.token, "from", from, "user_token", u.token, "foreign_id", r.params.get("foreign_id"), "reason", reason));
        System.out.println("[standin] report #" + reports.size() + " by " + me.username + ": " + reports.get(reports.size() - 1));
        return null;
    }

    private Object feedback(Req r) throws Fail {
        if (r.session == null) throw new Fail(1001, "请先登录");
        String content = param(r, "content").trim();
        if (content.isEmpty()) throw new Fail(1000, "请填写反馈内容");
        User me = r.session.user;
        feedback.add(obj("by", me == null ? r.session.visitorId : me.token, "content", content, "time", now()));
        System.out.println("[standin] feedback #" + feedback.size() + ": " + content);
        return null;
    }

    private Object appVersion(Req r) {
        Map<String, Object> v = map(seed, "app_version");
        return obj("has_new_version", newer(str(v, "version"), r.params.get("app_ver")), "update_info",
                obj("update_content", v.get("update_content"), "force_update", v.get("force_update"), "app_size", apk.length,
                        "download_url", r.base + "/download/app-" + v.get("version") + ".apk"));
    }

    private Reply page(String name, Req r) {
        String title = str(map(seed, "pages"), name.split("/")[0]);
        if (name.startsWith("product/")) {
            Product p = product(Integer.parseInt(name.substring(8).replaceAll("\\D", "0")));
            title = p == null ? "" : p.title + " ¥" + String.format("%.2f", p.price / 100.0);
        }
        if (title.isEmpty()) return new Reply(404, "text/html; charset=utf-8", "<h1>404</h1>".getBytes(StandardCharsets.UTF_8));
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + (r.query == null ? "" : r.query.replace("<", "&lt;")) + "</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private Reply cover(String key) {
        String name = "video/" + key + ".jpg";
        if (!files.containsKey(name)) {
            int w = 180;
            int h = 320;
            for (Video v : videos) {
                if (key.equals(v.key) && v.width > 0 && v.height > 0) h = Math.max(8, Math.min(640, w * v.height / v.width));
            }
            files.put(name, Media.image("jpg", w, h, key));
        }
        return new Reply(200, "image/jpeg", files.get(name));
    }

    // ---- rendering

    private Map<String, Object> person(User u, User viewer, Req r) {
        return obj("avatar", avatar(u, r), "bio", u.bio, "follower_count", u.followers.size(), "following_count", u.following.size(),
                "is_talenter", u.talent, "sex", u.sex, "state", relation(viewer, u), "user_token", u.token, "username", u.username,
                "auth_info", u.authInfo);
    }

    private List<Object> persons(List<User> list, Req r) {
        User me = viewer(r);
        List<Object> out = new ArrayList<>();
        for (User u : list) out.add(person(u, me, r));
        return out;
    }

    private Map<String, Object> avatar(User u, Req r) {
        return u.avatar != null ? u.avatar : obj("url", r.base + "/img/avatar-" + u.id + ".png", "width", 96, "height", 96);
    }

    private Map<String, Object> video(Video v, Req r) {
        User me = viewer(r);
        Map<String, Object> info = v.productInfo;
        Product p = v.product;
        Map<String, Object> m = obj("id", v.id, "title", v.title, "video_title", v.title, "user_token", v.owner.token,
                "username", v.owner.username, "avatar", avatar(v.owner, r));
        String resource = r.base + "/video/" + v.key;
        m.put("resource", obj("url", resource, "width", v.width, "height", v.height));
        m.put("cover", obj("url", resource + "?vframe/jpg/offset/0", "width", v.width, "height", v.height));
        m.put("product_id", p == null ? 0 : p.id);
        m.put("product_title", p != null ? p.title : str(info, "title"));
        m.put("product_price", p != null ? p.price : num(info, "price"));
        m.put("product_cover", p != null ? productImage(p, r) : info == null ? null : info.get("img_url"));
        m.put("product_sell_count", String.valueOf(p != null ? p.selling : num(info, "selling_count")));
        m.put("product_pay_count", String.valueOf(p != null ? p.paying : 0));
        m.put("commission", p != null ? p.commission : str(info, "commission"));
        // a video's product opens in the trade SDK's product page through the app's router
        m.put("click_url", p != null ? "wake://router/product/detail?params="
                + URLEncoder.encode("{\"item_id\":\"" + p.id + "\"}", StandardCharsets.UTF_8)
                : str(info, "click_url"));
        m.put("from", p != null ? p.from : num(info, "from"));
        m.put("coupon_info", p != null && !p.coupon.isEmpty() ? obj("title", p.coupon) : null);
        m.put("cover_label_type", p != null ? p.express : 0);
        int comments = 0;
        for (Comment c : v.comments) if (!c.deleted) comments++;
        m.put("comment_count", String.valueOf(comments));
        m.put("like_count", String.valueOf(v.likes.size()));
        m.put("video_play_count", String.valueOf(v.plays));
        m.put("like_state", me != null && v.likes.contains(me));
        m.put("follow_state", me != null && me.following.containsKey(v.owner));
        m.put("issue_time", ago(v.created));
        m.put("video_state", v.state);
        m.put("fail_reason", v.failReason);
        return m;
    }

    private List<Object> renderVideos(List<Video> list, Req r) {
        List<Object> out = new ArrayList<>();
        for (Video v : list) out.add(video(v, r));
        return out;
    }

    private Map<String, Object> product(Product p, Req r) {
        return obj("id", p.id, "title", p.title, "img_url", productImage(p, r), "from", p.from, "seller_name", p.seller,
                "selling_count", p.selling, "price", p.price, "commission", p.commission, "condition_error", conditions(p),
                "click_url", clickUrl(p, r));
    }

    private Map<String, Object> productImage(Product p, Req r) {
        return obj("url", r.base + "/img/product-" + p.id + ".png", "width", 96, "height", 96);
    }

    private String clickUrl(Product p, Req r) {
        return r.base + "/page/product/" + p.id;
    }

    /** Why a product can't be promoted: too few sales, or no commission. */
    private List<String> conditions(Product p) {
        List<String> errors = new ArrayList<>();
        int min = ((Number) seed.get("min_selling_count")).intValue();
        if (p.selling < min) errors.add("月销量不足" + min + "件");
        if (p.commission.isEmpty() || Double.parseDouble(p.commission) <= 0) errors.add("该商品暂无佣金");
        return errors;
    }

    private Map<String, Object> comment(Comment c, Req r) {
        Map<String, Object> m = obj("id", c.id, "user_token", c.user.token, "username", c.user.username, "avatar", avatar(c.user, r),
                "is_talenter", c.user.talent, "sex", c.user.sex, "content", c.content, "time", ago(c.time));
        m.put("reply", c.parent == null ? null : obj("id", c.parent.id, "user_token", c.parent.user.token,
                "username", c.parent.user.username, "content", c.parent.content));
        return m;
    }

    private static String ago(long t) {
        long s = now() - t;
        if (s < 60) return "刚刚";
        if (s < 3600) return s / 60 + "分钟前";
        if (s < 86400) return s / 3600 + "小时前";
        return new SimpleDateFormat("MM-dd", Locale.ROOT).format(new Date(t * 1000));
    }

    // ---- lookups and checks

    private User viewer(Req r) {
        return r.session == null ? null : r.session.user;
    }

    private User user(Req r) throws Fail {
        User u = viewer(r);
        if (u == null) throw new Fail(1001, "请先登录");
        if (u.state == 2) throw new Fail(1005, "账号已被封禁");
        return u;
    }

    /** A logged-in user who is neither banned nor muted. */
    private User active(Req r) throws Fail {
        User u = user(r);
        if (u.state == 1 && u.forbidUntil > now()) {
            throw new Fail(1005, "你已被禁言，解除时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(u.forbidUntil * 1000)));
        }
        return u;
    }

    private User target(Req r) throws Fail {
        String token = param(r, "user_token");
        for (User u : users) if (u.token.equals(token)) return u;
        throw new Fail(1010, "用户不存在");
    }

    private User userByPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    private User userByName(String name) {
        for (User u : users) if (u.username.equalsIgnoreCase(name)) return u;
        return null;
    }

    private User registered(String phone) throws Fail {
        User u = userByPhone(phone);
        if (u == null) throw new Fail(1006, "该手机号未注册");
        return u;
    }

    /** A video the caller may see: approved, or any of the caller's own that is not deleted. */
    private Video video(Req r, String param) throws Fail {
        long id = lng(r, param);
        for (Video v : videos) {
            if (v.id == id && !v.deleted && (v.state == 1 || v.owner == viewer(r))) return v;
        }
        throw new Fail(1012, "视频不存在或已删除");
    }

    private Product product(int id) {
        for (Product p : products) if (p.id == id) return p;
        return null;
    }

    private List<Video> newestFirst() {
        List<Video> list = new ArrayList<>();
        for (Video v : videos) if (!v.deleted) list.add(v);
        list.sort((a, b) -> Long.compare(b.created, a.created));
        return list;
    }

    private static <T> List<T> page(List<T> list, Req r, int defaultLimit) {
        int no = r.params.containsKey("page_no") ? Integer.parseInt(r.params.get("page_no")) : 0;
        int limit = r.params.containsKey("limit") ? Integer.parseInt(r.params.get("limit")) : defaultLimit;
        int from = Math.min(list.size(), Math.max(0, no) * limit);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + limit)));
    }

    private static boolean newer(String latest, String current) {
        if (current == null) return false;
        String[] a = latest.split("\\.");
        String[] b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].replaceAll("\\D", "0")) : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    private static String param(Req r, String key) throws Fail {
        String v = r.params.get(key);
        if (v == null) throw new Fail(1000, "缺少参数：" + key);
        return v;
    }

    private static long lng(Req r, String key) throws Fail {
        try {
            return Long.parseLong(param(r, key).trim());
        } catch (NumberFormatException e) {
            throw new Fail(1000, "参数错误：" + key);
        }
    }

    private static String phone(Req r) throws Fail {
        String phone = param(r, "phone").trim();
        if (!phone.matches("1\\d{10}")) throw new Fail(1007, "手机号格式不正确");
        return phone;
    }

    private static String password(String password) throws Fail {
        if (password.length() < 6) throw new Fail(1008, "密码至少6位");
        return password;
    }

    private static Map<String, Object> media(String json) {
        Map<String, Object> m = Json.object(json);
        return m == null || m.get("url") == null ? null : obj("url", m.get("url"), "width", num(m, "width"), "height", num(m, "height"));
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? new ArrayList<>() : (List<Map<String, Object>>) v;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Map<String, Object> m, String key) {
        return (Map<String, Object>) m.get(key);
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static int num(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v instanceof Number ? ((Number) v).intValue() : v instanceof String && ((String) v).matches("-?\\d+") ? Integer.parseInt((String) v) : 0;
    }
}
