// Stand-in for the BeeNews news API server (the host behind config.ApiUrls), which cannot be had here.
// It runs in this JVM on a free loopback port, answers from stubs/server/newsapi/data.json (and serves
// that folder's images and CSS), and keeps users, SMS codes, subscriptions and favourites in memory.
// It does not check the MD5 request header.
package com.taldatec.beenews.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class NewsApiServer {

    static final Path DIR = Paths.get("stubs/server/newsapi");
    private static NewsApiServer running;

    private final HttpServer http;
    private final String base;
    private final JSONObject settings;
    private final JSONArray categories;
    private final Map<Integer, JSONObject> apps = new LinkedHashMap<>();
    private final List<JSONObject> articles = new ArrayList<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private int nextUid = 10001;
    /** Every request received, in order: {path, body, timeinterval (the header, or "")}. */
    public final List<JSONObject> received = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Added to this server's clock as /systime reports it; a test sets it to tell the two clocks apart. */
    public volatile long clockSkewMillis;

    static class User {
        String uid, deviceId, phone = "";
        final Set<Integer> subs = new LinkedHashSet<>(), favs = new LinkedHashSet<>();
    }

    /** Starts the server once per class loader (again on the port of the last start if it is free), and points "beenews.server" at it. */
    public static synchronized NewsApiServer start() throws Exception {
        if (running == null) {
            String old = System.getProperty("beenews.server", "");
            int port = old.matches("http://localhost:\\d+") ? Integer.parseInt(old.replaceAll(".*:", "")) : 0;
            try {
                running = new NewsApiServer(port);
            } catch (java.net.BindException e) {
                running = new NewsApiServer(0);
            }
            System.setProperty("beenews.server", running.base);
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** The "settings" block of data.json (showUpdate, update, pageSize, ...), which a test may change. */
    public JSONObject settings() {
        return settings;
    }

    /** The SMS code last issued for a phone number, as a phone would receive it. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    private NewsApiServer(int port) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(DIR.resolve("data.json")), StandardCharsets.UTF_8));
        settings = data.getJSONObject("settings");
        categories = data.getJSONArray("categories");
        JSONArray a = data.getJSONArray("apps");
        for (int i = 0; i < a.length(); i++) {
            apps.put(a.getJSONObject(i).getInt("appId"), a.getJSONObject(i));
        }
        a = data.getJSONArray("articles");
        for (int i = 0; i < a.length(); i++) {
            articles.add(a.getJSONObject(i));
        }
        articles.sort((x, y) -> y.optInt("dataId") - x.optInt("dataId"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://localhost:" + http.getAddress().getPort();
        http.createContext("/", this::handle);
        http.start();
    }

    private synchronized void handle(HttpExchange ex) {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            Map<String, String> q = form(uri.getRawQuery());
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            JSONObject in = body.startsWith("{") ? new JSONObject(body) : new JSONObject();
            String time = ex.getRequestHeaders().getFirst("timeinterval");
            received.add(new JSONObject().put("path", path).put("body", body).put("timeinterval", time == null ? "" : time));
            if (path.startsWith("/img/") || path.startsWith("/css/")) {
                Path f = DIR.resolve(path.substring(path.lastIndexOf('/') + 1));
                if (!Files.exists(f)) {
                    reply(ex, 404, "text/plain", new byte[0]);
                } else {
                    reply(ex, 200, path.startsWith("/img/") ? "image/png" : "text/css", Files.readAllBytes(f));
                }
                return;
            }
            if (path.equals("/sms/verify")) {
                q.putAll(form(body));
            }
            String uid = in.has("uid") ? in.getString("uid") : q.get("uid");
            Object out = route(path, q, in, uid);
            if (out == null) {
                reply(ex, 404, "application/json", ok(null).put("code", 404).put("msg", "not found").toString().getBytes(StandardCharsets.UTF_8));
            } else {
                boolean text = out instanceof String;
                reply(ex, 200, text ? "text/html;charset=utf-8" : "application/json;charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        }
    }

    private Object route(String path, Map<String, String> q, JSONObject in, String uid) throws Exception {
        User me = users.get(uid);
        switch (path) {
            case "/user/login": {
                String device = in.optString("deviceId");
                for (User u : users.values()) {
                    if (device.equals(u.deviceId)) {
                        return ok(user(u));
                    }
                }
                User u = newUser();
                u.deviceId = device;
                return ok(user(u));
            }
            case "/user/logintime":
                return ok(null);
            case "/user/bind": {
                String phone = in.optString("phonenumber");
                User owner = byPhone(phone);
                if (owner != null) {
                    return ok(user(owner));
                }
                if (me == null) {
                    me = newUser();
                }
                me.phone = phone;
                return ok(user(me));
            }
            case "/user/unbind":
                if (me != null) {
                    me.phone = "";
                }
                return ok(null);
            case "/sms/send": {
                String phone = q.getOrDefault("pnum", "");
                if (!phone.matches("\\d{5,15}")) {
                    return message("1", "3");
                }
                smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
                return message("0", "0");
            }
            case "/sms/verify": {
                String phone = q.getOrDefault("pnum", "");
                if (!phone.matches("\\d{5,15}")) {
                    return message("1", "3");
                }
                if (!q.getOrDefault("vcode", "").equals(smsCodes.get(phone))) {
                    return message("1", "1");
                }
                smsCodes.remove(phone);
                return byPhone(phone) != null ? message("1", "9") : message("0", "0");
            }
            case "/sub/list": {
                JSONArray list = new JSONArray();
                for (int id : me != null ? me.subs : defaults()) {
                    if (apps.containsKey(id)) {
                        list.put(app(apps.get(id), me));
                    }
                }
                return ok(list);
            }
            case "/sub/update":
                userFor(in.optString("userid")).subs.clear();
                userFor(in.optString("userid")).subs.addAll(ints(in.optJSONArray("appids")));
                return ok(null);
            case "/sub/sync":
                merge(in, "appids", true);
                return ok(null);
            case "/fav/list":
                return ok(group(articlesOf(me != null ? me.favs : new LinkedHashSet<Integer>()), me));
            case "/fav/update":
                userFor(in.optString("userid")).favs.clear();
                userFor(in.optString("userid")).favs.addAll(ints(in.optJSONArray("dataids")));
                return ok(null);
            case "/fav/sync":
                merge(in, "dataids", false);
                return ok(null);
            case "/news/list": {
                Set<Integer> ids = in.has("appids") ? ints(in.getJSONArray("appids")) : me != null ? me.subs : new LinkedHashSet<Integer>();
                List<JSONObject> page = new ArrayList<>();
                for (JSONObject a : articles) {
                    if (ids.contains(a.getInt("appId")) && below(a, in)) {
                        page.add(a);
                    }
                }
                return ok(group(page(page), me));
            }
            case "/news/detail": {
                JSONObject a = article(q.get("id"));
                return a == null ? null : new JSONObject().put("css", base + "/css/detail.css").put("content", html(a.getString("content")));
            }
            case "/article": {
                JSONObject a = article(q.get("id"));
                return a == null ? null : "<html><head><link rel=\"stylesheet\" href=\"" + base + "/css/detail.css\"/></head><body>"
                        + html(a.getString("content")) + "</body></html>";
            }
            case "/search/app": {
                JSONArray list = new JSONArray();
                for (JSONObject a : apps.values()) {
                    if (matches(a.getString("appName"), in)) {
                        list.put(app(a, me));
                    }
                }
                return ok(list);
            }
            case "/search/content": {
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject a : articles) {
                    if (matches(a.getString("title"), in) && below(a, in)) {
                        found.add(a);
                    }
                }
                return ok(group(page(found), me));
            }
            case "/app/types":
                return ok(categories);
            case "/app/bytype": {
                JSONArray list = new JSONArray();
                for (JSONObject a : apps.values()) {
                    if (a.getInt("categoryId") == in.optInt("categoryId")) {
                        list.put(app(a, me));
                    }
                }
                return ok(list);
            }
            case "/app/bypackage": {
                JSONArray names = in.optJSONArray("packagenames");
                JSONArray ids = new JSONArray();
                for (JSONObject a : apps.values()) {
                    for (int i = 0; names != null && i < names.length(); i++) {
                        if (a.getString("packageName").equals(names.getString(i))) {
                            ids.put(a.getInt("appId"));
                        }
                    }
                }
                return ok(ids);
            }
            case "/config":
                return ok(null).put("showUpdate", settings.getBoolean("showUpdate")).put("showInstall", settings.getBoolean("showInstall"));
            case "/share/list":
                return ok(settings.getJSONArray("shareList"));
            case "/share/tails":
                return new JSONObject().put("content", settings.getString("tails"));
            case "/update": {
                JSONObject u = settings.getJSONObject("update");
                String apk = "/apk/beenews-" + u.getString("version") + ".apk";
                String md5 = String.format("%032x", new java.math.BigInteger(1,
                        java.security.MessageDigest.getInstance("MD5").digest(apk(apk).getBytes(StandardCharsets.UTF_8))));
                return new JSONObject(u.toString()).put("url", base + apk).put("md5", md5);
            }
            case "/systime":
                return ok(System.currentTimeMillis() + clockSkewMillis);
            case "/download":
                // The page lists links separated by NUL characters; the act=download link carries the APK address.
                if (q.containsKey("act")) {
                    return "ok";
                }
                String pkg = q.getOrDefault("pkg", "");
                return base + "/download?pkg=" + pkg + "&act=info\0" + base + "/download?pkg=" + pkg + "&act=download&url="
                        + URLEncoder.encode(base + "/apk/" + pkg + ".apk", "UTF-8");
            default:
                return path.startsWith("/apk/") ? apk(path) : null;
        }
    }

    /** The bytes served for an APK download: a placeholder, not an installable package. */
    private static String apk(String path) {
        return "APK placeholder " + path;
    }

    private User newUser() throws Exception {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.subs.addAll(defaults());
        users.put(u.uid, u);
        return u;
    }

    private User userFor(String uid) {
        User u = users.get(uid);
        if (u == null) {
            u = new User();
            u.uid = uid;
            users.put(uid, u);
        }
        return u;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    /** Adds the sent ids and the old user's set to the new user's. */
    private void merge(JSONObject in, String key, boolean subs) {
        User to = userFor(in.optString("newuid"));
        User from = users.get(in.optString("olduid"));
        (subs ? to.subs : to.favs).addAll(ints(in.optJSONArray(key)));
        if (from != null && from != to) {
            (subs ? to.subs : to.favs).addAll(subs ? from.subs : from.favs);
        }
    }

    private Set<Integer> defaults() throws Exception {
        return ints(settings.getJSONArray("defaultApps"));
    }

    private static Set<Integer> ints(JSONArray a) {
        Set<Integer> s = new LinkedHashSet<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            s.add(a.optInt(i));
        }
        return s;
    }

    private static boolean below(JSONObject article, JSONObject in) throws Exception {
        return !in.has("lastindex") || article.getInt("dataId") < in.optInt("lastindex");
    }

    private static boolean matches(String text, JSONObject in) {
        String kw = in.optString("keyword").toLowerCase();
        return !kw.isEmpty() && text.toLowerCase().contains(kw);
    }

    private List<JSONObject> page(List<JSONObject> list) throws Exception {
        return list.subList(0, Math.min(list.size(), settings.getInt("pageSize")));
    }

    private JSONObject article(String id) throws Exception {
        for (JSONObject a : articles) {
            if (String.valueOf(a.getInt("dataId")).equals(id)) {
                return a;
            }
        }
        return null;
    }

    private List<JSONObject> articlesOf(Set<Integer> ids) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : articles) {
            if (ids.contains(a.getInt("dataId"))) {
                list.add(a);
            }
        }
        return list;
    }

    /** The Article shape: one entry per app, in the order of its newest article. */
    private JSONArray group(List<JSONObject> list, User me) throws Exception {
        Map<Integer, JSONArray> byApp = new LinkedHashMap<>();
        for (JSONObject a : list) {
            int appId = a.getInt("appId");
            if (!byApp.containsKey(appId)) {
                byApp.put(appId, new JSONArray());
            }
            String img = a.getJSONArray("images").getString(0);
            int[] size = pngSize(img);
            int id = a.getInt("dataId");
            byApp.get(appId).put(new JSONObject().put("dataId", id).put("appId", appId).put("domain", base)
                    .put("originalUrl", base + "/article?id=" + id).put("detailPageUrl", base + "/article?id=" + id)
                    .put("title", a.getString("title")).put("summary", a.getString("summary"))
                    .put("imageUrl", base + "/img/" + img).put("imageWidth", size[0]).put("imgHeight", size[1])
                    .put("fav", me != null && me.favs.contains(id)).put("crawlTime", a.getLong("crawlTime"))
                    .put("publishTime", a.getLong("crawlTime")).put("dataCategory", apps.get(appId).getInt("categoryId")));
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<Integer, JSONArray> e : byApp.entrySet()) {
            out.put(new JSONObject().put("appinfo", app(apps.get(e.getKey()), me)).put("datas", e.getValue()));
        }
        return out;
    }

    private JSONObject app(JSONObject a, User me) throws Exception {
        int id = a.getInt("appId");
        int count = a.getInt("subscribers");
        for (User u : users.values()) {
            count += u.subs.contains(id) ? 1 : 0;
        }
        return new JSONObject().put("appId", id).put("packageName", a.getString("packageName"))
                .put("appName", a.getString("appName")).put("appIcon", base + "/img/" + a.getString("appIcon"))
                .put("downloadUrl", base + "/download?pkg=" + a.getString("packageName"))
                .put("description", a.getString("description")).put("orderCount", count)
                .put("isSub", me != null && me.subs.contains(id));
    }

    private static JSONObject user(User u) throws Exception {
        return new JSONObject().put("uid", u.uid).put("phoneNumber", u.phone).put("name", "user" + u.uid).put("avatar", "");
    }

    private String html(String content) {
        return content.replace("src=\"", "src=\"" + base + "/img/");
    }

    private static JSONObject ok(Object data) throws Exception {
        JSONObject o = new JSONObject().put("code", 0).put("msg", "OK");
        return data == null ? o : o.put("data", data);
    }

    private static JSONObject message(String status, String errorcode) throws Exception {
        return new JSONObject().put("message", new JSONObject().put("status", status).put("errorcode", errorcode));
    }

    private static int[] pngSize(String name) throws Exception {
        byte[] b = Files.readAllBytes(DIR.resolve(name));
        return new int[] {java.nio.ByteBuffer.wrap(b, 16, 8).getInt(), java.nio.ByteBuffer.wrap(b, 20, 4).getInt()};
    }

    private static Map<String, String> form(String s) throws Exception {
        Map<String, String> m = new HashMap<>();
        for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            if (!m.containsKey(k)) {
                m.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
