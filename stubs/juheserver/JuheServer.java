/*
 * Each request goes through handle, which reads the form body. Then, holding the instance lock, it
 * lets answer check the sign and dispatch by path, and records the fields with the reply code.
 * Last it writes the JSON reply with status 200. The account, token, order and request maps are
 * shared by all requests and guarded by that lock. startOnce and stop manage the one static
 * instance of the JVM.
 */
package juheserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the aggregator's own server (a game's server, not rebuilt): a small HTTP server on
 * this machine for WebAPI's form POSTs. It checks each request's sign with the app key it is given,
 * issues a token at login for the account named in the channel's login JSON, keeps the orders made
 * with a token it issued, answers pay and checkOrder as unpaid, keeps every request with its reply
 * code (role and stage reports among them), and prints one line a request.
 */
public class JuheServer {
    /** Keys of a channel's login JSON that name the account, before any token. */
    private static final String[] ACCOUNT_KEYS = {"loginName", "uid", "userUid", "openid", "playerId",
            "gameUin", "accountId", "username"};

    private final String appKey;
    private final String base;
    private final HttpServer http;
    private final AtomicInteger sequence = new AtomicInteger();
    /** account key (channel/name) → {channelUserId, channelUserName} */
    private final Map<String, String[]> accounts = new HashMap<>();
    /** token → channelUserId */
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Map<String, String>> orders = new HashMap<>();
    /** Every request: its fields, with "action" and the reply's "code" added. */
    private final List<Map<String, String>> requests = new ArrayList<>();

    private static JuheServer running;

    public JuheServer(int port, String appKey) throws Exception {
        this.appKey = appKey;
        this.base = "http://localhost:" + port + "/";
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
        System.out.println("[juhe-server] listening on " + base);
    }

    /** The one server of this JVM, started on the first call. */
    public static synchronized JuheServer startOnce(int port, String appKey) throws Exception {
        // A later call gets the first server back even when its port or appKey differ.
        if (running == null) {
            running = new JuheServer(port, appKey);
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** The requests made to an action (null: to any) so far, oldest first. */
    public synchronized List<Map<String, String>> requests(String action) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> r : requests) {
            if (action == null || action.equals(r.get("action"))) found.add(r);
        }
        return found;
    }

    public synchronized Map<String, String> order(String juheOrderId) {
        return orders.get(juheOrderId);
    }

