/*
 * Backend stand-in for the app's own server, which can't be had here.
 *
 * It answers the calls of com.alvatix.yinuo.gy.utils.ApiService (api/...) and the file upload
 * (tools/api/service/upload) on 127.0.0.1, in the app's envelope {"code","msg","data","lastPage"},
 * and serves the protocol pages (api/protocol/{type}) that WebViewActivity shows as HTML.
 * It keeps its state in memory, seeded from stubs/backend/seed.json: it checks passwords, tokens,
 * picture captchas and SMS codes for real, stores what the app saves and answers from what it
 * stored. The SMS gateway is this process's stdout.
 *
 * Start it from the project root:
 *   javac -cp <gson.jar> -d /tmp/backend stubs/backend/*.java
 *   java -cp /tmp/backend:<gson.jar> backend.StandInServer [port, default 8090] [seed.json]
 * or from code: StandInServer s = StandInServer.start(0); ... s.port() ... s.stop();
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

public final class StandInServer {

    public static final String DEFAULT_SEED = "stubs/backend/seed.json";
    private static final String EXPIRED = "登录已过期，请重新登录";
    private static final long CODE_TTL_MS = 5 * 60 * 1000;

    /** The kinds of records kept, each a list of JSON objects with an "id". */
    private static final String[] KINDS = {"accounts", "orgs", "projects", "loveRecords", "confirms",
            "activities", "signUps", "informations", "letters", "withdrawals", "bankCards", "files"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, List<JsonObject>> store = new LinkedHashMap<>();
    private final Map<String, byte[]> blobs = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();          // token -> account id
    private final Map<String, String> captchas = new HashMap<>();         // uuid -> code
    private final Map<String, String[]> smsCodes = new HashMap<>();       // mobile -> {code, millis}
    private final Map<String, String> lastSms = new HashMap<>();          // mobile -> last code sent
    private final Set<String> verifiedMobiles = new HashSet<>();          // may reset password now
    private final Map<String, Route> routes = new HashMap<>();
    private JsonObject seed;
    private HttpServer http;

    private StandInServer() {
    }

    // ------------------------------------------------------------------ public API

    /** Loads the seed (stubs/backend/seed.json) and serves on 127.0.0.1:port (0 = a free port). */
    public static StandInServer start(int port) {
        return start(port, null);
    }

    public static StandInServer start(int port, String seedPath) {
        System.setProperty("java.awt.headless", "true");
        StandInServer s = new StandInServer();
        try {
            s.load(seedPath);
            s.registerRoutes();
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.http.createContext("/", s::handle);
            s.http.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }));
            s.http.start();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start: " + e.getMessage(), e);
        }
        return s;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        StandInServer s = start(port, args.length > 1 ? args[1] : null);
        System.out.println("Stand-in server listening on http://127.0.0.1:" + s.port() + "/");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** The last SMS code sent to this mobile, or null. */
    public synchronized String smsCode(String mobile) {
        return lastSms.get(mobile);
    }

    /** The code of a picture captcha still open, or null. */
    public synchronized String captchaCode(String uuid) {
        return captchas.get(uuid);
    }

    /** Copies of the stored records of one kind (see KINDS); empty for an unknown kind. */
    public synchronized List<JsonObject> records(String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : store.getOrDefault(kind, List.of())) out.add(o.deepCopy());
        return out;
    }

    // ------------------------------------------------------------------ seed

    private void load(String seedPath) throws IOException {
        String text;
        Path p = Paths.get(seedPath != null ? seedPath : DEFAULT_SEED);
        if (Files.exists(p)) {
            text = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
        } else {
            try (InputStream in = StandInServer.class.getResourceAsStream("/backend/seed.json")) {
                if (in == null) throw new IOException("seed not found: " + p.toAbsolutePath());
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        seed = new JsonParser().parse(text).getAsJsonObject();
        for (String kind : KINDS) {
            List<JsonObject> list = new ArrayList<>();
            if (seed.has(kind)) for (JsonElement e : seed.getAsJsonArray(kind)) list.add(e.getAsJsonObject());
            store.put(kind, list);
        }
        if (seed.has("images")) {
            for (JsonElement e : seed.getAsJsonArray("images")) {
                String name = e.getAsString();
                putFile(name, picture(name), "image/png", "seed", "");
            }
        }
        JsonObject v = seed.getAsJsonObject("version");
        String apk = str(v, "apkFile");
        byte[] apkBytes = !apk.isEmpty() && Files.exists(Paths.get(apk)) ? Files.readAllBytes(Paths.get(apk)) : packageBytes();
        putFile("app.apk", apkBytes, "application/vnd.android.package-archive", "release", "");
    }

    /** Some real bytes for the update download: a zip of about 200 KB. */
    private byte[] packageBytes() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.setLevel(0);
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write("Update package served by the stand-in server; not a signed APK.\n".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("payload.bin"));
            byte[] chunk = new byte[200 * 1024];
            new java.util.Random(7).nextBytes(chunk);
            zip.write(chunk);
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private interface Route {
        Reply handle(Req r) throws Exception;
    }

    private static final class Req {
        String method;
        String path;
        String base;                     // http://host:port, from the Host header
        String contentType = "";
        byte[] body;
        final Map<String, String> params = new LinkedHashMap<>();

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }
    }

    private record Reply(int status, String type, byte[] bytes) {
    }

    /** A failure the app should see as an HTTP status, such as 401 for a bad token. */
    private static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        HttpError(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            r.path = ex.getRequestURI().getRawPath().replaceAll("^/+", "").replaceAll("/+$", "");
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port() : host);
            parseQuery(ex.getRequestURI().getRawQuery(), r.params);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            r.contentType = ct == null ? "" : ct;
            try (InputStream in = ex.getRequestBody()) {
                r.body = in.readAllBytes();
            }
            if (r.contentType.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(r.body, StandardCharsets.UTF_8), r.params);
            }
            synchronized (this) {
                reply = dispatch(r);
            }
            String show = r.path.startsWith("files/") ? "" : " " + r.params;
            System.out.println("[stand-in] " + r.method + " /" + r.path + show + " -> " + reply.status());
        } catch (HttpError e) {
            reply = json(e.status, envelope(e.status, e.getMessage(), null));
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, envelope(500, "服务器错误：" + e, null));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type());
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(reply.bytes().length));
            ex.sendResponseHeaders(reply.status(), -1);
        } else {
            ex.sendResponseHeaders(reply.status(), reply.bytes().length == 0 ? -1 : reply.bytes().length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.bytes());
            }
        }
        ex.close();
    }

    private Reply dispatch(Req r) throws Exception {
        String m = "HEAD".equals(r.method) ? "GET" : r.method;
        Route route = routes.get(m + " " + r.path);
        if (route != null) return route.handle(r);
        if (m.equals("GET") && r.path.startsWith("files/")) return file(r.path.substring(6));
        if (m.equals("GET") && r.path.matches("qr/\\d+\\.png")) return qrPicture(r);
        if (m.equals("GET") && r.path.matches("a/\\d+")) return sharePage(r);
        if (m.equals("GET") && r.path.matches("api/protocol/\\d+")) return protocolPage(r);
        boolean known = routes.containsKey("GET " + r.path) || routes.containsKey("POST " + r.path);
        return json(known ? 405 : 404, envelope(known ? 405 : 404, known ? "请求方法不支持" : "接口不存在", null));
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(int status, String page) {
        return new Reply(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private Reply ok(Req r, JsonElement data) {
        return json(200, envelope(200, "操作成功", withBase(data, r.base)));
    }

    private Reply ok(Req r, String msg, JsonElement data) {
        return json(200, envelope(200, msg, withBase(data, r.base)));
    }

    /** A refusal the app reads from the envelope (HTTP 200, code 500, the reason in msg). */
    private Reply fail(String msg) {
        return json(200, envelope(500, msg, null));
    }

    /** The requested page (page, limit) of a list, newest first. */
    private static List<JsonObject> slice(Req r, List<JsonObject> all) {
        int limit = Math.max(1, intOr(r.p("limit"), 10));
        int page = Math.max(1, intOr(r.p("page"), 1));
        List<JsonObject> sorted = new ArrayList<>(all);
        sorted.sort((a, b) -> Long.compare(num(b, "id").longValue(), num(a, "id").longValue()));
        int from = Math.min(sorted.size(), (page - 1) * limit);
        return sorted.subList(from, Math.min(sorted.size(), from + limit));
    }

    /** One page of a list in the envelope, with lastPage computed from the page size. */
    private Reply page(Req r, List<JsonObject> all, java.util.function.Function<JsonObject, JsonObject> shape) {
        int limit = Math.max(1, intOr(r.p("limit"), 10));
        JsonArray data = new JsonArray();
        for (JsonObject o : slice(r, all)) data.add(shape.apply(o));
        JsonObject env = envelope(200, "操作成功", withBase(data, r.base));
        env.addProperty("lastPage", Math.max(1, (all.size() + limit - 1) / limit));
        env.addProperty("total", all.size());
        return json(200, env);
    }

    /** Stored paths such as "/files/x.png" become absolute URLs on the host the app called. */
    private static JsonElement withBase(JsonElement e, String base) {
        if (e == null || e.isJsonNull()) return e;
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/files/") || s.startsWith("/qr/") || s.startsWith("/a/")) s = base + s;
            if (s.contains("\"/files/")) s = s.replace("\"/files/", "\"" + base + "/files/");
            return new JsonPrimitive(s);
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) out.add(withBase(x, base));
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) out.add(en.getKey(), withBase(en.getValue(), base));
            return out;
        }
        return e;
    }

    // ------------------------------------------------------------------ small helpers

    private static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return "";
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static BigDecimal num(JsonObject o, String key) {
        return dec(str(o, key));
    }

    private static BigDecimal dec(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    private static int intOr(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static String money(BigDecimal d) {
        BigDecimal v = d.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return v.scale() < 0 ? v.setScale(0).toPlainString() : v.toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Parses the app's times ("yyyy-MM-dd HH:mm[:ss]" or "yyyy-MM-dd"); null when empty or bad. */
    private static Date time(String s) {
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat fmt = new SimpleDateFormat(f);
                fmt.setLenient(false);
                return fmt.parse(s.trim());
            } catch (ParseException | RuntimeException ignored) {
                // next format
            }
        }
        return null;
    }

    /** True when the filter is empty (the app's "all") or lists this value. */
    private static boolean in(String csv, String value) {
        if (csv.isEmpty()) return true;
        for (String x : csv.split(",")) if (x.trim().equals(value)) return true;
        return false;
    }

    private List<JsonObject> all(String kind) {
        return store.get(kind);
    }

    private List<JsonObject> where(String kind, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(kind)) if (test.test(o)) out.add(o);
        return out;
    }

    private JsonObject byId(String kind, String id) {
        for (JsonObject o : all(kind)) if (str(o, "id").equals(id.trim())) return o;
        return null;
    }

    private JsonObject insert(String kind, JsonObject o) {
        long max = 0;
        for (JsonObject x : all(kind)) max = Math.max(max, num(x, "id").longValue());
        o.addProperty("id", max + 1);
        all(kind).add(o);
        return o;
    }

    /** Copies every request parameter but the token into a new record. */
    private static JsonObject fromParams(Req r) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : r.params.entrySet()) if (!e.getKey().equals("token")) o.addProperty(e.getKey(), e.getValue());
        return o;
    }

    /** Numbers for the model fields typed int/Integer; a value that is not a number is left out. */
    private static JsonObject ints(JsonObject o, String... keys) {
        for (String k : keys) {
            if (!o.has(k)) continue;
            String s = str(o, k);
            try {
                BigDecimal d = new BigDecimal(s.trim());
                o.addProperty(k, d.stripTrailingZeros().scale() <= 0 ? (Number) d.longValue() : (Number) d.doubleValue());
            } catch (RuntimeException e) {
                o.remove(k);
            }
        }
        return o;
    }

    /** Fields the app sends as JSON text (uploaded image lists) become JSON arrays. */
    private static JsonObject arrays(JsonObject o, String... keys) {
        for (String k : keys) {
            String s = str(o, k);
            JsonArray a = new JsonArray();
            if (s.startsWith("[")) {
                try {
                    a = new JsonParser().parse(s).getAsJsonArray();
                } catch (RuntimeException ignored) {
                    // keep empty
                }
            } else if (!s.isEmpty()) {
                for (String url : s.split(",")) {
                    JsonObject img = new JsonObject();
                    img.addProperty("error", 0);
                    img.addProperty("url", url.trim());
                    a.add(img);
                }
            }
            o.add(k, a);
        }
        return o;
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ------------------------------------------------------------------ accounts and tokens

    private JsonObject accountByMobile(String mobile) {
        for (JsonObject a : all("accounts")) if (str(a, "mobile").equals(mobile)) return a;
        return null;
    }

    /** The organisation of the request's token; HTTP 401 when the token is missing or unknown. */
    private JsonObject org(Req r) {
        Integer accountId = tokens.get(r.p("token"));
        JsonObject account = accountId == null ? null : byId("accounts", String.valueOf(accountId));
        JsonObject org = account == null ? null : byId("orgs", str(account, "orgId"));
        if (org == null) throw new HttpError(401, EXPIRED);
        return org;
    }

    private JsonObject accountOf(JsonObject org) {
        for (JsonObject a : all("accounts")) if (str(a, "orgId").equals(str(org, "id"))) return a;
        return new JsonObject();
    }

    private static boolean ofOrg(JsonObject rec, JsonObject org) {
        return str(rec, "orgId").equals(str(org, "id"));
    }

    private boolean autoApprove() {
        return !seed.has("autoApprove") || seed.get("autoApprove").getAsBoolean();
    }

    // ------------------------------------------------------------------ routes

    private void registerRoutes() {
        routes.put("GET api/login/app", this::login);
        routes.put("POST api/home/captcha", this::captcha);
        routes.put("POST api/home/checkVerification", this::checkVerification);
        routes.put("POST api/home/smssend", this::smsSend);
        routes.put("POST api/home/checkMobile", this::checkMobile);
        routes.put("GET api/home/resetPassword", this::resetPassword);
        routes.put("POST tools/api/service/upload", this::upload);
        routes.put("POST api/home/org/save", this::orgSave);
        routes.put("GET api/home/getDicList", q -> ok(q, listOf(seed.getAsJsonObject("dictionaries").get(q.p("code")))));
        routes.put("POST api/home/getProvince", q -> regions(q, "province"));
        routes.put("POST api/home/getCity", q -> regions(q, "city"));
        routes.put("POST api/home/getCounty", q -> regions(q, "county"));
        routes.put("GET api/home/getVersion", this::version);
        routes.put("GET api/home/pro/type/all", q -> ok(q, seed.getAsJsonArray("projectTypes")));
        routes.put("GET api/home/act/type/all", q -> types(q, "activityTypes", null));
        routes.put("GET api/home/act/type/usedType", q -> types(q, "activityTypes", "activities"));
        routes.put("GET api/home/info/type/all", q -> types(q, "infoTypes", null));
        routes.put("GET api/home/info/type/getUsedInformationTypes", q -> types(q, "infoTypes", "informations"));
        routes.put("GET api/home/userInfoHome", this::userInfo);
        routes.put("POST api/home/saveProject", this::saveProject);
        routes.put("GET api/home/threadListHome", this::projectList);
        routes.put("GET api/home/myThreadListHome", this::projectList);
        routes.put("GET api/home/threadInfo", this::projectDetail);
        routes.put("GET api/home/loveListHome", this::loveList);
        routes.put("GET api/home/getConfirm", this::confirmList);
        routes.put("POST api/home/act/save", this::saveActivity);
        routes.put("GET api/home/act/list", this::activityList);
        routes.put("GET api/home/act/details", this::activityDetail);
        routes.put("GET api/home/act/entry/entryList", this::signUpList);
        routes.put("POST api/home/saveInformation", this::saveInformation);
        routes.put("GET api/home/getInformation", this::informationList);
        routes.put("GET api/home/selectBankInfo", this::bankInfo);
        routes.put("POST api/home/updateBankInfo", this::updateBankInfo);
        routes.put("POST api/home/upwithdrawals", this::withdraw);
        routes.put("GET api/home/withdrawalslist", this::withdrawalList);
        routes.put("GET api/home/getInternalLetter", this::letters);
        routes.put("GET api/home/countInternalLetter", this::countLetters);
    }

    private static JsonArray listOf(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    // login, captcha, SMS and password reset

    private Reply login(Req r) {
        if (r.p("username").isEmpty() || r.p("password").isEmpty()) return fail("用户名或密码不能为空");
        JsonObject account = accountByMobile(r.p("username"));
        if (account == null || !str(account, "password").equals(r.params.get("password"))) return fail("用户名或密码错误");
        JsonObject org = byId("orgs", str(account, "orgId"));
        if (org == null) return fail("该账号未绑定机构");
        String token = newToken();
        tokens.put(token, num(account, "id").intValue());
        JsonObject data = new JsonObject();
        data.addProperty("id", num(account, "id").intValue());
        data.addProperty("token", token);
        data.addProperty("orgId", num(org, "id").intValue());
        data.addProperty("orgName", str(org, "orgName"));
        data.addProperty("mobile", str(account, "mobile"));
        data.addProperty("orgTel", str(org, "orgTel"));
        return ok(r, "登录成功", data);
    }

    private Reply captcha(Req r) throws IOException {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) code.append(random.nextInt(10));
        String uuid = java.util.UUID.randomUUID().toString().replace("-", "");
        captchas.put(uuid, code.toString());
        JsonObject data = new JsonObject();
        data.addProperty("id", uuid);
        data.addProperty("img", "data:image/png;base64," + Base64.getEncoder().encodeToString(captchaPicture(code.toString())));
        return ok(r, data);
    }

    private Reply checkVerification(Req r) {
        String code = captchas.get(r.p("uuid"));
        if (code == null) return fail("图形验证码已失效，请刷新");
        if (!code.equalsIgnoreCase(r.p("verification"))) return fail("图形验证码错误");
        return ok(r, "图形验证码正确", null);
    }

    private Reply smsSend(Req r) {
        String mobile = r.p("mobile");
        if (!mobile.matches("1\\d{10}")) return fail("请输入正确的手机号");
        String code = captchas.remove(r.p("uuid"));
        if (code == null) return fail("图形验证码已失效，请刷新");
        if (!code.equalsIgnoreCase(r.p("verification"))) return fail("图形验证码错误");
        if ("2".equals(r.p("type")) && accountByMobile(mobile) == null) return fail("该手机号未注册");
        String sms = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, new String[]{sms, String.valueOf(System.currentTimeMillis())});
        lastSms.put(mobile, sms);
        System.out.println("[SMS gateway] to " + mobile + ": 您的验证码是 " + sms + "，5分钟内有效。");
        return ok(r, "短信已发送", null);
    }

    private Reply checkMobile(Req r) {
        String mobile = r.p("mobile");
        String[] sent = smsCodes.get(mobile);
        if (sent == null) return fail("请先获取短信验证码");
        if (System.currentTimeMillis() - Long.parseLong(sent[1]) > CODE_TTL_MS) {
            smsCodes.remove(mobile);
            return fail("短信验证码已过期，请重新获取");
        }
        if (!sent[0].equals(r.p("verifyCode"))) return fail("短信验证码错误");
        smsCodes.remove(mobile);
        verifiedMobiles.add(mobile);
        return ok(r, "验证通过", null);
    }

    private Reply resetPassword(Req r) {
        String mobile = r.p("mobile");
        JsonObject account = accountByMobile(mobile);
        if (account == null) return fail("该手机号未注册");
        if (!verifiedMobiles.contains(mobile)) return fail("请先完成短信验证");
        String password = r.params.getOrDefault("password", "");
        if (password.trim().isEmpty()) return fail("新密码不能为空");
        account.addProperty("password", password);
        verifiedMobiles.remove(mobile);
        int id = num(account, "id").intValue();
        tokens.values().removeIf(v -> v == id);
        return ok(r, "密码修改成功", null);
    }

    // files

    private Reply upload(Req r) {
        int b = r.contentType.indexOf("boundary=");
        if (!r.contentType.startsWith("multipart/") || b < 0) return json(400, uploadBody(r, new JsonArray(), "请以 multipart 上传文件"));
        String boundary = r.contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        JsonArray images = new JsonArray();
        for (Part part : multipart(r.body, boundary)) {
            if (part.filename() == null) continue;
            String ext = part.filename().contains(".") ? part.filename().substring(part.filename().lastIndexOf('.')).toLowerCase(Locale.ROOT) : "";
            if (!ext.matches("\\.[a-z0-9]{1,5}")) ext = "";
            String name = newToken().substring(0, 16) + ext;
            String type = part.type() != null ? part.type() : guessType(name);
            putFile(name, part.data(), type, r.p("bucketName"), r.p("fileDir"));
            JsonObject img = new JsonObject();
            img.addProperty("error", 0);
            img.addProperty("url", "/files/" + name);
            img.addProperty("name", part.filename());
            images.add(img);
        }
        if (images.size() == 0) return json(200, uploadBody(r, images, "没有收到文件"));
        return json(200, uploadBody(r, images, "上传成功"));
    }

    /**
     * One body for both upload calls, which share the URL: the single upload reads it as a bare
     * ImageModel (error, url of the first file), the multi upload as GYBaseResponse (code, data).
     */
    private JsonObject uploadBody(Req r, JsonArray images, String msg) {
        JsonObject o = envelope(images.size() > 0 ? 200 : 500, msg, withBase(images, r.base));
        o.addProperty("error", images.size() > 0 ? 0 : 1);
        o.addProperty("url", images.size() > 0 ? r.base + str(images.get(0).getAsJsonObject(), "url") : "");
        return o;
    }

    private void putFile(String name, byte[] data, String type, String bucket, String dir) {
        blobs.put(name, data);
        JsonObject f = new JsonObject();
        f.addProperty("name", name);
        f.addProperty("url", "/files/" + name);
        f.addProperty("contentType", type);
        f.addProperty("size", data.length);
        f.addProperty("bucketName", bucket);
        f.addProperty("fileDir", dir);
        f.addProperty("createTime", now());
        insert("files", f);
    }

    private Reply file(String name) {
        byte[] data = blobs.get(name);
        if (data == null) return json(404, envelope(404, "文件不存在", null));
        String type = guessType(name);
        for (JsonObject f : all("files")) if (str(f, "name").equals(name)) type = str(f, "contentType");
        return new Reply(200, type, data);
    }

    private static String guessType(String name) {
        return switch (name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT)) {
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "gif" -> "image/gif";
            case "webp" -> "image/webp";
            case "apk" -> "application/vnd.android.package-archive";
            default -> "application/octet-stream";
        };
    }

    private record Part(String filename, String type, byte[] data) {
    }

    private static List<Part> multipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            String filename = null;
            String type = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) filename = attr(line, "filename");
                if (lower.startsWith("content-type:")) type = line.substring(13).trim();
            }
            int end = Math.max(headEnd + 4, next - 2);             // up to the CRLF before the delimiter
            parts.add(new Part(filename, type, java.util.Arrays.copyOfRange(body, headEnd + 4, end)));
            pos = next;
        }
        return parts;
    }

    private static String attr(String header, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // organisation application, regions, dictionaries, version

    private Reply orgSave(Req r) {
        String[][] required = {{"orgName", "请填写机构名称"}, {"orgCode", "请填写统一社会信用代码"}, {"legalType", "请选择机构类型"},
                {"legalName", "请填写负责人姓名"}, {"legalTel", "请填写负责人手机号"}, {"provinceId", "请选择所在地区"},
                {"intelligenceImageUrl", "请上传资质证明"}};
        for (String[] q : required) if (r.p(q[0]).isEmpty()) return fail(q[1]);
        if (!r.p("legalTel").matches("1\\d{10}")) return fail("负责人手机号格式不正确");
        if (arrays(fromParams(r), "intelligenceImageUrl").getAsJsonArray("intelligenceImageUrl").size() == 0) return fail("请上传资质证明");
        for (JsonObject o : all("orgs")) {
            if (str(o, "orgName").equals(r.p("orgName")) || str(o, "orgCode").equals(r.p("orgCode"))) return fail("该机构已提交过申请");
        }
        JsonObject org = fromParams(r);
        org.addProperty("state", "0");                             // 0 = under review
        org.addProperty("createTime", now());
        insert("orgs", org);
        return ok(r, "提交成功，请等待审核", null);
    }

    /** Provinces, the cities of a province, or the counties of a city, from the seed's region tree. */
    private Reply regions(Req r, String level) {
        JsonArray out = new JsonArray();
        for (JsonElement pe : seed.getAsJsonArray("regions")) {
            JsonObject p = pe.getAsJsonObject();
            if (level.equals("province")) out.add(pick(p, "provinceId", "provinceName"));
            if (level.equals("province") || level.equals("city") && !str(p, "provinceId").equals(r.p("provinceId"))) continue;
            for (JsonElement ce : p.getAsJsonArray("cities")) {
                JsonObject c = ce.getAsJsonObject();
                if (level.equals("city")) out.add(pick(c, "cityId", "cityName"));
                else if (str(c, "cityId").equals(r.p("cityId"))) out.addAll(c.getAsJsonArray("counties"));
            }
        }
        return ok(r, out);
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, from.get(k));
        return o;
    }

    private Reply version(Req r) {
        JsonObject v = seed.getAsJsonObject("version");
        JsonObject o = new JsonObject();
        o.addProperty("versionCode", str(v, "versionCode"));
        o.addProperty("versionName", str(v, "versionName"));
        o.addProperty("content", str(v, "content"));
        o.addProperty("updateAddr", "/files/app.apk");
        o.addProperty("type", r.p("type"));
        return ok(r, o);
    }

    /** All types of a dictionary, or (used != null) only those the organisation has records of. */
    private Reply types(Req r, String dictionary, String used) {
        JsonObject org = org(r);
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(dictionary)) {
            String id = str(e.getAsJsonObject(), "id");
            String key = used == null ? null : used.equals("activities") ? "type" : "infoType";
            if (used == null || !where(used, o -> ofOrg(o, org) && str(o, key).equals(id)).isEmpty()) out.add(e);
        }
        return ok(r, out);
    }

    private String typeName(String dictionary, String id) {
        for (JsonElement e : seed.getAsJsonArray(dictionary)) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return str(e.getAsJsonObject(), "infoName");
        }
        return "";
    }

    // user centre

    private Reply userInfo(Req r) {
        JsonObject org = org(r);
        List<JsonObject> projects = where("projects", p -> ofOrg(p, org));
        BigDecimal total = BigDecimal.ZERO;
        int integral = 0;
        int today = 0;
        String day = now().substring(0, 10);
        for (JsonObject p : projects) {
            for (JsonObject d : paidDonations(str(p, "id"))) {
                total = total.add(num(d, "money"));
                integral += num(d, "loveIntegral").intValue();
                if (str(d, "makeTime").startsWith(day)) today += num(d, "loveIntegral").intValue();
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("nickName", str(org, "orgName"));
        o.addProperty("headImgUrl", str(org, "logo"));
        o.addProperty("mobile", str(accountOf(org), "mobile"));
        o.addProperty("haveProject", String.valueOf(projects.size()));
        o.addProperty("totalMoney", money(total));
        o.addProperty("loveIntegral", String.valueOf(integral));
        o.addProperty("addIntegral", String.valueOf(today));
        return ok(r, o);
    }

    // projects

    private List<JsonObject> paidDonations(String projectId) {
        return where("loveRecords", d -> str(d, "cid").equals(projectId) && num(d, "payStatus").intValue() == 1);
    }

    private BigDecimal raised(JsonObject p) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject d : paidDonations(str(p, "id"))) sum = sum.add(num(d, "money"));
        return sum;
    }

    /** What is left to withdraw: money raised less withdrawals not refused (state 3). */
    private BigDecimal balance(JsonObject p) {
        BigDecimal left = raised(p);
        for (JsonObject w : where("withdrawals", w -> str(w, "cid").equals(str(p, "id")) && !"3".equals(str(w, "state")))) {
            left = left.subtract(num(w, "upMoney"));
        }
        return left.max(BigDecimal.ZERO);
    }

    /** Stored state, except that a running project (2) past its end time counts as ended (4). */
    private static String projectState(JsonObject p) {
        Date end = time(str(p, "endTime"));
        if ("2".equals(str(p, "state")) && end != null && end.before(new Date())) return "4";
        return str(p, "state");
    }

    private String projectTypeName(String clazz) {
        for (JsonElement e : seed.getAsJsonArray("projectTypes")) {
            if (str(e.getAsJsonObject(), "clazz").equals(clazz)) return str(e.getAsJsonObject(), "projectType");
        }
        return "";
    }

    private JsonObject projectOut(JsonObject p) {
        JsonObject org = byId("orgs", str(p, "orgId"));
        JsonObject o = p.deepCopy();
        BigDecimal raised = raised(p);
        BigDecimal balance = balance(p);
        o.addProperty("state", projectState(p));
        o.addProperty("projectType", projectTypeName(str(p, "clazz")));
        o.addProperty("orgName", str(org, "orgName"));
        o.addProperty("orgTel", str(org, "orgTel"));
        if (str(p, "cityName").isEmpty()) o.addProperty("cityName", str(org, "cityName"));
        o.addProperty("totalMoney", money(raised));
        o.addProperty("helpNum", paidDonations(str(p, "id")).size());
        o.addProperty("balance", money(balance));
        o.addProperty("residue", balance.setScale(0, RoundingMode.CEILING).intValue());
        o.addProperty("mobile", str(accountOf(org == null ? new JsonObject() : org), "mobile"));
        arrays(o, "image1", "hkBookList");
        return ints(o, "id", "orgId", "age", "uid", "sortt", "own");
    }

    private Reply saveProject(Req r) {
        JsonObject org = org(r);
        String[][] required = {{"type", "请选择项目类型"}, {"title", "请填写项目标题"}, {"targetAmount", "请填写目标金额"},
                {"startTime", "请填写项目起止时间"}, {"endTime", "请填写项目起止时间"}, {"image1", "请上传项目封面"}, {"details", "请编写项目概述"}};
        for (String[] q : required) if (r.p(q[0]).isEmpty()) return fail(q[1]);
        if (dec(r.p("targetAmount")).signum() <= 0) return fail("目标金额必须大于0");
        Date start = time(r.p("startTime"));
        Date end = time(r.p("endTime"));
        if (start == null || end == null || !end.after(start)) return fail("项目结束时间必须晚于开始时间");
        if (arrays(fromParams(r), "image1").getAsJsonArray("image1").size() == 0) return fail("请上传项目封面");
        if ("1".equals(r.p("clazz")) && r.p("name").isEmpty()) return fail("请填写受助人姓名");
        JsonObject p = fromParams(r);
        p.addProperty("orgId", num(org, "id").intValue());
        p.addProperty("uid", num(accountOf(org), "id").intValue());
        if (!p.has("clazz")) p.addProperty("clazz", "3");
        p.addProperty("state", autoApprove() ? "2" : "1");
        p.addProperty("releaseDate", now());
        p.addProperty("createTime", now());
        insert("projects", p);
        JsonObject data = new JsonObject();
        data.addProperty("id", num(p, "id").intValue());
        return ok(r, autoApprove() ? "发布成功" : "发布成功，请等待审核", data);
    }

    private Reply projectList(Req r) {
        JsonObject org = org(r);
        String type = r.p("type");
        String state = r.p("state");
        String ids = r.p("allpid");
        List<JsonObject> list = where("projects", p -> ofOrg(p, org) && in(type, str(p, "type"))
                && in(state, projectState(p)) && in(ids, str(p, "id")));
        return page(r, list, this::projectOut);
    }

    private Reply projectDetail(Req r) {
        JsonObject org = org(r);
        JsonObject p = byId("projects", r.p("id"));
        if (p == null) return fail("项目不存在");
        JsonObject o = projectOut(p);
        o.addProperty("own", ofOrg(p, org) ? 1 : 0);
        return ok(r, o);
    }

    private Reply loveList(Req r) {
        if (byId("projects", r.p("cid")) == null) return fail("项目不存在");
        return page(r, paidDonations(r.p("cid")), d -> ints(d.deepCopy(), "id", "uid", "cid", "type", "payType",
                "deduction", "loveIntegral", "payStatus", "flowType"));
    }

    private Reply confirmList(Req r) {
        org(r);
        String state = r.p("state");
        return page(r, where("confirms", c -> str(c, "relationId").equals(r.p("relationId")) && in(state, str(c, "state"))),
                JsonObject::deepCopy);
    }

    // activities

    /** 0 not started, 1 signing up, 2 under way, 3 ended, from the activity's times and now. */
    private static String activityState(JsonObject a) {
        Date now = new Date();
        Date end = time(str(a, "endTime"));
        Date start = time(str(a, "startTime"));
        Date signStart = time(str(a, "signStartTime"));
        Date signEnd = time(str(a, "signEndTime"));
        if (end != null && !now.before(end)) return "3";
        if (start != null && !now.before(start)) return "2";
        if ((signStart == null || !now.before(signStart)) && (signEnd == null || now.before(signEnd))) return "1";
        return start == null ? "2" : "0";
    }

    private JsonObject activityOut(JsonObject a) {
        JsonObject o = a.deepCopy();
        o.addProperty("state", activityState(a));
        o.addProperty("typeDesc", typeName("activityTypes", str(a, "type")));
        o.addProperty("shortUrl", "/a/" + str(a, "id"));
        o.addProperty("qrCodeUrl", "/qr/" + str(a, "id") + ".png");
        return ints(o, "id", "orgId", "number");
    }

    private Reply saveActivity(Req r) {
        JsonObject org = org(r);
        String[][] required = {{"name", "请填写活动标题"}, {"type", "请选择活动类型"}, {"signStartTime", "请选择报名开始时间"},
                {"signEndTime", "请选择报名结束时间"}, {"startTime", "请选择活动开始时间"}, {"endTime", "请选择活动结束时间"},
                {"imageUrl", "请上传活动封面"}, {"content", "请填写活动详情"}, {"successText", "请填写感谢文案"}};
        for (String[] q : required) if (r.p(q[0]).isEmpty()) return fail(q[1]);
        if (typeName("activityTypes", r.p("type")).isEmpty()) return fail("活动类型不存在");
        Date[] t = {time(r.p("signStartTime")), time(r.p("signEndTime")), time(r.p("startTime")), time(r.p("endTime"))};
        for (Date d : t) if (d == null) return fail("时间格式不正确");
        if (!t[1].after(t[0])) return fail("报名结束时间必须晚于报名开始时间");
        if (!t[3].after(t[2])) return fail("活动结束时间必须晚于活动开始时间");
        if ("1".equals(r.p("isNumber")) && intOr(r.p("number"), 0) <= 0) return fail("请填写正确的活动人数");
        JsonObject a = fromParams(r);
        a.addProperty("orgId", num(org, "id").intValue());
        a.addProperty("createTime", now());
        insert("activities", a);
        return ok(r, "发布成功", activityOut(a));
    }

    private Reply activityList(Req r) {
        JsonObject org = org(r);
        String state = r.p("state");
        String type = r.p("type");
        return page(r, where("activities", a -> ofOrg(a, org) && in(state, activityState(a)) && in(type, str(a, "type"))),
                this::activityOut);
    }

    private List<JsonObject> signUps(String activityId) {
        return where("signUps", s -> str(s, "activityId").equals(activityId));
    }

    private Reply activityDetail(Req r) {
        org(r);
        JsonObject a = byId("activities", r.p("id"));
        if (a == null) return fail("活动不存在");
        JsonObject o = activityOut(a);
        JsonArray entries = new JsonArray();
        List<JsonObject> list = signUps(str(a, "id"));
        for (int i = list.size() - 1; i >= 0; i--) entries.add(list.get(i).deepCopy());
        o.add("activityEntryList", entries);
        o.addProperty("signNum", entries.size());
        return ok(r, o);
    }

    private Reply signUpList(Req r) {
        org(r);
        if (byId("activities", r.p("activityId")) == null) return fail("活动不存在");
        return page(r, signUps(r.p("activityId")), JsonObject::deepCopy);
    }

    private Reply sharePage(Req r) {
        JsonObject a = byId("activities", r.path.substring(2));
        if (a == null) return html(404, "<h1>活动不存在</h1>");
        JsonObject o = withBase(activityOut(a), r.base).getAsJsonObject();
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(str(o, "name")) + "</title></head><body>"
                + "<h1>" + esc(str(o, "name")) + "</h1><p>" + esc(str(o, "typeDesc")) + "</p>"
                + "<img src=\"" + esc(str(o, "imageUrl")) + "\" style=\"max-width:100%\">"
                + "<p>报名时间：" + esc(str(o, "signStartTime")) + " - " + esc(str(o, "signEndTime")) + "</p>"
                + "<p>活动时间：" + esc(str(o, "startTime")) + " - " + esc(str(o, "endTime")) + "</p>"
                + "<p>地点：" + esc(str(o, "provinceName") + str(o, "cityName") + str(o, "countyName") + str(o, "address")) + "</p>"
                + "<div>" + str(o, "content") + "</div><p>已报名 " + signUps(str(a, "id")).size() + " 人</p></body></html>";
        return html(200, page);
    }

    /** A protocol page (api/protocol/{type}), its title and text from the seed's protocols. */
    private Reply protocolPage(Req r) {
        JsonObject p = seed.has("protocols") ? seed.getAsJsonObject("protocols").getAsJsonObject(r.path.substring(13)) : null;
        if (p == null) return html(404, "<h1>页面不存在</h1>");
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(str(p, "title")) + "</title></head><body>"
                + "<h1>" + esc(str(p, "title")) + "</h1>" + str(p, "content") + "</body></html>";
        return html(200, page);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // information posts

    private JsonObject informationOut(JsonObject i) {
        JsonObject o = i.deepCopy();
        o.addProperty("infoName", typeName("infoTypes", str(i, "infoType")));
        if (str(o, "date").isEmpty()) o.addProperty("date", str(i, "createTime"));
        return ints(o, "id", "orgId");
    }

    private Reply saveInformation(Req r) {
        JsonObject org = org(r);
        String[][] required = {{"title", "请填写标题"}, {"infoType", "请选择文章分类"}, {"img", "请选择封面图片"}, {"content", "请编写资讯详情"}};
        for (String[] q : required) if (r.p(q[0]).isEmpty()) return fail(q[1]);
        if (typeName("infoTypes", r.p("infoType")).isEmpty()) return fail("文章分类不存在");
        for (String id : r.p("projectId").isEmpty() ? new String[0] : r.p("projectId").split(",")) {
            JsonObject p = byId("projects", id);
            if (p == null || !ofOrg(p, org)) return fail("关联项目不存在：" + id);
        }
        JsonObject i = fromParams(r);
        i.addProperty("orgId", num(org, "id").intValue());
        i.addProperty("state", autoApprove() ? "1" : "0");
        i.addProperty("createTime", now());
        i.addProperty("date", now());
        insert("informations", i);
        JsonObject data = new JsonObject();
        data.addProperty("id", num(i, "id").intValue());
        return ok(r, autoApprove() ? "发布成功" : "发布成功，请等待审核", data);
    }

    private Reply informationList(Req r) {
        JsonObject org = org(r);
        String state = r.p("state");
        String type = r.p("infoType");
        String project = r.p("projectId");
        return page(r, where("informations", i -> ofOrg(i, org) && in(state, str(i, "state")) && in(type, str(i, "infoType"))
                && (project.isEmpty() || in(str(i, "projectId"), project) && !str(i, "projectId").isEmpty())), this::informationOut);
    }

    // bank card and withdrawals

    private JsonObject cardOf(JsonObject org) {
        for (JsonObject c : all("bankCards")) if (ofOrg(c, org)) return c;
        return null;
    }

    private Reply bankInfo(Req r) {
        JsonObject card = cardOf(org(r));
        if (card == null) return ok(r, "未绑定银行卡", null);
        JsonObject o = new JsonObject();
        for (String k : new String[]{"bankCard", "openBank", "idCode"}) o.addProperty(k, str(card, k));
        return ok(r, o);
    }

    private Reply updateBankInfo(Req r) {
        JsonObject org = org(r);
        String cardNo = r.p("bankCard").replace(" ", "");
        if (!cardNo.matches("\\d{12,19}")) return fail("请输入正确的银行卡号");
        if (r.p("openBank").isEmpty()) return fail("请填写开户行");
        if (!r.p("idCode").matches("\\d{17}[\\dXx]|\\d{15}")) return fail("请输入正确的身份证号");
        JsonObject card = cardOf(org);
        if (card == null) {
            card = new JsonObject();
            card.addProperty("orgId", num(org, "id").intValue());
            insert("bankCards", card);
        }
        card.addProperty("bankCard", cardNo);
        card.addProperty("openBank", r.p("openBank"));
        card.addProperty("idCode", r.p("idCode").toUpperCase(Locale.ROOT));
        card.addProperty("updateTime", now());
        return bankInfo(r);
    }

    private Reply withdraw(Req r) {
        JsonObject org = org(r);
        JsonObject p = byId("projects", r.p("cid"));
        if (p == null || !ofOrg(p, org)) return fail("项目不存在");
        JsonObject card = cardOf(org);
        if (card == null) return fail("请先绑定银行卡");
        BigDecimal amount = dec(r.p("upmoney"));
        if (amount.signum() <= 0) return fail("请输入正确的提现金额");
        BigDecimal balance = balance(p);
        if (amount.compareTo(balance) > 0) return fail("提现金额超过可提现余额（可提现" + money(balance) + "元）");
        JsonObject w = new JsonObject();
        w.addProperty("orgId", num(org, "id").intValue());
        w.addProperty("cid", str(p, "id"));
        w.addProperty("title", str(p, "title"));
        w.addProperty("upMoney", money(amount));
        w.addProperty("state", "1");                               // 1 = waiting for review
        w.addProperty("createTime", now());
        w.addProperty("userName", str(org, "legalName"));
        w.addProperty("mobile", str(accountOf(org), "mobile"));
        w.addProperty("userCode", r.p("usercode").isEmpty() ? str(card, "idCode") : r.p("usercode"));
        w.addProperty("bankCode", str(card, "bankCard"));
        w.addProperty("bankName", str(card, "openBank"));
        insert("withdrawals", w);
        JsonObject letter = new JsonObject();
        letter.addProperty("orgId", num(org, "id").intValue());
        letter.addProperty("title", "提现申请已提交");
        letter.addProperty("content", "项目“" + str(p, "title") + "”的提现申请（" + money(amount) + "元）已提交，请等待审核。");
        letter.addProperty("updatedAt", now());
        letter.addProperty("read", false);
        insert("letters", letter);
        return ok(r, "提现申请已提交", new JsonPrimitive(String.valueOf(num(w, "id").intValue())));
    }

    private Reply withdrawalList(Req r) {
        JsonObject org = org(r);
        return page(r, where("withdrawals", w -> ofOrg(w, org)), w -> ints(w.deepCopy(), "id", "orgId"));
    }

    // internal letters

    private Reply letters(Req r) {
        JsonObject org = org(r);
        List<JsonObject> list = where("letters", l -> ofOrg(l, org));
        Reply reply = page(r, list, l -> ints(l.deepCopy(), "id", "orgId"));
        for (JsonObject shown : slice(r, list)) shown.addProperty("read", true);
        return reply;
    }

    private Reply countLetters(Req r) {
        JsonObject org = org(r);
        int unread = where("letters", l -> ofOrg(l, org) && !"true".equals(str(l, "read"))).size();
        return ok(r, new JsonPrimitive(String.valueOf(unread)));
    }

    // ------------------------------------------------------------------ pictures

    private static final int[][] DIGITS = {
            {0x0E, 0x11, 0x13, 0x15, 0x19, 0x11, 0x0E}, {0x04, 0x0C, 0x04, 0x04, 0x04, 0x04, 0x0E},
            {0x0E, 0x11, 0x01, 0x02, 0x04, 0x08, 0x1F}, {0x1F, 0x02, 0x04, 0x02, 0x01, 0x11, 0x0E},
            {0x02, 0x06, 0x0A, 0x12, 0x1F, 0x02, 0x02}, {0x1F, 0x10, 0x1E, 0x01, 0x01, 0x11, 0x0E},
            {0x06, 0x08, 0x10, 0x1E, 0x11, 0x11, 0x0E}, {0x1F, 0x01, 0x02, 0x04, 0x08, 0x08, 0x08},
            {0x0E, 0x11, 0x11, 0x0E, 0x11, 0x11, 0x0E}, {0x0E, 0x11, 0x11, 0x0F, 0x01, 0x02, 0x0C}};

    /** The captcha picture: the digits drawn from a 5x7 dot font, jittered, over noise. */
    private byte[] captchaPicture(String code) throws IOException {
        int w = 120;
        int h = 44;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new Color(240, 244, 248));
        g.fillRect(0, 0, w, h);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            g.drawLine(random.nextInt(w), random.nextInt(h), random.nextInt(w), random.nextInt(h));
        }
        for (int c = 0; c < code.length(); c++) {
            int[] glyph = DIGITS[code.charAt(c) - '0'];
            int x0 = 10 + c * 27 + random.nextInt(5);
            int y0 = 5 + random.nextInt(8);
            g.setColor(new Color(20 + random.nextInt(120), 20 + random.nextInt(120), 60 + random.nextInt(120)));
            for (int row = 0; row < 7; row++) {
                for (int col = 0; col < 5; col++) {
                    if ((glyph[row] >> (4 - col) & 1) == 1) g.fillRect(x0 + col * 4, y0 + row * 4, 4, 4);
                }
            }
        }
        for (int i = 0; i < 120; i++) img.setRGB(random.nextInt(w), random.nextInt(h), random.nextInt(0xFFFFFF));
        g.dispose();
        return png(img);
    }

    /** A QR-like picture (finder squares and modules from the link's hash) for an activity. */
    private Reply qrPicture(Req r) throws Exception {
        String id = r.path.substring(3, r.path.length() - 4);
        if (byId("activities", id) == null) return json(404, envelope(404, "活动不存在", null));
        byte[] hash = MessageDigest.getInstance("SHA-256").digest((r.base + "/a/" + id).getBytes(StandardCharsets.UTF_8));
        int n = 25;
        int s = 8;
        BufferedImage img = new BufferedImage((n + 8) * s, (n + 8) * s, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.BLACK);
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                boolean finder = (x < 8 && y < 8) || (x >= n - 8 && y < 8) || (x < 8 && y >= n - 8);
                boolean dark;
                if (finder) {
                    int fx = x < 8 ? x : x - (n - 7);
                    int fy = y < 8 ? y : y - (n - 7);
                    dark = fx < 7 && fy < 7 && fx >= 0 && fy >= 0
                            && (fx == 0 || fx == 6 || fy == 0 || fy == 6 || (fx >= 2 && fx <= 4 && fy >= 2 && fy <= 4));
                } else {
                    int bit = (y * n + x) * 7 % (hash.length * 8);
                    dark = (hash[bit / 8] >> (bit % 8) & 1) == 1;
                }
                if (dark) g.fillRect((x + 4) * s, (y + 4) * s, s, s);
            }
        }
        g.dispose();
        return new Reply(200, "image/png", png(img));
    }

    /** A plain picture for a seeded image name: a colour from the name, with a lighter band. */
    private static byte[] picture(String name) throws IOException {
        int hash = name.hashCode();
        Color c = new Color(80 + (hash & 0x7F), 80 + (hash >> 8 & 0x7F), 80 + (hash >> 16 & 0x7F));
        BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 320, 200);
        g.setColor(c.brighter());
        g.fillRect(0, 120, 320, 40);
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
