// Stand-in for the app's server and WeChat's OAuth API (not rebuilt): JDK HttpServer + Gson, state in memory.
// Codes stand in for SMS and are logged; content comes from stubs/server-data.json ("img/..." = this server).
package com.lanrilio.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class StubServer {
    static class User {
        String token = UUID.randomUUID().toString(), nickname, avatar, mobile, sex = "0", unionid;
        boolean vip;
    }

    // Seven-segment digits for the picture code (no fonts needed): segment rectangles, then each digit's segments.
    private static final int[][] SEG = {{0, 0, 16, 3}, {13, 0, 3, 14}, {13, 14, 3, 14}, {0, 25, 16, 3},
            {0, 14, 3, 14}, {0, 0, 3, 14}, {0, 13, 16, 3}};
    private static final int[] DIGIT = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    private final HttpServer server;
    private final String base;
    private final JsonObject data;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, User> byToken = new HashMap<>(), byMobile = new HashMap<>(), byUnion = new HashMap<>();
    private final Map<String, String> wxTokens = new HashMap<>();

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        String json = new String(Files.readAllBytes(Paths.get("stubs/server-data.json")), StandardCharsets.UTF_8);
        data = new JsonParser().parse(json.replace("\"img/", "\"" + base + "img/")).getAsJsonObject();
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } catch (Exception e) {
                    e.printStackTrace();
                    ex.sendResponseHeaders(500, -1);
                } finally {
                    ex.close();
                }
            }
        });
        server.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("StubServer at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getBaseUrl());
    }

    public String getBaseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code logged for "pic:" + device id or "sms:" + phone (what the user reads off the image or SMS). */
    public String code(String key) {
        return codes.get(key);
    }

    /** Makes the user with this token a VIP (the server's own record; no purchase path here). */
    public synchronized void setVip(String token) {
        byToken.get(token).vip = true;
    }

    private String newCode(String key) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(key, code);
        System.out.println("[StubServer] code for " + key + ": " + code);
        return code;
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> p = params(ex.getRequestURI().getRawQuery());
        p.putAll(params(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
        if (path.startsWith("img/")) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            g.setColor(new Color(path.hashCode() | 0x404040));
            g.fillRect(0, 0, 64, 64);
            png(ex, img);
        } else if (path.equals("api/captcha")) {
            String code = newCode("pic:" + p.get("udid"));
            BufferedImage img = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 120, 40);
            g.setColor(Color.DARK_GRAY);
            for (int i = 0; i < code.length(); i++) {
                for (int s = 0; s < 7; s++) {
                    if ((DIGIT[code.charAt(i) - '0'] >> s & 1) != 0) {
                        g.fillRect(12 + i * 26 + SEG[s][0], 6 + SEG[s][1], SEG[s][2], SEG[s][3]);
                    }
                }
            }
            png(ex, img);
        } else if (path.equals("sns/oauth2/access_token")) {
            // The stand-in WeChat app's code is "<account>.<nonce>"; each code works once.
            String code = p.get("code");
            Map<String, Object> r = new LinkedHashMap<>();
            // Only the code's form and single use are checked, secret and grant_type are ignored,
            // and codes never lapse, while WeChat checks the secret and expires unused codes
            // within minutes.
            if (code == null || code.lastIndexOf('.') < 1 || wxTokens.containsValue(code)) {
                r.put("errcode", 40029);
                r.put("errmsg", "invalid code");
            } else {
                String token = UUID.randomUUID().toString();
                // These tokens last as long as the server, unlike WeChat access tokens, which
                // expire after two hours.
                wxTokens.put(token, code);
                r.put("access_token", token);
                // The reply lacks the expires_in, refresh_token and scope fields that WeChat
                // sends; the openid is the appid plus the account, so appid "wx1" and code
                // "wx-account.abc" give openid "wx1.wx-account".
                r.put("openid", p.get("appid") + "." + code.substring(0, code.lastIndexOf('.')));
            }
            json(ex, r);
        } else if (path.equals("sns/userinfo")) {
            // Only the token is checked and the openid parameter is echoed back as given, whereas
            // WeChat issues each token for one openid.
            String code = wxTokens.get(p.get("access_token"));
            Map<String, Object> r = new LinkedHashMap<>();
            if (code == null) {
                r.put("errcode", 40014);
                r.put("errmsg", "invalid access_token");
            } else {
                // Code "wx-account.abc" gives account "wx-account" and unionid "union.wx-account";
                // the reply lacks the sex, province, city, country and privilege fields of
                // WeChat's user info.
                String account = code.substring(0, code.lastIndexOf('.'));
                r.put("openid", p.get("openid"));
                r.put("unionid", "union." + account);
                r.put("nickname", account);
                r.put("headimgurl", base + "img/wx_" + account + ".png");
            }
            json(ex, r);
        } else {
            json(ex, api(path, p));
        }
    }

    private Object api(String path, Map<String, String> p) {
        String mobile = p.get("mobile");
        User user = byToken.get(String.valueOf(p.get("token")));
        switch (path) {
            case "api/sms/new_send":
                if (!codes.remove("pic:" + p.get("udid"), String.valueOf(p.get("pic_code")))) {
                    return env(400, "图片验证码错误", null);
                }
                newCode("sms:" + mobile);
                return env(200, "ok", new JsonObject());
            case "api/sms/send":
                newCode("sms:" + mobile);
                return env(200, "ok", new JsonObject());
            case "api/login":
                if (!codes.remove("sms:" + mobile, String.valueOf(p.get("code")))) {
                    return env(400, "短信验证码错误", null);
                }
                user = byMobile.get(mobile);
                if (user == null) {
                    user = add(new User());
                    user.mobile = mobile;
                    user.nickname = "用户" + mobile.substring(mobile.length() - 4);
                    user.avatar = base + "img/avatar.png";
                    byMobile.put(mobile, user);
                }
                return env(200, "ok", user);
            case "api/weixin_login":
                user = byUnion.get(p.get("unionid"));
                if (user == null) {
                    user = add(new User());
                    user.unionid = p.get("unionid");
                    byUnion.put(user.unionid, user);
                }
                user.nickname = p.get("nickname");
                user.avatar = p.get("headimgurl");
                return env(200, "ok", user);
            case "api/update":
                return env(200, "ok", data.get("update"));
            case "api/notify":
                return env(200, "ok", data.get("notify"));
            case "api/banners":
                return env(200, "ok", data.get("banners"));
            case "api/puzzles":
                return env(200, "ok", data.get("puzzles"));
            case "api/puzzle_bgs":
                return env(200, "ok", data.get("puzzle_bgs"));
            case "api/complete_banners":
                JsonArray infos = data.getAsJsonArray("infos"), first = new JsonArray();
                for (int i = 0; i < infos.size() && i < Integer.parseInt(p.get("size")); i++) {
                    first.add(infos.get(i));
                }
                JsonObject list = new JsonObject();
                list.add("data", first);
                return env(200, "ok", list);
        }
        if (user == null) {
            return env(401, "登录已失效，请重新登录", null);
        }
        switch (path) {
            case "api/user_info":
                return env(200, "ok", user);
            case "api/vip_info":
                JsonObject vip = new JsonObject();
                vip.addProperty("isVip", user.vip);
                return env(200, "ok", vip);
            case "api/bind_sex":
                user.sex = p.get("sex");
                return env(200, "ok", new JsonObject());
            case "api/bind_mobile":
                if (!codes.remove("sms:" + mobile, String.valueOf(p.get("code")))) {
                    return env(400, "短信验证码错误", null);
                }
                user.mobile = mobile;
                byMobile.put(mobile, user);
                return env(200, "ok", user);
        }
        return env(404, "no such call: " + path, null);
    }

    private User add(User user) {
        byToken.put(user.token, user);
        return user;
    }

    private static Map<String, Object> env(int code, String message, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("message", message);
        r.put("data", data);
        return r;
    }

    private static Map<String, String> params(String s) throws IOException {
        Map<String, String> r = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                String[] kv = pair.split("=", 2);
                r.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void json(HttpExchange ex, Object body) throws IOException {
        send(ex, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void png(HttpExchange ex, BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, "image/png", out.toByteArray());
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
    }
}
