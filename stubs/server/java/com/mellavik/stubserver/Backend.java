/*
 * Part of the STAND-IN backend (see StubServer): the in-memory store, seeded from seed.json, and
 * the logic of every endpoint. Keys that start with "_" are server-internal and never sent.
 * All methods run under the Backend's monitor (StubServer.dispatch synchronizes on it).
 */
package com.mellavik.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mellavik.stubserver.StubServer.ApiError;
import com.mellavik.stubserver.StubServer.Auth;
import com.mellavik.stubserver.StubServer.Ok;
import com.mellavik.stubserver.StubServer.Part;
import com.mellavik.stubserver.StubServer.Raw;
import com.mellavik.stubserver.StubServer.Req;
import com.mellavik.stubserver.StubServer.Route;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class Backend {
    static final long USER_TTL = 2 * 3600L, ACCESS_TTL = 2 * 3600L, REFRESH_TTL = 30 * 24 * 3600L;
    static final long CODE_TTL = 300L, SMS_TTL = 300L, SMS_INTERVAL = 60L;
    static final List<String> REWARD_AMOUNTS = Arrays.asList("2", "5", "10", "20", "50", "100");
    static final int REGISTER_POINTS = 100, COMMENT_POINTS = 5, DAILY_COMMENT_POINTS = 50, MAX_UPLOAD = 10 << 20;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final SecureRandom RANDOM = new SecureRandom();

    final String base;
    private final Map<String, String> apps = new HashMap<>();
    private final JsonObject dict, config, dynamics, pages;
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> contents = new LinkedHashMap<>(); // articles and courses
    private final List<JsonObject> columns, flags, members, payments, versions, comments, messages, points;
    private final List<JsonObject> favorites = new ArrayList<>(), likes = new ArrayList<>(), footprints = new ArrayList<>();
    private final List<JsonObject> complaints = new ArrayList<>(), legalaids = new ArrayList<>(), tipoffs = new ArrayList<>();
    private final List<JsonObject> publications = new ArrayList<>(), orders = new ArrayList<>(), assessments = new ArrayList<>();
    private final Map<String, Tok> tokens = new HashMap<>();
    private final Map<String, Sms> sms = new HashMap<>();
    private final Map<String, Raw> uploads = new HashMap<>(), files = new HashMap<>();
    private int seq = 1000;

    private static final class Tok {
        final String kind; // access, user, refresh, code
        final int uid;
        final String appId;
        long exp;
        String state;

        Tok(String kind, int uid, String appId, long exp) {
            this.kind = kind;
            this.uid = uid;
            this.appId = appId;
            this.exp = exp;
        }
    }

    private static final class Sms {
        final String code;
        final long sentAt;
        int attempts;

        Sms(String code, long sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    Backend(String seedText, String base) {
        this.base = base;
        JsonObject s = JsonParser.parseString(seedText.replace("{base}", base)).getAsJsonObject();
        list(s, "apps").forEach(a -> apps.put(str(a, "app_id"), str(a, "app_secret")));
        dict = s.getAsJsonObject("dict");
        config = s.getAsJsonObject("config");
        dynamics = VvTemplates.compilePages(s.getAsJsonObject("dynamics"));
        pages = s.getAsJsonObject("pages");
        for (JsonObject u : list(s, "users")) {
            String salt = randomHex(8);
            put(u, "_salt", salt, "_pwd", hash(salt, str(u, "password")), "uid", num(u, "id"), "username", str(u, "mobile"));
            u.remove("password");
            users.put(num(u, "id"), u);
        }
        list(s, "articles").forEach(a -> contents.put(num(put(a, "_kind", "article"), "id"), a));
        list(s, "courses").forEach(c -> contents.put(num(put(c, "_kind", "course"), "id"), c));
        columns = list(s, "columns");
        flags = list(s, "flags");
        members = list(s, "members");
        payments = list(s, "payments");
        versions = list(s, "versions");
        comments = list(s, "comments");
        messages = list(s, "messages");
        points = list(s, "points");
        files.put("tf-latest.apk", new Raw("application/vnd.android.package-archive", Pages.apk(versions)));
    }

    // ================================================================== routes

    void routes(List<Route> r) {
        Auth none = Auth.NONE, acc = Auth.ACCESS, usr = Auth.USER, accUsr = Auth.ACCESS_USER_OPT;
        // core.api.UcService
        add(r, "POST", "v1/authorizes", none, this::authorize);
        add(r, "POST", "v1/tokens", none, this::token);
        add(r, "POST", "v1/registers", acc, this::register);
        add(r, "POST", "v1/sms", acc, this::sendSms);
        // core.api.ConfigService, UpdateService
        add(r, "GET", "v1/configs", acc, q -> configPart("hot", "grid", "banner"));
        add(r, "GET", "v1/configs/educations", acc, q -> configPart("education"));
        add(r, "GET", "v1/configs/privatesectors", acc, q -> configPart("privatesector"));
        add(r, "GET", "v1/dynamics/([A-Za-z0-9_]+)", acc, this::dynamic);
        add(r, "GET", "v1/versions", acc, this::version);
        // articles.api.ArticleService
        add(r, "GET", "v1/index", acc, q -> feed(q, "index"));
        add(r, "GET", "v1/recommends", acc, q -> feed(q, "recommends"));
        add(r, "GET", "v1/industryDatas", acc, q -> feed(q, "industryDatas"));
        add(r, "GET", "v1/evaluationDatas", acc, q -> feed(q, "evaluationDatas")); // provisional path (EvaluationFragment)
        add(r, "GET", "v1/fundNews", acc, q -> pageAll(flags.stream().map(this::flagOut).collect(Collectors.toList())));
        add(r, "GET", "v1/fundNews/(\\d+)", acc, q -> page(q, rows(articles(a -> num(a, "_flag") == q.gi(1))), 10));
        add(r, "GET", "v1/depthReports", acc, q -> sections(isEmpty(q.p("type")) ? new String[]{"cases", "analysis"}
                : new String[]{q.p("type")}));
        add(r, "GET", "v1/depthReports/(\\d+)", acc, q -> columnArticles(q, "cases", "analysis"));
        add(r, "GET", "v1/milestones", acc, q -> sections(new String[]{"milestones"}));
        add(r, "GET", "v1/milestones/(\\d+)", acc, q -> columnArticles(q, "milestones"));
        add(r, "GET", "v1/expertises", acc, q -> sections(new String[]{"expertises"}));
        add(r, "GET", "v1/expertises/(\\d+)", acc, q -> columnArticles(q, "expertises"));
        add(r, "GET", "v1/articles/(\\d+)", accUsr, this::articleDetail);
        add(r, "GET", "v1/comments", accUsr, this::commentList);
        add(r, "POST", "v1/comments", usr, this::commentAdd);
        add(r, "GET", "v1/usercomments", usr, q -> page(q, rev(comments).stream()
                .filter(c -> num(c, "user_id") == q.uid).map(this::commentOut).collect(Collectors.toList()), 10));
        add(r, "GET", "v1/favorites", usr, q -> markList(q, favorites));
        add(r, "POST", "v1/favorites", usr, q -> markAdd(q, favorites, "收藏"));
        add(r, "DELETE", "v1/favorites/(\\d+)", usr, q -> markDel(q, favorites, "收藏"));
        add(r, "GET", "v1/likes", usr, q -> markList(q, likes));
        add(r, "POST", "v1/likes", usr, q -> markAdd(q, likes, "点赞"));
        add(r, "DELETE", "v1/likes/(\\d+)", usr, q -> markDel(q, likes, "点赞"));
        // education.api.EducationService
        add(r, "GET", "v1/educations", acc, q -> educationSections());
        add(r, "GET", "v1/educationInfos/(\\d+)", acc, q -> page(q, rows(courses(c -> num(c, "_column") == q.gi(1))), 10));
        add(r, "GET", "v1/educations/(\\d+)", accUsr, this::courseDetail);
        add(r, "GET", "v1/tipoffs", usr, q -> page(q, mine(tipoffs, q), 10));
        add(r, "POST", "v1/tipoffs", usr, this::tipoffAdd);
        add(r, "POST", "v1/assessments", usr, this::assessment);
        // my.api.UserService (GET v1/userprofiles is also UcService.userInfo)
        add(r, "GET", "v1/userprofiles", usr, q -> userOut(users.get(q.uid)));
        add(r, "POST", "v1/userprofiles", usr, this::profileUpdate);
        add(r, "POST", "v1/systemannexs", usr, this::upload);
        add(r, "GET", "v1/infodisclosures", usr, q -> page(q, mine(publications, q).stream()
                .filter(p -> isEmpty(q.p("status")) || q.p("status").equals(str(p, "status"))).collect(Collectors.toList()), 10));
        add(r, "POST", "v1/infodisclosures", usr, this::publish);
        add(r, "GET", "v1/userpoints", usr, q -> page(q, mine(points, q), 10));
        add(r, "GET", "v1/footprints", Auth.USER_OR_ACCESS, q -> page(q, rev(footprints).stream()
                .filter(f -> owner(q).equals(str(f, "_owner"))).map(Backend::pub).collect(Collectors.toList()), 10));
        add(r, "DELETE", "v1/footprints/([^/]+)", Auth.USER_OR_ACCESS, this::footprintDel);
        add(r, "GET", "v1/complaints", usr, q -> page(q, mine(complaints, q), 10));
        add(r, "POST", "v1/complaints", usr, q -> formAdd(q, complaints, "type", "description", "contact", "image"));
        add(r, "GET", "v1/legalaids", usr, q -> page(q, mine(legalaids, q), 10));
        add(r, "POST", "v1/legalaids", usr, q -> formAdd(q, legalaids, "title", "description", "contact", "image"));
        // msg.api.MsgService
        add(r, "GET", "v1/usermessages", usr, q -> page(q, rev(messages).stream()
                .filter(m -> num(m, "touserid") == q.uid).map(Backend::pub).collect(Collectors.toList()), 10));
        add(r, "PUT", "v1/usermessages/([^/]+)", usr, q -> messageChange(q, false));
        add(r, "DELETE", "v1/usermessages/([^/]+)", usr, q -> messageChange(q, true));
        // order.api.OrderService, pay.api.PayService
        add(r, "GET", "v1/orders/create", usr, this::orderCreate);
        add(r, "GET", "v1/orders", usr, q -> page(q, rev(orders).stream().filter(o -> num(o, "uid") == q.uid
                && (isEmpty(q.p("status")) || q.p("status").equals(str(o, "status")))).map(Backend::pub)
                .collect(Collectors.toList()), 10));
        add(r, "GET", "v1/payments", usr, q -> payments.stream().map(Backend::pub).collect(Collectors.toList()));
        // plain files and pages
        add(r, "GET", "img/([A-Za-z0-9-]+)_(\\d{1,4})x(\\d{1,4})\\.png", none, q -> Pages.image(q.g(1), q.gi(2), q.gi(3)));
        add(r, "GET", "uploads/([^/]+)", none, q -> found(uploads.get(q.g(1))));
        add(r, "GET", "files/([^/]+)", none, q -> found(files.get(q.g(1))));
        add(r, "GET", "h5/(agreement|privacy)\\.html", none, q -> Pages.doc(pages.getAsJsonObject(q.g(1))));
        add(r, "GET", "h5/member\\.html", none, q -> Pages.member(pages.getAsJsonObject("member"), members));
        add(r, "GET", "h5/articles/(\\d+)\\.html", none, q -> Pages.article(content(q.gi(1), "article")));
    }

    private static void add(List<Route> r, String method, String regex, Auth auth, StubServer.Handler h) {
        r.add(new Route(method, regex, auth, h));
    }

    private static Raw found(Raw f) {
        if (f == null) throw new ApiError(404, "文件不存在");
        return f;
    }

    // ================================================================== tokens and auth

    void authenticate(Req r, Auth auth) {
        String user = r.header("User-Token");
        String access = r.header("Access-Token");
        if (auth == Auth.USER || auth == Auth.USER_OR_ACCESS && user != null) {
            r.uid = checkUser(user);
        } else if (auth != Auth.NONE) {
            checkAccess(access);
            r.accessToken = access;
            if (auth == Auth.ACCESS_USER_OPT && user != null) r.uid = checkUser(user);
        }
    }

    private void checkAccess(String token) {
        Tok t = token == null ? null : tokens.get(token);
        if (t == null || !"access".equals(t.kind) || t.exp <= now()) {
            throw new ApiError(401, token == null ? "缺少 Access-Token" : "Access-Token 无效或已过期", "Access-Token realm=\"stub\"");
        }
    }

    private int checkUser(String token) {
        Tok t = token == null ? null : tokens.get(token);
        if (t == null || !"user".equals(t.kind) || t.exp <= now()) {
            throw new ApiError(401, token == null ? "请先登录" : "登录已过期，请重新登录", "User-Token realm=\"stub\"");
        }
        if (num(users.get(t.uid), "status") != 1) throw new ApiError(403, "账号已被禁用");
        return t.uid;
    }

    private String issue(String kind, int uid, String appId, long ttl) {
        long exp = now() + ttl;
        String token = randomHex("code".equals(kind) ? 8 : 20);
        if ("user".equals(kind)) { // JWT-shaped, so the app's JwtToken.isExpire can read exp
            Base64.Encoder b64 = Base64.getEncoder();
            token = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                    + b64.encodeToString(obj("id", String.valueOf(uid), "iat", now(), "exp", exp, "roles", new String[]{"user"})
                    .toString().getBytes(StandardCharsets.UTF_8)) + "." + randomHex(16);
        }
        tokens.put(token, new Tok(kind, uid, appId, exp));
        return token;
    }

    void expireTokens(String kind) {
        tokens.values().stream().filter(t -> t.kind.equals(kind)).forEach(t -> t.exp = now() - 1);
    }

    void offerVersion(String name, int code, String minVersion) {
        versions.forEach(v -> put(v, "version_string", name, "version_code", code, "min_version", minVersion));
    }

    void disableUser(String mobile) {
        put(userByMobile(mobile), "status", 0);
    }

    /** The stored legal-aid requests, as the operators' console lists them. */
    String legalaids() {
        return legalaids.toString();
    }

    String smsCode(String mobile) {
        Sms s = sms.get(mobile);
        return s == null ? null : s.code;
    }

    private String app(Req r) {
        String appId = r.need("app_id");
        if (!apps.containsKey(appId)) throw new ApiError(400, "未知的 app_id: " + appId);
        return appId;
    }

    private void checkSignature(Req r, String appId) {
        String given = r.need("signature");
        Map<String, String> all = new HashMap<>(r.query);
        if (r.json != null) {
            r.json.entrySet().stream().filter(e -> e.getValue().isJsonPrimitive())
                    .forEach(e -> all.put(e.getKey(), e.getValue().getAsString()));
        }
        all.putAll(r.form);
        if (!sign(all, apps.get(appId)).equalsIgnoreCase(given)) throw new ApiError(400, "签名错误");
    }

    /** Upper-case hex MD5 of "k=v&..." (sorted, empty values and signature left out) + "&key=secret". */
    static String sign(Map<String, String> params, String secret) {
        StringBuilder sb = new StringBuilder();
        new TreeMap<>(params).forEach((k, v) -> {
            if (!"signature".equals(k) && !isEmpty(v)) sb.append(k).append('=').append(v).append('&');
        });
        return md5(sb.append("key=").append(secret).toString()).toUpperCase();
    }

    private Object authorize(Req r) {
        String appId = app(r);
        if (!"code".equals(r.p("response_type"))) throw new ApiError(400, "response_type 必须为 code");
        JsonObject u = userByMobile(r.need("username"));
        if (u == null || !hash(str(u, "_salt"), r.need("password")).equals(str(u, "_pwd"))) {
            throw new ApiError(400, "手机号或密码错误");
        }
        if (num(u, "status") != 1) throw new ApiError(403, "账号已被禁用");
        String code = issue("code", num(u, "id"), appId, CODE_TTL);
        tokens.get(code).state = r.p("state");
        return obj("code", code, "state", r.p("state"));
    }

    /** POST v1/tokens: grant_type access_token, authorization_code or refresh_token. */
    private Object token(Req r) {
        String appId = app(r);
        checkSignature(r, appId);
        String grant = r.need("grant_type");
        if ("access_token".equals(grant)) {
            String access = issue("access", 0, appId, ACCESS_TTL);
            return obj("access_token", access, "expires_in", String.valueOf(tokens.get(access).exp));
        }
        String key;
        if ("authorization_code".equals(grant)) key = r.need("code");
        else if ("refresh_token".equals(grant)) key = r.need("refresh_token");
        else throw new ApiError(400, "不支持的 grant_type: " + grant);
        Tok old = tokens.get(key);
        String kind = "authorization_code".equals(grant) ? "code" : "refresh";
        if (old == null || !kind.equals(old.kind) || old.exp <= now() || old.appId != null && !appId.equals(old.appId)) {
            throw new ApiError(400, "code".equals(kind) ? "授权码无效或已过期" : "refresh_token 无效或已过期，请重新登录");
        }
        tokens.remove(key); // codes and refresh tokens are single use
        JsonObject u = users.get(old.uid);
        if ("code".equals(kind)) put(u, "login_count", num(u, "login_count") + 1);
        String user = issue("user", old.uid, appId, USER_TTL);
        return obj("user_token", user, "refresh_token", issue("refresh", old.uid, appId, REFRESH_TTL),
                "access_token", issue("access", 0, appId, ACCESS_TTL), "expires_in", String.valueOf(tokens.get(user).exp),
                "openid", md5("openid:" + old.uid).substring(0, 24), "state", old.state);
    }

    private Object sendSms(Req r) {
        String mobile = mobile(r.need("mobile"));
        r.need("captcha_type");
        Sms last = sms.get(mobile);
        if (last != null && now() - last.sentAt < SMS_INTERVAL) {
            throw new ApiError(429, "发送过于频繁，请" + (SMS_INTERVAL - (now() - last.sentAt)) + "秒后再试");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        sms.put(mobile, new Sms(code, now()));
        // No text message is sent: the code only goes to standard output and stays in sms for
        // checkSms and smsCode, unlike a real SMS gateway, which delivers it to the phone.
        System.out.println("stub sms: verification code " + code + " for " + mobile + " (valid " + SMS_TTL / 60 + " min)");
        return new Ok(obj("mobile", mobile, "expires_in", SMS_TTL), "验证码已发送");
    }

    private Object register(Req r) {
        String mobile = mobile(r.need("mobile"));
        JsonObject known = userByMobile(mobile);
        if (isEmpty(r.p("account")) && r.i("login", 0) == 1) { // SMS login: the code stands for the password
            if (known == null) throw new ApiError(400, "该手机号未注册");
            checkSms(mobile, r.need("captcha"));
            if (num(known, "status") != 1) throw new ApiError(403, "账号已被禁用");
            return obj("code", issue("code", num(known, "id"), null, CODE_TTL));
        }
        String password = r.need("account");
        if (!password.matches("[A-Za-z0-9]{6,32}")) throw new ApiError(400, "密码须为6到32位字母或数字");
        if (known != null) throw new ApiError(409, "该手机号已注册");
        checkSms(mobile, r.need("captcha"));
        int id = ++seq;
        String salt = randomHex(8);
        users.put(id, obj("id", id, "uid", id, "username", mobile, "mobile", mobile, "nick", "用户" + mobile.substring(7),
                "avatar", base + "img/avatar" + id + "_200x200.png", "status", 1, "points", 0, "level_name", "普通用户",
                "create_time", time(), "_salt", salt, "_pwd", hash(salt, password)));
        addPoints(id, 1, "注册奖励", "新用户注册", REGISTER_POINTS);
        message(id, 0, 0, "欢迎加入", "注册成功，已赠送" + REGISTER_POINTS + "经验值。");
        // register sends no app_id, so its code is not bound to one
        return new Ok(r.i("login", 0) == 1 ? obj("code", issue("code", id, null, CODE_TTL)) : obj(), "注册成功");
    }

    /** Checks and uses up the code last sent to the mobile. */
    private void checkSms(String mobile, String code) {
        Sms s = sms.get(mobile);
        if (s == null || now() - s.sentAt > SMS_TTL || s.attempts >= 5) throw new ApiError(400, "验证码已过期，请重新获取");
        if (!s.code.equals(code)) {
            s.attempts++;
            throw new ApiError(400, "验证码错误");
        }
        sms.remove(mobile);
    }

    // ================================================================== config, versions

    private Object configPart(String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, config.has(k) ? config.get(k) : new JsonArray());
        return o;
    }

    private Object dynamic(Req r) {
        JsonElement page = dynamics.get(r.g(1));
        if (page == null) throw new ApiError(404, "没有这个页面配置: " + r.g(1));
        return obj("content", page.toString());
    }

    private Object version(Req r) {
        String platform = r.need("platform");
        return versions.stream().filter(v -> platform.equals(str(v, "_platform")))
                .max(Comparator.comparingInt(v -> num(v, "version_code"))).map(Backend::pub)
                .orElseThrow(() -> new ApiError(404, "没有该平台的版本"));
    }

    // ================================================================== articles and courses

    private List<JsonObject> articles(Predicate<JsonObject> p) {
        return sorted(contents.values().stream().filter(a -> "article".equals(str(a, "_kind"))).filter(p));
    }

    private List<JsonObject> courses(Predicate<JsonObject> p) {
        return sorted(contents.values().stream().filter(a -> "course".equals(str(a, "_kind"))).filter(p));
    }

    private static List<JsonObject> sorted(Stream<JsonObject> s) {
        return s.sorted(Comparator.comparing((JsonObject a) -> str(a, "create_time"))
                .thenComparingInt(a -> num(a, "id")).reversed()).collect(Collectors.toList());
    }

    private JsonObject content(int id, String kind) {
        JsonObject c = contents.get(id);
        if (c == null || kind != null && !kind.equals(str(c, "_kind"))) {
            throw new ApiError(404, ("course".equals(kind) ? "课程" : "内容") + "不存在: " + id);
        }
        return c;
    }

    private Object feed(Req r, String feed) {
        return page(r, rows(articles(a -> a.has("_feeds") && a.getAsJsonArray("_feeds").contains(new JsonPrimitive(feed)))), 10);
    }

    private List<JsonObject> rows(List<JsonObject> items) {
        return items.stream().map(this::listRow).collect(Collectors.toList());
    }

    /** A list row: public fields with live counts, without the long HTML bodies. */
    private JsonObject listRow(JsonObject a) {
        JsonObject o = counts(pub(a), num(a, "id"));
        for (String k : new String[]{"content", "course_details", "education_detail"}) o.remove(k);
        return o;
    }

    private JsonObject counts(JsonObject o, int id) {
        return put(o, "likes", likes.stream().filter(l -> num(l, "_content") == id).count(),
                "favs", favorites.stream().filter(l -> num(l, "_content") == id).count(),
                "comments", comments.stream().filter(c -> num(c, "content_id") == id).count());
    }

    private JsonObject flagOut(JsonObject f) {
        JsonArray data = new JsonArray();
        rows(articles(a -> num(a, "_flag") == num(f, "flagid"))).stream().limit(3).forEach(data::add);
        return put(pub(f), "data", data);
    }

    /** Section lists: each column of the groups with its first rows and its total. */
    private Object sections(String[] groups) {
        return pageAll(columns.stream().filter(c -> Arrays.asList(groups).contains(str(c, "_group"))).map(c -> {
            List<JsonObject> rows = articles(a -> num(a, "_column") == num(c, "columnid"));
            JsonArray data = new JsonArray();
            rows(rows).stream().limit(4).forEach(data::add);
            return put(pub(c), "data", data, "total", rows.size());
        }).collect(Collectors.toList()));
    }

    private Object columnArticles(Req r, String... groups) {
        int id = r.gi(1);
        if (columns.stream().noneMatch(c -> num(c, "columnid") == id && Arrays.asList(groups).contains(str(c, "_group")))) {
            throw new ApiError(404, "栏目不存在: " + id);
        }
        return page(r, rows(articles(a -> num(a, "_column") == id)), 10);
    }

    private Object educationSections() {
        return pageAll(columns.stream().filter(c -> "education".equals(str(c, "_group"))).map(c -> {
            List<JsonObject> rows = courses(a -> num(a, "_column") == num(c, "columnid"));
            JsonArray data = new JsonArray();
            rows(rows).stream().limit(4).forEach(data::add);
            return put(pub(c), "coursedata", data, "total", rows.size());
        }).collect(Collectors.toList()));
    }

    /** Free content, or content the user bought (a paid cms_content order). */
    private boolean unlocked(JsonObject a, Integer uid) {
        if (num(a, "purchase_experience") <= 0 && dec(a, "vip_experience").signum() <= 0) return true;
        return uid != null && orders.stream().anyMatch(o -> num(o, "uid") == uid && num(o, "status") == 2
                && "cms_content".equals(str(o, "table_name")) && str(a, "id").equals(str(o, "product_id")));
    }

    private JsonObject detail(Req r, JsonObject a) {
        int id = num(a, "id");
        put(a, "views", num(a, "views") + 1);
        footprint(r, a);
        JsonObject o = counts(pub(a), id);
        put(o, "is_like", r.uid != null && find(likes, r.uid, id) != null ? 1 : 0,
                "is_favorite", r.uid != null && find(favorites, r.uid, id) != null ? 1 : 0,
                "unlock", unlocked(a, r.uid) ? "yes" : "no", "is_live", 0);
        for (String k : new String[]{"intro", "content", "author", "source"}) if (!o.has(k)) put(o, k, "");
        if (!o.has("update_time")) put(o, "update_time", str(a, "create_time"));
        if (!o.has("media")) put(o, "media", null);
        return o;
    }

    private Object articleDetail(Req r) {
        JsonObject a = content(r.gi(1), "article");
        JsonArray rel = new JsonArray();
        articles(x -> num(x, "id") != num(a, "id") && (num(x, "_column") != 0 && num(x, "_column") == num(a, "_column")
                || num(x, "_flag") != 0 && num(x, "_flag") == num(a, "_flag")
                || x.has("_feeds") && x.get("_feeds").equals(a.get("_feeds")))).stream().limit(3)
                .forEach(x -> rel.add(obj("id", x.get("id"), "title", x.get("title"), "source", x.get("source"),
                        "image", x.get("image"), "create_time", x.get("create_time"))));
        return put(detail(r, a), "url", base + "h5/articles/" + num(a, "id") + ".html", "relateto", rel);
    }

    private Object courseDetail(Req r) {
        JsonObject c = content(r.gi(1), "course");
        JsonArray lessons = c.has("education_detail") ? c.getAsJsonArray("education_detail") : new JsonArray();
        return put(detail(r, c), "course_number", lessons.size(), "relateto", new JsonArray());
    }

    private void footprint(Req r, JsonObject a) {
        String owner = owner(r);
        int id = num(a, "id");
        footprints.removeIf(f -> owner.equals(str(f, "_owner")) && num(f, "target_id") == id);
        boolean course = "course".equals(str(a, "_kind"));
        footprints.add(obj("id", ++seq, "type", course ? 20 : 10, "typename", course ? "课程" : "文章", "target_id", id,
                "create_time", time(), "data", obj("title", str(a, "title")), "_owner", owner));
    }

    /** Footprints belong to the user, or for guests to the app access token they came with. */
    private static String owner(Req r) {
        return r.uid != null ? "u" + r.uid : "a" + r.accessToken;
    }

    private Object footprintDel(Req r) {
        String owner = owner(r);
        String id = r.g(1);
        boolean removed = footprints.removeIf(f -> owner.equals(str(f, "_owner")) && ("all".equals(id) || id.equals(str(f, "id"))));
        if (!removed && !"all".equals(id)) throw new ApiError(404, "浏览记录不存在: " + id);
        return new Ok(null, "已删除");
    }

    // ================================================================== comments

    /** All comments of a content, newest first (replies carry has_reply); with pid only the replies to pid. */
    private Object commentList(Req r) {
        int contentId = r.needInt("content_id");
        content(contentId, null);
        int pid = r.i("pid", 0);
        return page(r, rev(comments).stream().filter(c -> num(c, "content_id") == contentId
                && (pid <= 0 || num(c, "pid") == pid)).map(this::commentOut).collect(Collectors.toList()), 10);
    }

    private JsonObject commentOut(JsonObject c) {
        JsonObject u = users.get(num(c, "user_id"));
        int id = num(c, "id");
        JsonObject parent = num(c, "pid") > 0 ? byId(comments, num(c, "pid")) : null;
        JsonObject reply = parent == null ? null : obj("id", num(parent, "id"), "user_id", num(parent, "user_id"),
                "nick", str(users.get(num(parent, "user_id")), "nick"), "content", str(parent, "content"));
        return put(pub(c), "nick", str(u, "nick"), "avatar", str(u, "avatar"), "has_reply", reply,
                "replys", comments.stream().filter(x -> num(x, "pid") == id).count(),
                "title", str(contents.get(num(c, "content_id")), "title"));
    }

    private Object commentAdd(Req r) {
        int contentId = r.needInt("content_id");
        JsonObject target = content(contentId, null);
        String text = r.need("content");
        if (text.length() > 500) throw new ApiError(400, "评论不能超过500字");
        int pid = r.i("pid", 0);
        JsonObject parent = pid > 0 ? byId(comments, pid) : null;
        if (pid > 0 && (parent == null || num(parent, "content_id") != contentId)) throw new ApiError(404, "要回复的评论不存在: " + pid);
        JsonObject c = obj("id", ++seq, "pid", pid, "user_id", r.uid, "content_id", contentId, "content", text,
                "likes", 0, "dislike", 0, "create_time", time());
        comments.add(c);
        String today = time().substring(0, 10);
        int earned = points.stream().filter(p -> num(p, "_uid") == r.uid && num(p, "scene") == 2
                && str(p, "create_time").startsWith(today)).mapToInt(p -> num(p, "points")).sum();
        int exp = earned + COMMENT_POINTS <= DAILY_COMMENT_POINTS ? COMMENT_POINTS : 0;
        if (exp > 0) addPoints(r.uid, 2, "评论奖励", "评论《" + str(target, "title") + "》", exp);
        if (parent != null && num(parent, "user_id") != r.uid) {
            message(num(parent, "user_id"), "course".equals(str(target, "_kind")) ? 8 : 2, contentId, "评论回复",
                    str(users.get(r.uid), "nick") + " 回复了你的评论：" + text);
        }
        return new Ok(put(commentOut(c), "experience", exp), "评论成功");
    }

    // ================================================================== likes and favourites

    private static JsonObject find(List<JsonObject> marks, int uid, int contentId) {
        return marks.stream().filter(m -> num(m, "_uid") == uid && num(m, "_content") == contentId).findFirst().orElse(null);
    }

    private Object markList(Req r, List<JsonObject> marks) {
        return page(r, rev(marks).stream().filter(m -> num(m, "_uid") == r.uid).map(m -> {
            JsonObject c = contents.get(num(m, "_content"));
            JsonObject o = obj("id", num(m, "id"), "create_time", str(m, "create_time"));
            return c == null ? o : put(o, "course".equals(str(c, "_kind")) ? "education" : "cms_content", listRow(c));
        }).collect(Collectors.toList()), 10);
    }

    private Object markAdd(Req r, List<JsonObject> marks, String what) {
        int contentId = r.needInt("content_id");
        JsonObject c = content(contentId, null);
        if (find(marks, r.uid, contentId) != null) throw new ApiError(409, "已经" + what + "过了");
        JsonObject m = obj("id", ++seq, "title", isEmpty(r.p("title")) ? str(c, "title") : r.p("title"), "content_id", contentId,
                "create_time", time(), "_uid", r.uid, "_content", contentId);
        marks.add(m);
        return new Ok(pub(m), what + "成功");
    }

    /** The app sends the content (article) id; a mark's own id is accepted as well. */
    private Object markDel(Req r, List<JsonObject> marks, String what) {
        int id = r.gi(1);
        JsonObject m = find(marks, r.uid, id);
        if (m == null) m = marks.stream().filter(x -> num(x, "_uid") == r.uid && num(x, "id") == id).findFirst().orElse(null);
        if (m == null) throw new ApiError(404, "还没有" + what);
        marks.remove(m);
        return new Ok(null, "已取消" + what);
    }

    // ================================================================== user, uploads, forms

    private JsonObject userByMobile(String mobile) {
        return users.values().stream().filter(u -> mobile.equals(str(u, "mobile"))).findFirst().orElse(null);
    }

    private JsonObject userOut(JsonObject u) {
        int id = num(u, "id");
        return put(pub(u), "favs", favorites.stream().filter(f -> num(f, "_uid") == id).count(),
                "comments", comments.stream().filter(c -> num(c, "user_id") == id).count());
    }

    private Object profileUpdate(Req r) {
        JsonObject u = users.get(r.uid);
        if (r.form.isEmpty()) throw new ApiError(400, "没有要修改的字段");
        for (Map.Entry<String, String> e : r.form.entrySet()) {
            String k = e.getKey();
            String v = e.getValue().trim();
            switch (k) {
                case "nick":
                case "intro":
                case "company":
                    int max = "nick".equals(k) ? 15 : "intro".equals(k) ? 200 : 100;
                    if ("nick".equals(k) && v.isEmpty() || v.length() > max) throw new ApiError(400, k + " 长度应在" + max + "字以内");
                    put(u, k, v);
                    break;
                case "sex":
                    put(u, k, str(dictEntry("sexes", v), "id"));
                    break;
                case "education":
                case "profession":
                    put(u, k, dictEntry(k + "s", v));
                    break;
                case "birthday":
                    try {
                        if (LocalDate.parse(v).isAfter(LocalDate.now())) throw new ApiError(400, "生日不能晚于今天");
                    } catch (DateTimeParseException ex) {
                        throw new ApiError(400, "生日格式应为 yyyy-MM-dd");
                    }
                    put(u, k, v);
                    break;
                case "avatar":
                    if (!v.matches("https?://.+")) throw new ApiError(400, "头像须为上传后返回的地址");
                    put(u, k, v);
                    break;
                default:
                    throw new ApiError(400, "不能修改的字段: " + k);
            }
        }
        return new Ok(userOut(u), "修改成功");
    }

    private JsonObject dictEntry(String list, String id) {
        return list(dict, list).stream().filter(e -> str(e, "id").equals(id)).findFirst()
                .orElseThrow(() -> new ApiError(400, "无效的选项: " + id)).deepCopy();
    }

    /** Multipart part "file", kept in memory and served back at uploads/<key>. */
    private Object upload(Req r) {
        Part p = r.parts.get("file");
        if (p == null) throw new ApiError(400, "缺少文件 file");
        if (p.data.length == 0 || p.data.length > MAX_UPLOAD) throw new ApiError(400, "文件为空或超过10MB");
        String name = p.filename.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        String key = ++seq + "-" + (name.isEmpty() ? "file" : name);
        String lower = key.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".gif") ? "image/gif"
                : lower.endsWith(".webp") ? "image/webp" : lower.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
        uploads.put(key, new Raw(type, p.data));
        return new Ok(obj("file", base + "uploads/" + key, "size", p.data.length), "上传成功");
    }

    /** The JSON array text of image URLs that the forms send ("[]" when empty). */
    private static String images(Req r, String key) {
        String v = r.p(key);
        if (isEmpty(v)) return "[]";
        try {
            JsonElement e = JsonParser.parseString(v);
            if (e.isJsonArray()) return e.toString();
        } catch (RuntimeException ignored) {
            // reported below
        }
        throw new ApiError(400, key + " 应为图片地址的 JSON 数组");
    }

    /** Stores a submitted form (complaint, legal aid, tip-off) of the user, status 0 "待处理". */
    private Object formAdd(Req r, List<JsonObject> into, String... fields) {
        JsonObject o = obj("id", ++seq, "create_time", time(), "status", 0, "statusname", "待处理", "results", "");
        for (String f : fields) {
            if ("image".equals(f)) put(o, f, images(r, f));
            else if ("contact".equals(f)) put(o, f, r.p(f) == null ? "" : r.p(f));
            else if ("type".equals(f)) put(o, f, isEmpty(r.p(f)) ? "1" : r.p(f));
            else put(o, f, r.need(f));
        }
        into.add(put(o, "_uid", r.uid));
        return new Ok(pub(o), "提交成功");
    }

    private Object tipoffAdd(Req r) {
        return formAdd(r, tipoffs, "title", "description", "target_of_complaint", "ask_for", "contact", "image");
    }

    private Object publish(Req r) {
        JsonObject o = obj("id", ++seq, "title", r.need("title"), "content", r.need("content"),
                "image", r.p("image") == null ? "" : r.p("image"), "contentimage", images(r, "contentimage"),
                "status", "3", "create_time", time(), "_uid", r.uid); // status 3 = 待审核
        publications.add(o);
        return new Ok(pub(o), "发布成功，请等待审核");
    }

    private Object assessment(Req r) {
        int total = r.needInt("totalpoints");
        String[][] grades = {{"C1 保守型", "建议以存款、国债和货币基金为主。"}, {"C2 稳健型", "建议以债券基金和银行理财为主。"},
                {"C3 平衡型", "可配置部分混合型基金，控制权益仓位。"}, {"C4 成长型", "可较多配置股票型基金，注意分散。"},
                {"C5 进取型", "可承受较大波动，仍须防范非法集资。"}};
        String[] g = grades[Math.max(0, Math.min(4, total / 20))];
        JsonObject o = obj("grade", g[0], "bear", total >= 40 ? "yes" : "no", "bearname", total >= 40 ? "是" : "否",
                "content", g[1], "type", r.need("type"), "totalpoints", String.valueOf(total));
        assessments.add(put(o.deepCopy(), "answers", r.p("content"), "_uid", r.uid, "create_time", time()));
        return o;
    }

    // ================================================================== points, messages, orders

    private void addPoints(int uid, int scene, String sceneName, String title, int delta) {
        JsonObject u = users.get(uid);
        put(u, "points", num(u, "points") + delta, "expend_points", num(u, "expend_points") + Math.max(0, -delta));
        points.add(obj("id", ++seq, "scene", scene, "scenename", sceneName, "title", title, "points", delta,
                "create_time", time(), "_uid", uid));
    }

    void message(int to, int fromtype, int fromid, String title, String text) {
        messages.add(obj("id", ++seq, "touserid", to, "fromid", fromid, "fromtype", fromtype, "displaytype", 0, "isread", 0,
                "create_time", time(), "update_time", time(), "titel", title, "content", text, "ispm", 0));
    }

    /** PUT marks read, DELETE removes; the id may be "all". */
    private Object messageChange(Req r, boolean delete) {
        String id = r.g(1);
        int n = 0;
        for (Iterator<JsonObject> it = messages.iterator(); it.hasNext(); ) {
            JsonObject m = it.next();
            if (num(m, "touserid") == r.uid && ("all".equals(id) || id.equals(str(m, "id")))) {
                n++;
                if (delete) it.remove();
                else put(m, "isread", 1, "update_time", time());
            }
        }
        if (n == 0 && !"all".equals(id)) throw new ApiError(404, "消息不存在: " + id);
        return new Ok(null, delete ? "已删除" : "已标记为已读");
    }

    /**
     * Prices are the server's: balance (experience points) pays purchase_experience at once and
     * unlocks the article; Alipay/WeChat orders stay unpaid (status 1), as no payment happens here.
     * A reward (table=reward, product_id = the article) takes one of REWARD_AMOUNTS, not points.
     */
    private Object orderCreate(Req r) {
        int productId = r.needInt("product_id");
        String method = r.need("method");
        String table = r.need("table");
        BigDecimal money;
        try {
            money = new BigDecimal(r.need("money"));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "金额格式错误");
        }
        boolean balance = "balance".equals(method);
        JsonObject pay = payments.stream().filter(p -> method.equals(str(p, "code"))).findFirst().orElse(null);
        if (!balance && pay == null) throw new ApiError(400, "不支持的支付方式: " + method);
        int id = ++seq;
        JsonObject o = obj("id", id, "uid", r.uid, "table_name", table, "product_id", String.valueOf(productId),
                "order_no", "SO" + time().replaceAll("\\D", "") + id, "trade_no", "", "refund_no", "", "method", method,
                "payname", balance ? "经验值" : str(pay, "title"), "ctime", time(), "mtime", "", "user_validity_date", "",
                "status", 1);
        BigDecimal price;
        if ("cms_content".equals(table)) {
            JsonObject a = content(productId, "article");
            if (unlocked(a, r.uid)) throw new ApiError(409, "该内容已解锁，无需重复购买");
            price = balance ? new BigDecimal(num(a, "purchase_experience")) : dec(a, "vip_experience");
            if (price.signum() <= 0) throw new ApiError(400, balance ? "该内容不支持经验值兑换" : "该内容不支持购买");
            checkPrice(money, price);
            put(o, "title", str(a, "title"), "ordertype", balance ? 1 : 2, "typename", balance ? "文章兑换" : "文章购买");
            if (balance) {
                int have = num(users.get(r.uid), "points");
                if (have < price.intValue()) throw new ApiError(400, "经验值不足，还差" + (price.intValue() - have));
                addPoints(r.uid, 3, "兑换内容", "兑换《" + str(a, "title") + "》", -price.intValue());
                put(o, "status", 2, "mtime", time(), "trade_no", "BAL" + id);
                message(r.uid, 7, productId, "兑换成功", "已使用" + price + "经验值兑换《" + str(a, "title") + "》");
            }
        } else if ("user".equals(table)) {
            JsonObject m = byId(members, productId);
            if (m == null) throw new ApiError(404, "会员套餐不存在: " + productId);
            if (balance) throw new ApiError(400, "会员不支持经验值支付");
            price = dec(m, "amount");
            checkPrice(money, price);
            put(o, "title", str(m, "title"), "ordertype", 3, "typename", "会员充值");
        } else if ("reward".equals(table)) {
            JsonObject a = content(productId, "article");
            if (balance) throw new ApiError(400, "打赏不支持经验值支付");
            if (!REWARD_AMOUNTS.contains(money.stripTrailingZeros().toPlainString())) {
                throw new ApiError(400, "打赏金额只能是 " + String.join("/", REWARD_AMOUNTS) + " 元");
            }
            price = money;
            put(o, "title", str(a, "title"), "ordertype", 4, "typename", "文章打赏");
        } else {
            throw new ApiError(400, "不支持的 table: " + table);
        }
        orders.add(put(o, "money", price.stripTrailingZeros().toPlainString()));
        JsonObject data = new JsonObject();
        if ("wechat_app".equals(method)) {
            Map<String, String> f = new TreeMap<>();
            // The appid and partnerid are fixed values, and the prepayid below is built from the
            // order number. WeChat Pay's app SDK needs a prepayid returned by WeChat's own order
            // API, so these fields cannot start a real payment.
            f.put("appid", "wx0000000000stub");
            f.put("partnerid", "1900000000");
            f.put("prepayid", "wx" + str(o, "order_no"));
            f.put("noncestr", randomHex(8));
            f.put("timestamp", String.valueOf(now()));
            f.put("package", "Sign=WXPay");
            JsonObject w = StubServer.GSON.toJsonTree(f).getAsJsonObject();
            // The sign follows WeChat Pay's MD5 scheme through sign (sorted k=v pairs, then &key=,
            // upper-case hex). It uses a fixed key here instead of the merchant's API key, so
            // WeChat would not accept it.
            data.add("wechat_app", put(w, "timestamp", now(), "sign", sign(f, "stub-pay-key")));
        } else if ("alipay_app".equals(method)) {
            // Alipay signs app order strings with RSA or RSA2 using the merchant's private key.
            // This string is signed with an MD5 of the query plus a fixed key instead, so the
            // Alipay SDK cannot pay with it.
            String q = "app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no=" + str(o, "order_no")
                    + "&total_amount=" + str(o, "money");
            data.addProperty("alipay_app", q + "&sign=" + md5(q + "stub-pay-key"));
        }
        return new Ok(data, balance ? "兑换成功" : "订单已创建，等待支付");
    }

    private static void checkPrice(BigDecimal money, BigDecimal price) {
        if (money.compareTo(price) != 0) {
            throw new ApiError(400, "金额与价格不符，应为 " + price.stripTrailingZeros().toPlainString());
        }
    }

    // ================================================================== paging and helpers

    /** One page of rows; page echoes the request even past the end (then data is empty). */
    static JsonObject page(Req r, List<JsonObject> rows, int defSize) {
        int page = Math.max(1, r.i("page", 1));
        int size = Math.max(1, Math.min(100, r.i("page_size", defSize)));
        int from = (int) Math.min((long) (page - 1) * size, rows.size());
        return obj("total", rows.size(), "page_size", size, "total_page", (rows.size() + size - 1) / size, "page", page,
                "data", rows.subList(from, Math.min(from + size, rows.size())));
    }

    /** A whole list as page 1 of 1 (section lists are wrapped in Page too). */
    static JsonObject pageAll(List<JsonObject> rows) {
        return obj("total", rows.size(), "page_size", Math.max(1, rows.size()), "total_page", rows.isEmpty() ? 0 : 1,
                "page", 1, "data", rows);
    }

    private static List<JsonObject> mine(List<JsonObject> rows, Req r) {
        return rev(rows).stream().filter(x -> num(x, "_uid") == r.uid).map(Backend::pub).collect(Collectors.toList());
    }

    private static List<JsonObject> rev(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        Collections.reverse(out);
        return out;
    }

    private static JsonObject byId(List<JsonObject> rows, int id) {
        return rows.stream().filter(x -> num(x, "id") == id).findFirst().orElse(null);
    }

    /** A new JSON object from key, value pairs. */
    static JsonObject obj(Object... kv) {
        return put(new JsonObject(), kv);
    }

    /** Sets key, value pairs on o (values through Gson, null as JSON null) and returns o. */
    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], StubServer.GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    /** A deep copy without the server-internal "_" keys. */
    static JsonObject pub(JsonObject o) {
        JsonObject c = new JsonObject();
        o.entrySet().stream().filter(e -> !e.getKey().startsWith("_")).forEach(e -> c.add(e.getKey(), e.getValue().deepCopy()));
        return c;
    }

    private static List<JsonObject> list(JsonObject s, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (s.has(key)) s.getAsJsonArray(key).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    private static BigDecimal dec(JsonObject o, String k) {
        return isEmpty(str(o, k)) ? BigDecimal.ZERO : new BigDecimal(str(o, k));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String mobile(String m) {
        if (!m.matches("1\\d{10}")) throw new ApiError(400, "手机号格式不正确");
        return m;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String time() {
        return LocalDateTime.now().format(TIME);
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String hash(String salt, String password) {
        return hex(digest("SHA-256", salt + ":" + password));
    }

    static String md5(String s) {
        return hex(digest("MD5", s));
    }

    private static byte[] digest(String algorithm, String s) {
        try {
            return MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
