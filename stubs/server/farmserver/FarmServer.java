package farmserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's HTTP server: answers {@code POST <any host>/web/api/index.php?r=<route>}
 * (dispatched on r alone) from in-memory stores, every answer Base64 of the UTF-8 JSON
 * {@code {status, tips, data}}; serves uploaded images, the APK, the user agreement page and the
 * share page of crop logs with GET.
 */
public final class FarmServer {

    /** A route handler: returns the answer's data, or throws {@link Fail}. */
    interface Route {
        Object run(Req r);
    }

    /** A refused request: status (not 1) and a readable tips. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(String tips) {
            this(0, tips);
        }

        Fail(int status, String tips) {
            super(tips);
            this.status = status;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final ZoneId ZONE = ZoneId.systemDefault();

    final Store store = new Store();
    private final Outbox outbox = new Outbox();
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;

    private FarmServer() {
        new Accounts(this).register(routes);
        new Farming(this).register(routes);
        new Journals(this).register(routes);
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static FarmServer start(int port) throws IOException {
        FarmServer s = new FarmServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public Outbox outbox() {
        return outbox;
    }

    public static void main(String[] args) throws IOException {
        FarmServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("farmserver listening on " + s.baseUrl());
    }

    // ---- settings (system properties with defaults)

    static String setting(String name, String def) {
        return System.getProperty("farmserver." + name, def);
    }

    // ---- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            if (path.endsWith("/web/api/index.php")) {
                byte[] body = readAll(ex.getRequestBody());
                String answer;
                synchronized (this) {
                    answer = api(query, ex.getRequestHeaders().getFirst("Content-Type"), body);
                }
                send(ex, 200, "text/plain; charset=utf-8",
                        Base64.getEncoder().encodeToString(answer.getBytes(StandardCharsets.UTF_8))
                                .getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object[] page;
            synchronized (this) {
                page = page(path, query);
            }
            if (page == null) {
                send(ex, 404, "text/plain; charset=utf-8", "404 Not Found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, (String) page[0], (byte[]) page[1]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private String api(Map<String, String> query, String contentType, byte[] body) {
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            Req r = parseBody(contentType, body);
            query.forEach(r.p::putIfAbsent);
            String name = query.getOrDefault("r", "").replaceFirst("^/+", "");
            Route route = routes.get(name);
            if (route == null) {
                throw new Fail("接口不存在：" + name);
            }
            Object data = route.run(r);
            answer.put("status", 1);
            answer.put("tips", r.tips != null ? r.tips : "操作成功");
            answer.put("data", data);
        } catch (Fail f) {
            answer.put("status", f.status);
            answer.put("tips", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer.put("status", 300);
            answer.put("tips", "服务器错误：" + e);
        }
        return GSON.toJson(answer);
    }

    /** GET pages: {content type, bytes}, or null. */
    private Object[] page(String path, Map<String, String> query) {
        if (path.startsWith("/img/")) {
            Store.Image img = store.images.get(path.substring(5));
            return img == null ? null : new Object[]{img.type, img.bytes};
        }
        if (path.startsWith("/apk/") && path.endsWith(".apk")) {
            // a placeholder APK: an empty ZIP archive (end-of-central-directory record only)
            byte[] zip = new byte[22];
            zip[0] = 0x50; zip[1] = 0x4b; zip[2] = 0x05; zip[3] = 0x06;
            return new Object[]{"application/vnd.android.package-archive", zip};
        }
        if (path.equals("/web/html/Service/index.html")) {
            return html("用户协议", "<h1>农场管理用户协议</h1>"
                    + "<p>欢迎使用农场管理。注册即表示您同意：您提供的手机号与姓名真实有效；"
                    + "您在农场中记录的地块、农资、农事、采收与日志数据归您所在的农场所有；"
                    + "农场主可邀请成员并分配权限；请妥善保管您的密码。</p>");
        }
        if (path.equals(Journals.SHARE_PATH)) {
            return new Journals(this).sharePage(query.get("id"));
        }
        return null;
    }

