/*
 * Stand-in for the platform's API server (sign-in, billing, notices, config), which cannot be had
 * here. One in-memory server on this machine, started by the tests and the demo launcher. Every
 * answer is computed from the request: a bad sign, an unknown token, a wrong password or code are
 * errors. Billing answers unpaid unless a test calls setPaid(true). With -Dkyzh.stub.keystore it
 * also answers the box app's update address over HTTPS on 127.0.0.1:443.
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiServer {
    public static final String APP_ID = "10001";
    public static final String APP_KEY = "kyzh_demo_key";

    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();
    private static final List<Account> accounts = new ArrayList<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final List<Map<String, Object>> orders = new ArrayList<>();
    private static final Map<String, Map<String, Object>> roles = new HashMap<>();
    private static HttpServer http;
    private static String url;
    private static int firstLogin;
    private static boolean paid;
    private static int nextId = 1000;

    private static final class Account {
        String uid, account, password, phone = "", token = "", device = "";
        boolean verified;
        int coins;
        final List<Map<String, String>> smalls = new ArrayList<>();
    }

    private ApiServer() {
    }

    /** Starts the server once; answers its base url. */
    public static synchronized String start() throws Exception {
        if (http != null) {
            return url;
        }
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                serve(exchange);
            }
        };
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", handler);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        String store = System.getProperty("kyzh.stub.keystore");
        if (store != null) {
            try {
                char[] pass = System.getProperty("kyzh.stub.pass", "changeit").toCharArray();
                KeyStore keyStore = KeyStore.getInstance("PKCS12");
                keyStore.load(new FileInputStream(store), pass);
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keyStore, pass);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                https.createContext("/", handler);
                https.start();
            } catch (Exception e) {
                System.out.println("[stub] HTTPS on 127.0.0.1:443 not started: " + e);
            }
        }
        return url;
    }

    /** Forgets accounts, codes, orders and roles; billing unpaid, first_login 0. */
    public static synchronized void reset() {
        accounts.clear();
        codes.clear();
        orders.clear();
        roles.clear();
        paid = false;
        firstLogin = 0;
    }

    public static synchronized void setPaid(boolean value) {
        paid = value;
    }

    public static synchronized void setFirstLogin(int value) {
        firstLogin = value;
    }

    /** The last SMS code "sent" to a phone. */
    public static synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public static synchronized List<Map<String, Object>> orders() {
        return new ArrayList<>(orders);
    }

    /** The last role synced or updated under a char id, with its "online" flag. */
    public static synchronized Map<String, Object> role(String charId) {
        return roles.get(charId);
    }

    public static synchronized void addAccount(String name, String password, boolean verified) {
        newAccount(name, password).verified = verified;
    }

    private static void serve(HttpExchange exchange) {
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Map<String, String> p = form(exchange.getRequestURI().getRawQuery());
            p.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String ac = p.getOrDefault("ac", "");
            String answer;
            if (exchange.getRequestURI().getPath().endsWith("box.apk")) {
                type = "application/vnd.android.package-archive";
                answer = "PK stand-in box apk";
            } else if ("app".equals(p.get("ct")) && "isupdate".equals(ac)) {
                answer = ok(Map.of("apk_file_url", url + "box.apk"));
            } else if ("sdk_news".equals(ac)) {
                type = "text/html; charset=utf-8";
                String[] titles = {"页面不存在", "用户协议", "隐私政策", "客服中心"};
                int id = p.getOrDefault("id", "0").matches("[123]") ? Integer.parseInt(p.get("id")) : 0;
                answer = "<html><body><h3>" + titles[id] + "</h3><p>" + titles[id] + "正文</p></body></html>";
            } else if ("ping".equals(ac)) {
                answer = ok(null);
            } else {
                synchronized (ApiServer.class) {
                    answer = api(ac, p);
                }
            }
            body = answer.getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            body = error("服务器异常: " + e).getBytes(StandardCharsets.UTF_8);
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } catch (Exception ignored) {
        }
    }

    private static String api(String ac, Map<String, String> p) {
        if (!APP_ID.equals(p.get("appid"))) {
            return error("应用不存在");
        }
        if (!sign(p).equals(p.get("sign"))) {
            return error("签名错误");
        }
        switch (ac) {
            case "config":
                return ok(config());
            case "send_code":
                if (p.getOrDefault("phone", "").isEmpty()) {
                    return error("请输入手机号");
                }
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                codes.put(p.get("phone"), code);
                System.out.println("[stub] SMS to " + p.get("phone") + ": " + code);
                return ok(null);
            case "login":
                Account byName = find("account", p.get("account"));
                if (byName == null || !byName.password.equals(p.get("password"))) {
                    return error("账号或密码错误");
                }
                return login(byName);
            case "phone_login":
                if (!codeMatches(p)) {
                    return error("验证码错误");
                }
                Account byPhone = find("phone", p.get("phone"));
                if (byPhone == null) {
                    byPhone = newAccount(p.get("phone"), "");
                    byPhone.phone = p.get("phone");
                }
                return login(byPhone);
            case "fast_login":
                if (!p.getOrDefault("auto_token", "").isEmpty()) {
                    Account byToken = find("token", p.get("auto_token"));
                    return byToken == null ? error("登录已失效，请重新登录") : login(byToken);
                }
                if (p.getOrDefault("device", "").isEmpty()) {
                    return error("设备标识为空");
                }
                Account byDevice = find("device", p.get("device"));
                if (byDevice == null) {
                    byDevice = newAccount("游客" + nextId, "");
                    byDevice.device = p.get("device");
                }
                return login(byDevice);
            case "register":
                if (find("account", p.get("account")) != null) {
                    return error("账号已存在");
                }
                return login(newAccount(p.get("account"), p.get("password")));
            case "notice_id":
                int newest = 0;
                for (Map<String, Object> notice : notices()) {
                    newest = Math.max(newest, Integer.parseInt((String) notice.get("id")));
                }
                return ok(String.valueOf(newest));
            case "notices":
                return ok(notices());
            default:
                break;
        }
        Account a = find("uid", p.get("uid"));
        if (a == null || a.token.isEmpty() || !a.token.equals(p.get("token"))) {
            return error("登录已失效，请重新登录");
        }
        switch (ac) {
            case "verify":
                if (p.getOrDefault("name", "").isEmpty() || p.getOrDefault("idcard", "").length() != 18) {
                    return error("身份证号格式错误");
                }
                a.verified = true;
                return ok(null);
            case "small_list":
                return ok(a.smalls);
            case "small_add":
                if (p.getOrDefault("name", "").isEmpty()) {
                    return error("请输入小号名称");
                }
                return ok(addSmall(a, p.get("name")));
            case "change_pwd":
                if (!a.password.equals(p.get("old"))) {
                    return error("原密码错误");
                }
                a.password = p.get("new");
                return ok(null);
            case "bind_phone":
                if (!codeMatches(p)) {
                    return error("验证码错误");
                }
                a.phone = p.get("phone");
                return ok(null);
            case "ball":
                Map<String, Object> ball = new LinkedHashMap<>();
                ball.put("user", a.account);
                ball.put("coins", String.valueOf(a.coins));
                ball.put("menu", menu());
                return ok(ball);
            case "pay_records":
                List<Map<String, Object>> records = new ArrayList<>();
                for (Map<String, Object> order : orders) {
                    if (a.uid.equals(order.get("uid"))) {
                        records.add(nav((String) order.get("goods_name"), "", "", "", "", (String) order.get("amount")));
                        records.get(records.size() - 1).put("status", Boolean.TRUE.equals(order.get("paid")) ? "已支付" : "未支付");
                    }
                }
                return ok(records);
            case "buy_coin":
                return order(a, p, "金币");
            default:
                break;
        }
        if (smallOf(a, p.get("small")) == null) {
            return error("没有选择小号");
        }
        switch (ac) {
            case "role_sync":
            case "role_up":
                JsonObject role = GSON.fromJson(p.getOrDefault("role", "{}"), JsonObject.class);
                if (!role.has("charId") || !role.has("serverId")) {
                    return error("角色参数不完整");
                }
                Map<String, Object> saved = new HashMap<>(GSON.fromJson(role, Map.class));
                saved.put("online", "role_up".equals(ac) ? "1" : p.get("online"));
                saved.put("small", p.get("small"));
                roles.put(role.get("charId").getAsString(), saved);
                return ok(null);
            case "pay":
                return order(a, p, p.get("goods_name"));
            default:
                return error("未知接口: " + ac);
        }
    }

    private static String order(Account a, Map<String, String> p, String goods) {
        if (p.getOrDefault("amount", "").isEmpty()) {
            return error("请输入金额");
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_id", "KY" + (nextId++));
        order.put("game_order_id", p.getOrDefault("order_id", ""));
        order.put("uid", a.uid);
        order.put("small", p.getOrDefault("small", ""));
        order.put("goods_id", p.getOrDefault("goods_id", ""));
        order.put("goods_name", goods);
        order.put("amount", p.get("amount"));
        order.put("role_id", p.getOrDefault("role_id", ""));
        order.put("server_id", p.getOrDefault("server_id", ""));
        order.put("paid", paid);
        orders.add(order);
        if (paid && "金币".equals(goods)) {
            a.coins += (int) (Double.parseDouble(p.get("amount")) * 10);
        }
        return ok(Map.of("order_id", order.get("order_id"), "paid", paid));
    }

    private static Map<String, Object> config() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("first_login", firstLogin);
        data.put("gonggao", "欢迎来到游戏，今日新区开放！");
        data.put("floatball", true);
        data.put("juliang_appid", "cskyzh&1700000001");
        data.put("xieyi", url + "?ct=sdk2023&ac=sdk_news&id=1");
        data.put("zhengce", url + "?ct=sdk2023&ac=sdk_news&id=2");
        data.put("buttonbgcolor", "#FF6A00");
        data.put("appdown", url + "box.apk");
        return data;
    }

    private static List<Map<String, Object>> menu() {
        String page = url + "?ct=sdk2023&ac=sdk_news&id=3";
        return List.of(nav("修改密码", "12", "", "", "", ""), nav("绑定手机", "11", "", "", "", ""),
                nav("实名认证", "3", "", "", "", ""), nav("平台公告", "7", "", "", "", ""),
                nav("充值记录", "8", "", "", "", ""), nav("购买金币", "SDK2004", "", "", "", ""),
                nav("添加小号", "SDK2001", "", "", "", ""), nav("切换小号", "SDK2002", "", "", "", ""),
                nav("客服中心", "998", page, "", "", ""), nav("活动中心", "SDK2006", page, "", "", ""),
                nav("H5游戏", "999", page, "", "", ""), nav("应用盒", "app", "", "/game/1", "", ""),
                nav("福利中心", "android_app", "", "", "com.tellerel.core.activities.WealActivity||3", ""));
    }

    /** The platform's notices, newest first; ids grow with each new notice. */
    public static List<Map<String, Object>> notices() {
        Map<String, Object> update = nav("版本更新公告", "SDK2003", "", "", "", "<p>新版本已上线。</p>");
        Map<String, Object> open = nav("开服公告", "SDK2003", "", "", "", "<p>新区今日开放。</p>");
        update.put("id", "5");
        open.put("id", "4");
        return List.of(update, open);
    }

    private static Map<String, Object> nav(String name, String type, String link, String appPath, String androidApp, String content) {
        Map<String, Object> nav = new LinkedHashMap<>();
        for (String key : new String[]{"icon", "location", "id", "status"}) {
            nav.put(key, "");
        }
        nav.put("name", name);
        nav.put("type", type);
        nav.put("url", link);
        nav.put("app_path", appPath);
        nav.put("android_app", androidApp);
        nav.put("content", content);
        nav.put("back", true);
        return nav;
    }

    private static Account newAccount(String name, String password) {
        Account a = new Account();
        a.uid = String.valueOf(nextId++);
        a.account = name;
        a.password = password;
        addSmall(a, "小号1");
        accounts.add(a);
        return a;
    }

    private static Map<String, String> addSmall(Account a, String name) {
        Map<String, String> small = new LinkedHashMap<>();
        small.put("uid", "s" + (nextId++));
        small.put("name", name);
        a.smalls.add(small);
        return small;
    }

    private static Map<String, String> smallOf(Account a, String uid) {
        for (Map<String, String> small : a.smalls) {
            if (small.get("uid").equals(uid)) {
                return small;
            }
        }
        return null;
    }

    private static String login(Account a) {
        a.token = Long.toHexString(RANDOM.nextLong());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", a.uid);
        data.put("token", a.token);
        data.put("member_id", "m" + a.uid);
        data.put("account", a.account);
        data.put("verified", a.verified);
        return ok(data);
    }

    private static Account find(String field, String value) {
        for (Account a : accounts) {
            String v = "account".equals(field) ? a.account : "phone".equals(field) ? a.phone
                    : "token".equals(field) ? a.token : "device".equals(field) ? a.device : a.uid;
            if (value != null && !value.isEmpty() && value.equals(v)) {
                return a;
            }
        }
        return null;
    }

    private static boolean codeMatches(Map<String, String> p) {
        String code = codes.get(p.getOrDefault("phone", ""));
        return code != null && code.equals(p.get("code"));
    }

    private static String sign(Map<String, String> p) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!"sign".equals(e.getKey()) && !"ct".equals(e.getKey()) && !"ac".equals(e.getKey())) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        sb.append("key=").append(APP_KEY);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static Map<String, String> form(String raw) throws Exception {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static String ok(Object data) {
        Map<String, Object> root = new LinkedHashMap<>();
        root.put("code", 1);
        root.put("message", "ok");
        root.put("data", data);
        return GSON.toJson(root);
    }

    private static String error(String message) {
        return "{\"code\":0,\"message\":" + GSON.toJson(message) + ",\"data\":null}";
    }
}
