/*
 * Stand-in for the app's backend server (the real one cannot be had). Small HTTP server on the JDK's
 * com.sun.net.httpserver: every API method is a POST to /app/<methodName> answering the JSON envelope
 * the app's callers read; catalogues come from the data files beside it (stubs/server/data, on the
 * class path); images, the APK and the web pages the native screens open are served too.
 * Start alone: java -cp <classes>:<fastjson.jar>:stubs/server/data com.calvavel.server.AppServer <port> [https]
 */
package com.calvavel.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AppServer implements HttpHandler {

    /** resultCode of a request whose session is gone or was replaced by a newer login (single login). */
    public static final int SESSION_INVALID = 2;
    /** resultCode of a refused request (wrong password, wrong code, ...). */
    public static final int FAIL = 1;
    /** Fixed key of the client's EncryptUtil.EncryptAutoring (EncryptUtil.KEY_AUTO) and the IV all its AES uses. */
    public static final String KEY_AUTO = "REPLACE_AUTO_KEY";
    public static final String IV = "iphone139android";
    public static final String SESSION_COOKIE = "ectonSessionId";
    private static final long CODE_TTL_MS = 5 * 60 * 1000L;
    /** A password older than this is reported at login (isInvalid "1", J09). */
    private static final long PASSWORD_MAX_AGE_MS = 90L * 24 * 60 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Set<String> USER_METHODS = new HashSet<>(java.util.Arrays.asList("heartbeat", "savePushToken",
            "homeMessageRequest", "upDataMsgRequest", "clearCategoryMsgRequest", "getpersonInfo", "perInfoSubmit",
            "getIdentityStatus", "authIdentify", "mineFloor"));

    private final HttpServer server;
    private final boolean https;
    private final KeyPair rsa;
    private final String passKey;
    private String base;

    private JSONArray cities, messagesSeed;
    private JSONObject identity, search, welcome, discover, homeFloors, mine, pages;
    private JSONObject release;
    private byte[] releaseApk;

    static class User {
        String mobile, salt, pwdHash, nickName = "", sex = "", birthday = "";
        long pwdSetAt;
        String defrayStatus = "1"; // "0" would mean a pay password is set; that is done on a web page this stand-in only shows
        byte[] avatar;
        String avatarType;
        String token, key, session;
        String authStatus = "0", authName = "", authIdno = "", authOccupation = "";
        final Map<String, String> pushTokens = new HashMap<>();
        final Set<String> read = new HashSet<>(), deleted = new HashSet<>();
    }

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Set<String> replacedSessions = new HashSet<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final Set<String> loginTokens = new HashSet<>();
    private final List<Map<String, String>> riskReports = new ArrayList<>();

    public AppServer(int port) throws Exception {
        this(port, false);
    }

    /** https: serve TLS with server.p12 (class path, password "changeit") instead of plain HTTP. */
    public AppServer(int port, boolean https) throws Exception {
        this.https = https;
        InetSocketAddress addr = new InetSocketAddress("127.0.0.1", port);
        if (https) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = resource("server.p12")) {
                ks.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer s = HttpsServer.create(addr, 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server = s;
        } else {
            server = HttpServer.create(addr, 0);
        }
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        rsa = gen.generateKeyPair();
        passKey = randomText(16);
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    public AppServer start() throws IOException {
        server.start();
        base = (https ? "https" : "http") + "://127.0.0.1:" + getPort() + "/";
        cities = JSON.parseArray(data("cities.json"));
        messagesSeed = JSON.parseArray(data("messages.json"));
        identity = json("identity.json");
        search = json("search.json");
        welcome = json("welcome.json");
        discover = json("discover.json");
        homeFloors = json("home-floors.json");
        mine = json("mine.json");
        pages = json("pages.json");
        release = json("release.json");
        if (release.getString("apk") != null && !release.getString("apk").isEmpty()) {
            releaseApk = bytes(resource(release.getString("apk")));
        }
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return base;
    }

    public String getPassKey() {
        return passKey;
    }

    /** The SMS code last sent to mobile for origin ("login" or "register"), or null: there is no SMS gateway. */
    public synchronized String getIdentifyingCode(String mobile, String origin) {
        String[] c = codes.get(mobile + "|" + origin);
        return c == null ? null : c[0];
    }

    /** Publishes a release: versionUpdate offers it to clients with an older version, the APK is served at its url. */
    public synchronized void setRelease(String version, String message, byte[] apk) {
        release = new JSONObject(true);
        release.put("version", version);
        release.put("message", message);
        releaseApk = apk;
    }

    /** Lets days pass for mobile's password (there is no password-change page here to reset it). */
    public synchronized void agePassword(String mobile, int days) {
        users.get(mobile).pwdSetAt -= days * 24L * 60 * 60 * 1000;
    }

    public synchronized List<Map<String, String>> getRiskReports() {
        return new ArrayList<>(riskReports);
    }

    public synchronized Map<String, String> getPushTokens(String mobile) {
        User u = users.get(mobile);
        return u == null ? null : new HashMap<>(u.pushTokens);
    }

    public static void main(String[] args) throws Exception {
        AppServer s = new AppServer(Integer.parseInt(args[0]), args.length > 1 && "https".equals(args[1])).start();
        System.out.println("AppServer at " + s.getBaseUrl() + " (SMS codes are printed here)");
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/app/")) {
                Map<String, String> form = new HashMap<>();
                Map<String, Part> files = new HashMap<>();
                readParams(ex, form, files);
                JSONObject answer;
                synchronized (this) {
                    answer = api(path.substring(5), form, files, ex);
                }
                send(ex, 200, "application/json;charset=UTF-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/")) {
                InputStream in = resource("img/" + path.substring(5).replace("/", ""));
                if (in == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "image/png", bytes(in));
                }
            } else if (path.startsWith("/download/")) {
                byte[] apk;
                String name;
                synchronized (this) {
                    apk = releaseApk;
                    name = "app-" + release.getString("version") + ".apk";
                }
                if (apk == null || !path.substring(10).equals(name)) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/vnd.android.package-archive", apk);
                }
            } else if (path.equals("/auth/toUploadSuccess.do")) {
                String title;
                synchronized (this) {
                    User u = sessions.get(sessionId(ex));
                    if (u != null && "1".equals(u.authStatus)) {
                        u.authStatus = "2";
                    }
                    title = u == null ? "请先登录" : "2".equals(u.authStatus) ? "实名认证成功" : "请先提交实名资料";
                }
                send(ex, 200, "text/html;charset=UTF-8", page(title));
            } else if (pages.containsKey(path.substring(1))) {
                send(ex, 200, "text/html;charset=UTF-8", page(pages.getString(path.substring(1))));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] page(String title) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static class Part {
        String fileName, contentType;
        byte[] data;
    }

    private static void readParams(HttpExchange ex, Map<String, String> form, Map<String, Part> files) throws IOException {
        if (ex.getRequestURI().getRawQuery() != null) {
            parseForm(ex.getRequestURI().getRawQuery(), form);
        }
        byte[] body = bytes(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            parseMultipart(body, boundary, form, files);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), form);
        }
    }

    private static void parseForm(String text, Map<String, String> form) throws IOException {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> form, Map<String, Part> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2; // skip CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0 || start > body.length) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (fileName != null) {
                Part p = new Part();
                p.fileName = fileName;
                p.data = data;
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        p.contentType = line.substring(13).trim();
                    }
                }
                files.put(name, p);
            } else if (name != null) {
                form.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) {
            return null;
        }
        int s = i + key.length() + 4;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String sessionId(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst(SESSION_COOKIE);
        if (header != null && !header.isEmpty()) {
            return header;
        }
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String line : cookies) {
                for (String c : line.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(SESSION_COOKIE)) {
                        return kv[1];
                    }
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- API

    private JSONObject api(String method, Map<String, String> form, Map<String, Part> files, HttpExchange ex) throws Exception {
        String sid = sessionId(ex);
        User me = sid == null ? null : sessions.get(sid);
        switch (method) {
            case "initApp": {
                JSONObject o = new JSONObject(true);
                o.put("secretKey", Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded()));
                o.put("passKey", passKey);
                o.put("discoverHoder", search.getJSONObject("discover").getString("hint"));
                o.put("baseUrl", base);
                o.put("appServerBaseUrl", base);
                o.put("shoppingUrl", base + "mall/index.do");
                o.put("shoppingTabName", "商城");
                o.put("scannerTabName", "扫码");
                return ok(o);
            }
            case "obtainingKey": {
                if (empty(form.get("rn_code"))) {
                    return fail("缺少rn_code");
                }
                JSONObject o = new JSONObject();
                o.put("publicKey", Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded()));
                return ok(o);
            }
            case "welcomeImageRequest":
                return ok(welcome);
            case "versionUpdate": {
                JSONObject o = new JSONObject(true);
                String v = release.getString("version");
                boolean newer = !empty(v) && (empty(form.get("version")) || compareVersions(v, form.get("version")) > 0);
                o.put("code", newer ? "1" : "0");
                if (newer) {
                    o.put("url", base + "download/app-" + v + ".apk");
                    o.put("message", release.getString("message"));
                    o.put("version", v);
                }
                return ok(o);
            }
            case "distributeToken": {
                String token = UUID.randomUUID().toString();
                loginTokens.add(token);
                JSONObject r = ok(null);
                r.put("token", token);
                return r;
            }
            case "getIdentifyingCode": {
                String mobile = aes(form.get("telNum"), KEY_AUTO);
                String origin = form.get("origin");
                if (!validMobile(mobile)) {
                    return fail("请输入正确的手机号");
                }
                if ("register".equals(origin) && users.containsKey(mobile)) {
                    return fail("该手机号已注册");
                }
                if (!"register".equals(origin) && !users.containsKey(mobile)) {
                    return fail("该手机号未注册");
                }
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                codes.put(mobile + "|" + origin, new String[]{code, String.valueOf(System.currentTimeMillis())});
                System.out.println("SMS code for " + mobile + " (" + origin + "): " + code);
                return okMessage("验证码已发送");
            }
            case "validateIdentifyingCode": {
                String mobile = aes(form.get("telNum"), KEY_AUTO);
                if (!useCode(mobile, form.get("origin"), form.get("verificationCode"))) {
                    return fail("验证码错误或已过期");
                }
                return okMessage("验证成功");
            }
            case "register": {
                String mobile = aes(form.get("telNum"), KEY_AUTO);
                String password = PassGuardCipher.decrypt(aes(form.get("password"), KEY_AUTO), passKey);
                String repeat = PassGuardCipher.decrypt(aes(form.get("repeatPassword"), KEY_AUTO), passKey);
                if (!validMobile(mobile)) {
                    return fail("请输入正确的手机号");
                }
                if (users.containsKey(mobile)) {
                    return fail("该手机号已注册");
                }
                if (password == null || !password.matches("[a-zA-Z0-9]{8,20}")) {
                    return fail("密码须为8-20位字母或数字");
                }
                if (!password.equals(repeat)) {
                    return fail("两次密码输入不一致");
                }
                if (!useCode(mobile, "register", form.get("verificationCode"))) {
                    return fail("验证码错误或已过期");
                }
                User u = new User();
                u.mobile = mobile;
                u.salt = randomText(16);
                u.pwdHash = hash(u.salt, password);
                u.pwdSetAt = System.currentTimeMillis();
                users.put(mobile, u);
                return okMessage("注册成功");
            }
            case "login": {
                if (empty(form.get("loginToken")) || !loginTokens.remove(form.get("loginToken"))) {
                    return fail("登录已过期，请重新登录");
                }
                String secret = form.get("secret") == null ? "" : form.get("secret");
                String key = rsaDecrypt(secret.contains("|") ? secret.substring(0, secret.indexOf('|')) : secret);
                String mobile = aes(form.get("telNum"), key);
                String password = PassGuardCipher.decrypt(aes(form.get("password"), key), passKey);
                String token = aes(form.get("uniqueKey"), key);
                User u = mobile == null ? null : users.get(mobile);
                if (u == null || password == null || token == null || !u.pwdHash.equals(hash(u.salt, password))) {
                    return fail("用户名或密码错误");
                }
                u.token = token;
                u.key = key;
                return signIn(u, ex);
            }
            case "autoLogin": {
                String mobile = aes(form.get("telNum"), KEY_AUTO);
                User u = mobile == null ? null : users.get(mobile);
                String token = u == null || u.key == null ? null : aes(form.get("uniqueKey"), u.key);
                if (token == null || !token.equals(u.token)) {
                    return fail("登录已失效，请重新登录");
                }
                return signIn(u, ex);
            }
            case "getRiskInfo": {
                Map<String, String> report = new LinkedHashMap<>(form);
                riskReports.add(report);
                return ok(null);
            }
            case "searchRigions":
                return ok(cities);
            case "getJobDic":
                return ok(identity.getJSONArray("occupations"));
            case "hotSearch":
                return ok(search.getJSONObject("home").getJSONArray("hot"));
            case "discoverHotSearch":
                return ok(search.getJSONObject("discover").getJSONArray("hot"));
            case "searchByKeyword":
                return find(search.getJSONObject("home"), form.get("wd"));
            case "discoverSearch":
                return find(search.getJSONObject("discover"), form.get("wd"));
            case "discover": {
                JSONObject city = discover.getJSONObject(empty(form.get("code")) ? "0531" : form.get("code"));
                if (city == null) {
                    city = new JSONObject();
                    city.put("floorInfo", new JSONArray());
                }
                return ok(city);
            }
            case "homeFloor":
                return ok(homeFloors);
            case "newMineFloor":
                return ok(newMineFloor(me));
            case "logout":
                if (me != null) {
                    sessions.remove(sid);
                    me.session = null;
                }
                return ok(null);
            default:
                break;
        }
        // Everything below belongs to a signed-in user.
        if (!USER_METHODS.contains(method)) {
            return fail("未知接口: " + method);
        }
        if (me == null) {
            return fail(SESSION_INVALID, replacedSessions.contains(sid) ? "您的账号已在其他设备登录，请重新登录" : "登录已失效，请重新登录");
        }
        switch (method) {
            case "heartbeat":
                return ok(null);
            case "savePushToken":
                if (empty(form.get("pushType")) || empty(form.get("accessToken"))) {
                    return fail("缺少推送参数");
                }
                me.pushTokens.put(form.get("pushType"), form.get("accessToken"));
                return ok(new JSONObject());
            case "homeMessageRequest": {
                if ("getUnreadMsgCount".equals(form.get("method"))) {
                    return ok(String.valueOf(unread(me)));
                }
                JSONArray out = new JSONArray();
                for (int i = 0; i < messagesSeed.size(); i++) {
                    JSONObject cat = messagesSeed.getJSONObject(i);
                    JSONObject c = new JSONObject(true);
                    for (String k : new String[]{"categoryType", "categoryName", "pictureUrl", "content"}) {
                        c.put(k, cat.get(k));
                    }
                    JSONArray list = new JSONArray();
                    int unread = 0;
                    for (Object o : cat.getJSONArray("messages")) {
                        JSONObject m = (JSONObject) ((JSONObject) o).clone();
                        if (me.deleted.contains(m.getString("contentId"))) {
                            continue;
                        }
                        boolean read = me.read.contains(m.getString("contentId"));
                        m.put("contentStatus", read ? "1" : "0");
                        unread += read ? 0 : 1;
                        list.add(m);
                    }
                    c.put("unreadRows", String.valueOf(unread));
                    c.put("msgInfo", list);
                    out.add(c);
                }
                return ok(out);
            }
            case "upDataMsgRequest": {
                JSONObject m = message(form.get("contentId"));
                if (m == null || me.deleted.contains(m.getString("contentId"))) {
                    return fail("消息不存在");
                }
                me.read.add(m.getString("contentId"));
                JSONObject r = ok(null);
                r.put("resultInfo", String.valueOf(unread(me)));
                return r;
            }
            case "clearCategoryMsgRequest": {
                JSONObject cat = null;
                for (int i = 0; i < messagesSeed.size(); i++) {
                    if (messagesSeed.getJSONObject(i).getString("categoryType").equals(form.get("categoryType"))) {
                        cat = messagesSeed.getJSONObject(i);
                    }
                }
                if (cat == null) {
                    return fail("消息分类不存在");
                }
                for (Object o : cat.getJSONArray("messages")) {
                    me.deleted.add(((JSONObject) o).getString("contentId"));
                }
                JSONObject r = ok(null);
                r.put("resultInfo", String.valueOf(unread(me)));
                return r;
            }
            case "getpersonInfo": {
                JSONObject o = new JSONObject(true);
                o.put("nickName", me.nickName);
                o.put("sex", me.sex);
                o.put("birthday", me.birthday);
                o.put("headImage", dataUri(me));
                return ok(o);
            }
            case "perInfoSubmit": {
                String nick = form.get("nickName");
                if (empty(nick) || nick.length() > 20) {
                    return fail("昵称须为1-20个字符");
                }
                me.nickName = nick;
                me.sex = form.get("sex") == null ? "" : form.get("sex");
                me.birthday = form.get("birthday") == null ? "" : form.get("birthday");
                Part img = files.get("headImage");
                if (img != null && img.data.length > 0) {
                    me.avatar = img.data;
                    me.avatarType = empty(img.contentType) ? "image/jpeg" : img.contentType;
                }
                return okMessage("保存成功");
            }
            case "getIdentityStatus": {
                JSONObject o = new JSONObject(true);
                o.put("status", me.authStatus);
                o.put("name", me.authName);
                o.put("occupation", me.authOccupation);
                o.put("idno", me.authIdno);
                o.put("url", "1".equals(me.authStatus) ? base + "auth/toUploadSuccess.do" : "");
                o.put("rightsdetail", identity.getJSONArray("rightsdetail").toJSONString());
                return ok(o);
            }
            case "authIdentify": {
                if ("2".equals(me.authStatus)) {
                    return fail("您已完成实名认证");
                }
                String name = aes(form.get("actnm"), KEY_AUTO), idno = aes(form.get("idno"), KEY_AUTO);
                String occupation = null;
                for (Object o : identity.getJSONArray("occupations")) {
                    if (((JSONObject) o).getString("ID").equals(form.get("occupation"))) {
                        occupation = ((JSONObject) o).getString("JOBNAME");
                    }
                }
                Part img = files.get("headImage");
                if (empty(name) || idno == null || !idno.matches("\\d{17}[\\dXx]") || occupation == null) {
                    return fail("请填写正确的姓名、身份证号和职业");
                }
                if (img == null || img.data.length == 0) {
                    return fail("请上传身份证照片");
                }
                me.authName = name;
                me.authIdno = idno.substring(0, 4) + "**********" + idno.substring(14);
                me.authOccupation = occupation;
                me.authStatus = "1";
                JSONObject o = new JSONObject();
                o.put("url", base + "auth/toUploadSuccess.do");
                return ok(o);
            }
            case "mineFloor": {
                JSONObject m = mine.getJSONObject("mine");
                JSONObject useMap = new JSONObject(true);
                useMap.put("authState", me.authStatus);
                useMap.put("acctBalance", m.getJSONObject("acctBalance").toJSONString());
                useMap.put("superVip", m.getJSONObject("superVip").toJSONString());
                JSONObject o = new JSONObject(true);
                o.put("floorInfo", m.getJSONArray("floorInfo"));
                o.put("useMap", useMap);
                o.put("headImage", dataUri(me));
                o.put("nickName", me.nickName);
                o.put("telnum", masked(me.mobile));
                o.put("vipImage", m.getString("vipImage"));
                o.put("defrayStatus", me.defrayStatus);
                return ok(o);
            }
            default:
                throw new IllegalStateException(method);
        }
    }

    private JSONObject signIn(User u, HttpExchange ex) {
        if (u.session != null) {
            sessions.remove(u.session);
            replacedSessions.add(u.session);
        }
        u.session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(u.session, u);
        ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + u.session + "; Path=/");
        JSONObject o = new JSONObject(true);
        boolean expired = System.currentTimeMillis() - u.pwdSetAt > PASSWORD_MAX_AGE_MS;
        o.put("isInvalid", expired ? "1" : "0");
        if (expired) {
            o.put("msg", "您的密码已超过90天未修改，为保障账户安全，请及时修改密码");
            o.put("url", base + "home/managerPWD.do");
        }
        o.put("isAllow", "1");
        o.put("defrayStatus", u.defrayStatus);
        o.put("nickName", u.nickName);
        o.put("headImage", u.avatar == null ? "" : Base64.getEncoder().encodeToString(u.avatar));
        JSONObject r = ok(o);
        r.put(SESSION_COOKIE, u.session);
        return r;
    }

    private JSONObject newMineFloor(User me) {
        JSONObject m = mine.getJSONObject("newMine");
        JSONObject o = new JSONObject(true);
        o.put("customerServiceUrl", m.getString("customerServiceUrl"));
        o.put("settingUrl", m.getString("settingUrl"));
        o.put("floorInfo", m.getJSONArray("floorInfo"));
        if (me != null) {
            o.put("defrayStatus", me.defrayStatus);
            JSONObject user = new JSONObject(true);
            user.put("imgUrl", dataUri(me));
            user.put("title", empty(me.nickName) ? masked(me.mobile) : me.nickName);
            JSONObject map = new JSONObject(true);
            map.put("user", user);
            map.put("vip", m.getJSONObject("vip"));
            map.put("userAssetsList", m.getJSONArray("userAssetsList"));
            o.put("userInfoMap", map);
        }
        return o;
    }

    private JSONObject find(JSONObject catalogue, String word) {
        if (empty(word) || word.trim().isEmpty()) {
            return fail("请输入搜索内容");
        }
        JSONArray out = new JSONArray();
        for (Object o : catalogue.getJSONArray("items")) {
            if (((JSONObject) o).getString("name").toLowerCase().contains(word.trim().toLowerCase())) {
                out.add(o);
            }
        }
        return ok(out);
    }

    private JSONObject message(String contentId) {
        for (int i = 0; i < messagesSeed.size(); i++) {
            for (Object o : messagesSeed.getJSONObject(i).getJSONArray("messages")) {
                if (((JSONObject) o).getString("contentId").equals(contentId)) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }

    private int unread(User u) {
        int n = 0;
        for (int i = 0; i < messagesSeed.size(); i++) {
            for (Object o : messagesSeed.getJSONObject(i).getJSONArray("messages")) {
                String id = ((JSONObject) o).getString("contentId");
                n += u.read.contains(id) || u.deleted.contains(id) ? 0 : 1;
            }
        }
        return n;
    }

    private boolean useCode(String mobile, String origin, String code) {
        String[] c = codes.get(mobile + "|" + origin);
        if (c == null || code == null || System.currentTimeMillis() - Long.parseLong(c[1]) > CODE_TTL_MS || !c[0].equals(code)) {
            return false;
        }
        codes.remove(mobile + "|" + origin);
        return true;
    }

    private static String dataUri(User u) {
        return u.avatar == null ? "" : "data:" + u.avatarType + ";base64," + Base64.getEncoder().encodeToString(u.avatar);
    }

    private static String masked(String mobile) {
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    private static boolean validMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int number(String s) {
        String digits = s.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    // ---------------------------------------------------------------- envelopes

    private static JSONObject ok(Object resultObj) {
        JSONObject r = new JSONObject(true);
        r.put("resultCode", 0);
        r.put("resultFlag", "1");
        r.put("resultMsg", "OK");
        r.put("resultMessage", "成功");
        if (resultObj != null) {
            r.put("resultObj", resultObj);
        }
        return r;
    }

    private static JSONObject okMessage(String message) {
        JSONObject r = ok(null);
        r.put("resultMessage", message);
        return r;
    }

    private static JSONObject fail(String message) {
        return fail(FAIL, message);
    }

    private static JSONObject fail(int code, String message) {
        JSONObject r = new JSONObject(true);
        r.put("resultCode", code);
        r.put("resultFlag", "0");
        r.put("resultMsg", message);
        r.put("resultMessage", message);
        r.put("errorMessage", message);
        return r;
    }

    // ---------------------------------------------------------------- crypto and data

    /** Reverses the client's AES/CBC/PKCS5 with the "iphone139android" IV over uppercase hex; null when it does not decrypt. */
    static String aes(String hex, String key) {
        if (hex == null || hex.isEmpty() || key == null || hex.length() % 2 != 0) {
            return null;
        }
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
            return new String(c.doFinal(unhex(hex)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Reverses RSAUtil.encryptByPublicKey: PKCS#1 v1.5 blocks of the modulus size, each uppercase hex, concatenated. */
    private String rsaDecrypt(String hex) {
        try {
            int block = ((RSAPublicKey) rsa.getPublic()).getModulus().bitLength() / 8 * 2;
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i + block <= hex.length(); i += block) {
                sb.append(new String(c.doFinal(unhex(hex.substring(i, i + block))), StandardCharsets.UTF_8));
            }
            return sb.length() == 0 ? null : sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    static byte[] unhex(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    private static String hash(String salt, String password) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(d);
    }

    private static String randomText(int n) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static InputStream resource(String name) {
        return AppServer.class.getClassLoader().getResourceAsStream(name);
    }

    private static byte[] bytes(InputStream in) throws IOException {
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = i.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** A data file's text with {base} replaced by this server's base URL. */
    private String data(String name) throws IOException {
        InputStream in = resource(name);
        if (in == null) {
            throw new IOException("data file missing from the class path: " + name);
        }
        return new String(bytes(in), StandardCharsets.UTF_8).replace("{base}", base);
    }

    private JSONObject json(String name) throws IOException {
        return JSON.parseObject(data(name), Feature.OrderedField);
    }
}
