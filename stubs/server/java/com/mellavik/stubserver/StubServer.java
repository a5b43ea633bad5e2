/*
 * STAND-IN for the app's real backend, which can't be had.
 *
 * A small working HTTP server (JDK com.sun.net.httpserver + Gson) on 127.0.0.1 that answers every
 * endpoint the app's Retrofit interfaces declare (articles/education/msg/my/order/pay api
 * services and core.api.UcService, ConfigService, UpdateService). State lives in memory and is
 * seeded from stubs/server/seed.json; nothing is written to disk. Backend.java holds the data
 * and the endpoint logic, Pages.java the generated images, APK and H5 pages.
 *
 * Envelope (what com.mellavik.component_net.http.model.BaseResp<T> reads):
 *   success: HTTP 200  {"code":200, "message":"ok", "data":<T>}       BaseResp.isSuccess() == (code == 200)
 *   error:   HTTP 4xx/5xx {"code":<same status>, "message":"<text>", "hydra:description":"<text>", "data":null}
 *            (the error body also maps to component_net.http.model.ErrorResp via "hydra:description")
 *   401 = missing/expired token; header WWW-Authenticate says which: "User-Token ..." (refresh the
 *   user token with the refresh token) or "Access-Token ..." (fetch a new app access token).
 *   403 = disabled account. 400 = bad input, 404 = unknown id, 409 = conflict (already liked, ...).
 * Page<T>: {"total","page_size","total_page","page","data":[...]}; page echoes the requested page,
 *   also past the end (then data is []). Non-paged section lists come as page 1 of 1.
 * Dates: "yyyy-MM-dd HH:mm:ss". Token expiries (expires_in) are absolute epoch seconds, as
 *   UserToken.isTokenExpire compares them with the clock.
 * Headers: Access-Token (app token from POST v1/tokens grant_type=access_token), User-Token
 *   (from the authorize -> code -> grant_type=authorization_code flow). Timestamp is accepted as is.
 * Grant signatures: signature = upper-case hex MD5 of the other non-empty parameters sorted by
 *   name as "k1=v1&k2=v2..." followed by "&key=<app secret>" (apps are listed in seed.json).
 *
 * Start: java -cp <gson.jar>:<classes> com.mellavik.stubserver.StubServer [port]
 *   (port: first argument, else -Dstub.port, else 18080; seed: -Dstub.seed, else
 *   stubs/server/seed.json, else the class-path resource /stubserver/seed.json).
 * In-process (tests): StubServer.start(0) returns the bound port; baseUrl(); stop();
 *   smsCode(mobile) reads the last verification code; expireUserTokens()/expireAccessTokens();
 *   offerVersion(name, code, minVersion) changes the offered app version; disableUser(mobile).
 *   notice(uid, text) sends a user a system notice.
 */