    private void handle(HttpExchange ex) {
        String action = ex.getRequestURI().getPath().substring(1);
        JSONObject reply;
        Map<String, String> p = new HashMap<>();
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            for (String pair : body.toString("UTF-8").split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            synchronized (this) {
                reply = answer(action, p);
                Map<String, String> r = new HashMap<>(p);
                r.put("action", action);
                r.put("code", String.valueOf(reply.optInt("code")));
                requests.add(r);
            }
        } catch (Exception e) {
            // A body that cannot be decoded, or login or order JSON that cannot be parsed, ends
            // here, and such a request is not added to requests.
            reply = refuse(1000, "请求错误: " + e);
        }
        System.out.println("[juhe-server] " + action + " channel=" + p.get("channel") + " -> "
                + reply.optInt("code") + " " + reply.optString("msg"));
        try {
            byte[] out = reply.toString().getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(200, out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        } catch (Exception e) {
            System.out.println("[juhe-server] reply failed: " + e);
        }
    }

    private JSONObject answer(String action, Map<String, String> p) throws Exception {
        if (!sign(p).equals(p.get("sign"))) {
            return refuse(1001, "签名错误");
        }
        switch (action) {
            case "login":
                return login(p);
            case "createOrder":
                return createOrder(p);
            case "pay":
                if (!orders.containsKey(p.get("juheOrderId"))) return refuse(1003, "订单不存在");
                return refuse(2, "订单未支付");
            case "checkOrder":
                return checkOrder(p);
            case "createRole":
            case "roleLogin":
            case "roleLevel":
                if (!tokens.containsKey(p.get("token"))) return refuse(1002, "token无效");
                return ok("上报成功", null);
            case "sdkStage":
                return ok("上报成功", null);
            default:
                return refuse(1000, "未知接口: " + action);
        }
    }

    private JSONObject login(Map<String, String> p) throws Exception {
        JSONObject data = new JSONObject(p.get("data"));
        String name = null;
        // The first key of ACCOUNT_KEYS, in array order, with a non-empty value names the account;
        // only when none has one does the next loop take any other non-empty value.
        for (String key : ACCOUNT_KEYS) {
            if (name == null && data.optString(key).length() > 0) name = data.optString(key);
        }
        for (java.util.Iterator<String> keys = data.keys(); name == null && keys.hasNext(); ) {
            String value = data.optString(keys.next());
            if (value.length() > 0) name = value;
        }
        if (name == null) return refuse(1004, "缺少账号");
        String accountKey = p.get("channel") + "/" + name;
        String[] account = accounts.get(accountKey);
        if (account == null) {
            // Ids follow the number of known accounts, so the first account gets 100001 and the
            // second 100002, and a repeat login under the same channel and name reuses its id.
            account = new String[]{String.valueOf(100000 + accounts.size() + 1), name};
            accounts.put(accountKey, account);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account[0]);
        JSONObject out = new JSONObject();
        out.put("token", token);
        out.put("channelUserId", account[0]);
        out.put("channelUserName", account[1]);
        out.put("extension", new JSONObject().put("channelAccessToken", "ch" + token).toString());
        return ok("登录成功", out);
    }

    private JSONObject createOrder(Map<String, String> p) throws Exception {
        String userId = tokens.get(p.get("token"));
        if (userId == null) return refuse(1002, "token无效");
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // The sequence is padded to four digits, so the fifth order ends in 0005; after 9999 the
        // suffix simply grows longer.
        String juheOrderId = "JH" + now + String.format("%04d", sequence.incrementAndGet());
        Map<String, String> order = new HashMap<>(p);
        order.put("juheOrderId", juheOrderId);
        order.put("userId", userId);
        orders.put(juheOrderId, order);

        String notifyUrl = base + "notify/" + p.get("channel");
        // The channel's own pay parameters, as the channel sent them, with what its SDK needs signed.
        JSONObject ext = new JSONObject();
        try {
            ext = new JSONObject(p.get("extension"));
        } catch (Exception ignored) {
            // "" or null: the channel sent none
        }
        ext.put("out_trade_no", juheOrderId);
        ext.put("extension_info", p.getOrDefault("extraParam", ""));
        ext.put("notify_url", notifyUrl);
        ext.put("uid", ext.optString("uid", userId));
        ext.put("appId", ext.optString("appId", p.get("appId")));
        ext.put("amount", p.get("amount"));
        ext.put("roleId", p.getOrDefault("roleId", ""));
        ext.put("zoneId", p.getOrDefault("serverId", ""));
        ext.put("time_start", now);
        ext.put("time_expire", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() + 1800000)));
        ext.put("data_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        ext.put("create_time", System.currentTimeMillis() / 1000);
        ext.put("pay_type", ext.optInt("pay_type", 0));
        ext.put("user_info", userId);
        ext.put("goodsTokenUrl", base + "goods/" + juheOrderId);
        ext.put("sign_type", "MD5");
        Map<String, String> signed = new TreeMap<>();
        for (java.util.Iterator<String> keys = ext.keys(); keys.hasNext(); ) {
            String key = keys.next();
            signed.put(key, ext.get(key).toString());
        }
        String sign = sign(signed);
        ext.put("sign", sign);
        ext.put("vivoSignature", sign);
        ext.put("order_sign", sign);
        ext.put("cp_order_sign", sign);

        JSONObject data = new JSONObject();
        data.put("juheOrderId", juheOrderId);
        data.put("channelGoodsId", p.getOrDefault("productId", ""));
        data.put("payCallbackUrl", notifyUrl);
        data.put("game_sign", sign);
        data.put("game_guid", userId);
        data.put("extension", ext.toString());
        return ok("下单成功", data);
    }

    private JSONObject checkOrder(Map<String, String> p) throws Exception {
        JSONArray ids = new JSONArray(p.get("orderIds"));
        JSONArray states = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            if (!orders.containsKey(ids.getString(i))) return refuse(1003, "订单不存在");
            JSONObject state = new JSONObject();
            state.put("juheOrderId", ids.getString(i));
            state.put("status", 0);
            states.put(state);
        }
        JSONObject reply = ok("未支付", null);
        reply.put("data", states.toString());
        return reply;
    }

    /** md5 of appKey + each key and value in key order (sign left out) + appKey, lower case. */
    private String sign(Map<String, String> p) throws Exception {
        StringBuilder sb = new StringBuilder(appKey);
        // With appKey k and the fields a=1, b=2 and sign, this hashes the text ka1b2k.
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!"sign".equals(e.getKey())) sb.append(e.getKey()).append(e.getValue());
        }
        sb.append(appKey);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes())) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static JSONObject ok(String msg, JSONObject data) throws Exception {
        JSONObject reply = refuse(0, msg);
        if (data != null) reply.put("data", data);
        return reply;
    }

    private static JSONObject refuse(int code, String msg) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("code", code);
            reply.put("msg", msg);
        } catch (Exception ignored) {
            // put with a String key and a plain value does not fail
        }
        return reply;
    }
}