    static Object[] html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>"
                + esc(title) + "</title></head><body>" + body + "</body></html>";
        return new Object[]{"text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8)};
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    // ---- request bodies: form-urlencoded, multipart, JSON

    static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static Req parseBody(String contentType, byte[] body) {
        Req r = new Req();
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (ct.startsWith("multipart/form-data")) {
            parseMultipart(contentType, body, r);
        } else if (ct.startsWith("application/json")) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (!text.isEmpty()) {
                JsonObject o = new JsonParser().parse(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    JsonElement v = e.getValue();
                    if (!v.isJsonNull()) {
                        r.p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            }
        } else {
            r.p.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        }
        return r;
    }

    private static final Pattern DISPOSITION_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern DISPOSITION_FILE = Pattern.compile("filename=\"([^\"]*)\"");

    private static void parseMultipart(String contentType, byte[] body, Req r) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!bm.find()) {
            throw new Fail("请求格式错误");
        }
        String delim = "--" + bm.group(1);
        // ISO-8859-1 maps bytes 1:1 to chars, so string offsets are byte offsets
        String all = new String(body, StandardCharsets.ISO_8859_1);
        int pos = all.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (all.startsWith("--", start)) {
                break;
            }
            start = all.indexOf("\r\n", start) + 2;
            int headEnd = all.indexOf("\r\n\r\n", start);
            int next = all.indexOf("\r\n" + delim, headEnd);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = all.substring(start, headEnd);
            byte[] content = all.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            Matcher nm = DISPOSITION_NAME.matcher(head);
            Matcher fm = DISPOSITION_FILE.matcher(head);
            if (nm.find()) {
                if (fm.find()) {
                    r.files.put(nm.group(1), content);
                    r.fileNames.put(nm.group(1), fm.group(1));
                } else {
                    r.p.put(nm.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    /** One API request: its params (form, multipart text parts or JSON members) and files. */
    static final class Req {
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        /** tips of a successful answer, when the route sets one */
        String tips;

        /** The param, trimmed; null when absent or blank. */
        String get(String k) {
            String v = p.get(k);
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }

        String opt(String k, String def) {
            String v = get(k);
            return v == null ? def : v;
        }

        String need(String k, String tips) {
            String v = get(k);
            if (v == null) {
                throw new Fail(tips);
            }
            return v;
        }

        /** A number param, or def when absent; a malformed one is refused. */
        double num(String k, double def, String tips) {
            String v = get(k);
            if (v == null) {
                return def;
            }
            try {
                return Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new Fail(tips);
            }
        }

        /** A time in Unix seconds, or now when absent. */
        long time(String k) {
            return (long) num(k, now(), "时间格式不正确");
        }
    }

    // ---- the caller (userId param) and the current farm (farmId param)

    /** The calling user, from the userId param. */
    Store.Row user(Req r) {
        String id = r.get("userId");
        if (id == null) {
            throw new Fail(104, "请先登录");
        }
        Store.Row u = store.user(id);
        if (u == null) {
            throw new Fail(104, "用户不存在，请重新登录");
        }
        return u;
    }

    /** The caller and the current farm; the caller must have joined it (and hold the authority, if > 0). */
    Ctx ctx(Req r, int authority) {
        Store.Row u = user(r);
        Store.Row f = store.farm(r.get("farmId"));
        if (f == null) {
            throw new Fail("请先选择农场");
        }
        Store.Row m = store.member(f.s("farmId"), u.s("userId"));
        if (m == null || !m.is("status", "2")) {
            throw new Fail("您不是该农场的成员");
        }
        if (authority > 0 && !Arrays.asList(m.s("roleMenuId").split(",")).contains(String.valueOf(authority))) {
            throw new Fail("您没有该操作的权限");
        }
        return new Ctx(u, f, m);
    }

    static final class Ctx {
        final Store.Row user;
        final Store.Row farm;
        final Store.Row member;
        final String userId;
        final String farmId;

        Ctx(Store.Row user, Store.Row farm, Store.Row member) {
            this.user = user;
            this.farm = farm;
            this.member = member;
            this.userId = user.s("userId");
            this.farmId = farm.s("farmId");
        }

        boolean owner() {
            return member.is("type", "2");
        }
    }

    // ---- shared helpers

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A number for JSON: integral values without ".0", others rounded to 2 decimals. */
    static Number n(double d) {
        if (d == Math.rint(d) && Math.abs(d) < 1e15) {
            return (long) d;
        }
        return Math.round(d * 100) / 100.0;
    }

    /** Parses "yyyy-MM-dd", "yyyy/MM/dd" (and "yyyy/MM/dd..." with trailing text) to a date, or null. */
    static LocalDate date(String s) {
        if (s == null) {
            return null;
        }
        Matcher m = Pattern.compile("(\\d{4})\\D(\\d{1,2})\\D(\\d{1,2})").matcher(s);
        if (!m.find()) {
            return null;
        }
        try {
            return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static LocalDate day(long seconds) {
        return java.time.Instant.ofEpochSecond(seconds).atZone(ZONE).toLocalDate();
    }

    static long seconds(LocalDate d) {
        return d.atStartOfDay(ZONE).toEpochSecond();
    }

    /** [first day of the month, first day of the next month) from a date text, else from seconds. */
    static LocalDate[] month(Req r, String textKey, String secondsKey) {
        LocalDate d = date(r.get(textKey));
        if (d == null) {
            d = day(r.time(secondsKey));
        }
        d = d.withDayOfMonth(1);
        return new LocalDate[]{d, d.plusMonths(1)};
    }

    /** [start day, day after end day) from date texts, else from seconds. */
    static LocalDate[] range(Req r, String startText, String endText, String startKey, String endKey) {
        LocalDate a = date(r.get(startText));
        LocalDate b = date(r.get(endText));
        if (a == null) {
            a = day(r.time(startKey));
        }
        if (b == null) {
            b = day(r.time(endKey));
        }
        return new LocalDate[]{a, b.plusDays(1)};
    }

    static boolean in(long seconds, LocalDate[] range) {
        return seconds >= seconds(range[0]) && seconds < seconds(range[1]);
    }

    /**
     * A page of rows after the row whose idKey is lastId ("0" or absent: the first page):
     * {pageAll (row count), pageMore (1: a further page exists), pageList}.
     */
    static Map<String, Object> page(List<? extends Map<String, Object>> rows, String idKey, String lastId) {
        int from = 0;
        if (lastId != null && !"0".equals(lastId)) {
            from = rows.size();
            for (int i = 0; i < rows.size(); i++) {
                if (lastId.equals(String.valueOf(rows.get(i).get(idKey)))) {
                    from = i + 1;
                    break;
                }
            }
        }
        int to = Math.min(rows.size(), from + Integer.parseInt(setting("pageSize", "20")));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("pageAll", rows.size());
        out.put("pageMore", to < rows.size() ? 1 : 0);
        out.put("pageList", new ArrayList<>(rows.subList(from, to)));
        return out;
    }

    /** Image lists: accepts comma-separated text or a JSON array string, returns comma-separated. */
    static String imgs(String v) {
        if (v == null) {
            return "";
        }
        if (v.startsWith("[")) {
            StringBuilder sb = new StringBuilder();
            for (JsonElement e : new JsonParser().parse(v).getAsJsonArray()) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(e.getAsString());
            }
            return sb.toString();
        }
        return v;
    }
}