package com.mellavik.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    public static final int DEFAULT_PORT = 18080;
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final int MAX_BODY = 12 * 1024 * 1024;

    private static HttpServer server;
    private static ExecutorService pool;
    private static Backend backend;
    private static String baseUrl;

    private StubServer() {
    }

    // ------------------------------------------------------------------ lifecycle

    /** Starts the server on 127.0.0.1 (port 0 = any free port) and returns the bound port. */
    public static synchronized int start(int port) {
        if (server != null) throw new IllegalStateException("stub server already running on " + baseUrl);
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 64);
            int bound = s.getAddress().getPort();
            String base = "http://127.0.0.1:" + bound + "/";
            Backend b = new Backend(readSeed(), base);
            List<Route> routes = new ArrayList<>();
            b.routes(routes);
            s.createContext("/", ex -> dispatch(ex, b, routes));
            pool = Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(pool);
            s.start();
            server = s;
            backend = b;
            baseUrl = base;
            return bound;
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start on port " + port + ": " + e, e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
            unavailable = false;
            pool = null;
            backend = null;
            baseUrl = null;
        }
    }

    /** "http://127.0.0.1:PORT/" while running, else null. */
    public static synchronized String baseUrl() {
        return baseUrl;
    }

    /** The last verification code the sms endpoint made for this mobile (null if none). */
    public static String smsCode(String mobile) {
        Backend b = running();
        synchronized (b) {
            return b.smsCode(mobile);
        }
    }

    /** Makes v1/versions offer this version (name, code, min_version) for every platform. */
    public static void offerVersion(String name, int code, String minVersion) {
        Backend b = running();
        synchronized (b) {
            b.offerVersion(name, code, minVersion);
        }
    }

    /** Sends the user a system notice (fromtype 0), as the operators' console does. */
    public static void notice(int uid, String text) {
        Backend b = running();
        synchronized (b) {
            b.message(uid, 0, 0, "系统公告", text);
        }
    }

    private static volatile boolean unavailable;

    /** While on, every request answers 503, as an overloaded backend does; stop() turns it off. */
    public static void unavailable(boolean on) {
        unavailable = on;
    }

    /** Makes every issued user token expire now (refresh tokens stay valid): the 401 path. */
    public static void expireUserTokens() {
        Backend b = running();
        synchronized (b) {
            b.expireTokens("user");
        }
    }

    /** Makes every issued app access token expire now. */
    public static void expireAccessTokens() {
        Backend b = running();
        synchronized (b) {
            b.expireTokens("access");
        }
    }

    /** Disables the user with this mobile, as an operator would: its calls then get 403. */
    public static void disableUser(String mobile) {
        Backend b = running();
        synchronized (b) {
            b.disableUser(mobile);
        }
    }

    /** The legal-aid requests users submitted (a JSON array), as the operators' console lists them. */
    public static String legalaids() {
        Backend b = running();
        synchronized (b) {
            return b.legalaids();
        }
    }

    private static synchronized Backend running() {
        if (backend == null) throw new IllegalStateException("stub server is not running");
        return backend;
    }

    public static void main(String[] args) {
        int port = DEFAULT_PORT;
        String p = args.length > 0 ? args[0] : System.getProperty("stub.port");
        if (p != null && !p.trim().isEmpty()) {
            port = Integer.parseInt(p.trim());
        }
        int bound = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(StubServer::stop));
        System.out.println("stub server listening on http://127.0.0.1:" + bound + "/");
        System.out.flush();
        // HttpServer's dispatcher thread keeps the JVM alive until the process is stopped.
    }

    private static String readSeed() throws IOException {
        String prop = System.getProperty("stub.seed");
        Path file = Paths.get(prop != null ? prop : "stubs/server/seed.json");
        if (Files.isRegularFile(file)) return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        if (prop != null) throw new IOException("seed file not found: " + file.toAbsolutePath());
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) {
                throw new IOException("seed not found: " + file.toAbsolutePath() + " (run from the project root or set -Dstub.seed)");
            }
            return new String(readAll(in, Integer.MAX_VALUE), StandardCharsets.UTF_8);
        }
    }

    // ------------------------------------------------------------------ routing types

    enum Auth { NONE, ACCESS, USER, ACCESS_USER_OPT, USER_OR_ACCESS }

    interface Handler {
        Object handle(Req r);
    }

    static final class Route {
        final String method;
        final Pattern pattern;
        final Auth auth;
        final Handler handler;

        Route(String method, String regex, Auth auth, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.auth = auth;
            this.handler = handler;
        }
    }

    /** An API failure, written as the error envelope with this HTTP status. */
    static final class ApiError extends RuntimeException {
        final int status;
        final String authenticate;

        ApiError(int status, String message) {
            this(status, message, null);
        }

        ApiError(int status, String message, String authenticate) {
            super(message);
            this.status = status;
            this.authenticate = authenticate;
        }
    }

    /** A success whose envelope carries a message other than "ok". */
    static final class Ok {
        final Object data;
        final String message;

        Ok(Object data, String message) {
            this.data = data;
            this.message = message;
        }
    }

    /** A non-envelope answer: an image, a file or an HTML page. */
    static final class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** An uploaded multipart part. */
    static final class Part {
        final String name;
        final String filename;
        final String type;
        final byte[] data;

        Part(String name, String filename, String type, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.type = type;
            this.data = data;
        }
    }

    /** One parsed request: parameters from the form, JSON body and query, in that order. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> form = new HashMap<>();
        final Map<String, Part> parts = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        JsonObject json;
        Matcher match;
        Integer uid;
        String accessToken;

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        String p(String k) {
            String v = form.get(k);
            if (v == null && json != null && json.has(k) && json.get(k).isJsonPrimitive()) {
                v = json.get(k).getAsString();
            }
            return v != null ? v : query.get(k);
        }

        String need(String k) {
            String v = p(k);
            if (v == null || v.trim().isEmpty()) throw new ApiError(400, "缺少参数 " + k);
            return v.trim();
        }

        int i(String k, int def) {
            String v = p(k);
            if (v == null || v.trim().isEmpty()) return def;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(400, "参数 " + k + " 不是整数: " + v);
            }
        }

        int needInt(String k) {
            need(k);
            return i(k, 0);
        }

        String g(int group) {
            return match.group(group);
        }

        int gi(int group) {
            return Integer.parseInt(match.group(group));
        }

        String header(String name) {
            String v = headers.get(name.toLowerCase(Locale.ROOT));
            return v == null || v.trim().isEmpty() || "null".equals(v.trim()) ? null : v.trim();
        }
    }

    // ------------------------------------------------------------------ dispatch

    private static void dispatch(HttpExchange ex, Backend b, List<Route> routes) {
        try {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = ex.getRequestURI().getRawPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            path = URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
            Route route = null;
            Matcher m = null;
            boolean pathKnown = false;
            for (Route r : routes) {
                Matcher mm = r.pattern.matcher(path);
                if (mm.matches()) {
                    pathKnown = true;
                    if (r.method.equals(method)) {
                        route = r;
                        m = mm;
                        break;
                    }
                }
            }
            if (route == null) {
                throw pathKnown ? new ApiError(405, "不支持的请求方法 " + method + " /" + path)
                        : new ApiError(404, "没有这个接口: " + method + " /" + path);
            }
            if (unavailable) throw new ApiError(503, "服务暂不可用");
            Req req = parse(ex, method, path);
            req.match = m;
            Object out;
            synchronized (b) {
                b.authenticate(req, route.auth);
                out = route.handler.handle(req);
            }
            if (Boolean.getBoolean("stub.verbose")) {
                System.err.println("stub: " + method + " /" + path + " -> 200");
            }
            if (out instanceof Raw) {
                Raw raw = (Raw) out;
                send(ex, 200, raw.type, raw.body);
            } else {
                Ok ok = out instanceof Ok ? (Ok) out : new Ok(out, "ok");
                JsonObject env = new JsonObject();
                env.addProperty("code", 200);
                env.addProperty("message", ok.message);
                env.add("data", ok.data instanceof JsonElement ? (JsonElement) ok.data : GSON.toJsonTree(ok.data));
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
            }
        } catch (ApiError e) {
            error(ex, e.status, e.getMessage(), e.authenticate);
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            error(ex, 500, "服务器内部错误: " + e, null);
        } finally {
            ex.close();
        }
    }

    private static void error(HttpExchange ex, int status, String message, String authenticate) {
        if (Boolean.getBoolean("stub.verbose")) {
            System.err.println("stub: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status + " " + message);
        }
        JsonObject env = new JsonObject();
        env.addProperty("code", status);
        env.addProperty("message", message);
        env.addProperty("hydra:description", message);
        env.add("data", null);
        if (authenticate != null) {
            ex.getResponseHeaders().set("WWW-Authenticate", authenticate);
        }
        try {
            send(ex, status, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // client went away
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static Req parse(HttpExchange ex, String method, String path) throws IOException {
        Req r = new Req(method, path);
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) {
                r.headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
            }
        }
        decodeForm(ex.getRequestURI().getRawQuery(), r.query);
        byte[] body = readAll(ex.getRequestBody(), MAX_BODY);
        String ct = r.headers.getOrDefault("content-type", "").toLowerCase(Locale.ROOT);
        if (body.length == 0) return r;
        if (ct.startsWith("application/json")) {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (!e.isJsonObject()) throw new ApiError(400, "请求体应是 JSON 对象");
                r.json = e.getAsJsonObject();
            } catch (com.google.gson.JsonParseException e) {
                throw new ApiError(400, "请求体不是合法的 JSON: " + e.getMessage());
            }
        } else if (ct.startsWith("multipart/")) {
            multipart(body, r.headers.get("content-type"), r);
        } else {
            decodeForm(new String(body, StandardCharsets.UTF_8), r.form);
        }
        return r;
    }

    private static void decodeForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    private static void multipart(byte[] body, String contentType, Req r) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE).matcher(contentType);
        if (!bm.find()) throw new ApiError(400, "multipart 请求缺少 boundary");
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, crlf2, start);
            if (next < 0 || headEnd < 0 || headEnd > next) throw new ApiError(400, "multipart 请求体格式错误");
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = headerParam(head, "name");
            String filename = headerParam(head, "filename");
            Matcher tm = Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(head);
            String type = tm.find() ? tm.group(1) : null;
            if (name != null) {
                if (filename != null) {
                    r.parts.put(name, new Part(name, filename, type, data));
                } else {
                    r.form.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in, int max) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
            if (out.size() > max) throw new ApiError(413, "请求体过大");
        }
        return out.toByteArray();
    }
}
