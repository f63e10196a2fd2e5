/*
 * Each public call first builds a map through base, which holds appId, channel and a seconds
 * timestamp. The call then adds its own fields and hands the map to post. post signs the map and
 * queues the request on the shared executor. Role reports and sdkStage pass no callback, so their
 * replies are only logged. A reply counts as success only when its body parses as a JSON object,
 * whatever the HTTP status. Any exception or non-JSON body becomes onFailure.
 */
package com.norretia.juhesdk.middle.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.norretia.juhesdk.middle.data.GameData;
import com.norretia.juhesdk.middle.data.PayInfo;
import com.norretia.juhesdk.utils.CommonUtils;
import com.norretia.juhesdk.utils.JuHeToolUtils;
import com.norretia.juhesdk.web.WebAPICallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * The aggregator server's calls. Each one is a form POST to the address in the string resource
 * JUHE_SERVER, signed with CommonUtils.getSign; requests go out one at a time, in order, off the
 * main thread, and each reply reaches its WebAPICallback on the main thread.
 */
public class WebAPI {
    /**
     * One worker thread for the whole process, so a slow request delays every request queued after
     * it.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Hands finished requests back to the main looper for their callbacks.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * time and timestamp are boxed so that a caller can pass null and leave them out of the
     * request and its sign, as serverUserId does.
     */
    public static void login(int appId, int channel, String data, Integer time, Integer timestamp, WebAPICallback callback) {
        Map<String, String> params = base(appId, channel);
        put(params, "data", data);
        put(params, "time", time);
        put(params, "timestamp", timestamp);
        post("login", params, callback);
    }

    /**
     * amount goes out through Double.toString, so 6 is sent as "6.0".
     */
    public static void pay(String juheOrderId, int appId, double amount, String extra, int channel, WebAPICallback callback) {
        Map<String, String> params = base(appId, channel);
        put(params, "juheOrderId", juheOrderId);
        put(params, "amount", amount);
        put(params, "extra", extra);
        post("pay", params, callback);
    }

    /**
     * PayInfo's amount is sent as written. roleLevel is an int, so it is always present, while
     * null string fields drop out.
     */
    public static void createOrder(String token, PayInfo order, int appId, int channel, String extension, WebAPICallback callback) {
        Map<String, String> params = base(appId, channel);
        put(params, "token", token);
        put(params, "cpOrderId", order.getCpOrderId());
        put(params, "amount", order.getAmount());
        put(params, "productId", order.getProductId());
        put(params, "productName", order.getProductName());
        put(params, "serverId", order.getServerId());
        put(params, "serverName", order.getServerName());
        put(params, "roleId", order.getRoleId());
        put(params, "roleName", order.getRoleName());
        put(params, "roleLevel", order.getRoleLevel());
        put(params, "extraParam", order.getExtraParam());
        put(params, "extension", extension);
        post("createOrder", params, callback);
    }

    public static void checkOrder(int appId, int channel, String orderIds, WebAPICallback callback) {
        Map<String, String> params = base(appId, channel);
        put(params, "orderIds", orderIds);
        post("checkOrder", params, callback);
    }

    /**
     * Here channel comes before deviceCode; roleLogin and roleLevel take them in the opposite
     * order.
     */
    public static void createRole(String token, int appId, GameData gameData, int channel, String deviceCode) {
        post("createRole", role(token, appId, gameData, deviceCode, channel), null);
    }

    public static void roleLogin(String token, int appId, GameData gameData, String deviceCode, int channel) {
        post("roleLogin", role(token, appId, gameData, deviceCode, channel), null);
    }

    public static void roleLevel(String token, int appId, GameData gameData, String deviceCode, int channel) {
        post("roleLevel", role(token, appId, gameData, deviceCode, channel), null);
    }

    public static void sdkStage(int stage, String version, String versionCode, String packageName, String deviceCode, int channel, int appId) {
        Map<String, String> params = base(appId, channel);
        put(params, "stage", stage);
        put(params, "sdkVersion", version);
        put(params, "sdkVersionCode", versionCode);
        put(params, "packageName", packageName);
        put(params, "deviceCode", deviceCode);
        post("sdkStage", params, null);
    }

    /**
     * The four numeric GameData fields are primitives, so they are always sent, as "0" when never
     * set; only null strings drop out.
     */
    private static Map<String, String> role(String token, int appId, GameData gameData, String deviceCode, int channel) {
        Map<String, String> params = base(appId, channel);
        put(params, "token", token);
        put(params, "deviceCode", deviceCode);
        put(params, "roleId", gameData.getRoleId());
        put(params, "roleName", gameData.getRoleName());
        put(params, "roleLevel", gameData.getRoleLevel());
        put(params, "roleCreateTime", gameData.getRoleCreateTime());
        put(params, "serverId", gameData.getServerId());
        put(params, "serverName", gameData.getServerName());
        put(params, "battlePoint", gameData.getBattlePoint());
        put(params, "vipLevel", gameData.getVipLevel());
        return params;
    }

    /**
     * HashMap keeps no order, so the fields in the request body may appear in a different order
     * from call to call.
     */
    private static Map<String, String> base(int appId, int channel) {
        Map<String, String> params = new HashMap<String, String>();
        put(params, "appId", appId);
        put(params, "channel", channel);
        // Whole seconds: 12345678 ms becomes 12345.
        put(params, "requestTime", System.currentTimeMillis() / 1000);
        return params;
    }

    /**
     * Null values are left out of the request and of its sign.
     */
    private static void put(Map<String, String> params, String key, Object value) {
        if (value != null) {
            params.put(key, value.toString());
        }
    }

    private static void post(final String action, final Map<String, String> params, final WebAPICallback callback) {
        // The sign is taken from the map before "sign" itself is added. Any field put into params
        // after this line would not be part of what getSign saw.
        params.put("sign", CommonUtils.instance().getSign(params));
        // Read on the calling thread when the request is queued, not when the worker sends it.
        final String server = JuHeToolUtils.getJuHeString("JUHE_SERVER");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject reply = null;
                // Stays -1 when the request failed before any HTTP status arrived.
                int code = -1;
                String msg;
                try {
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        if (body.length() > 0) body.append('&');
                        body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                    }
                    // The action is resolved as a relative reference. A base ending in /api/
                    // yields /api/login, but a base ending in /api yields /login.
                    HttpURLConnection conn = (HttpURLConnection) new URL(new URL(server), action).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    code = conn.getResponseCode();
                    // From status 400 up the error stream is read, so an error body that is valid
                    // JSON still reaches onSuccess.
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream text = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    // Stops at end of stream. getErrorStream may return null; msg is then empty
                    // and the JSON parse below throws.
                    for (int n; in != null && (n = in.read(buf)) > 0; ) {
                        text.write(buf, 0, n);
                    }
                    msg = text.toString("UTF-8");
                    // Only a JSON object counts as a reply; an array or plain text throws here.
                    reply = new JSONObject(msg);
                } catch (Exception e) {
                    // Replaces any body already read with the exception text. code keeps the HTTP
                    // status if one had been received.
                    msg = e.toString();
                }
                Log.d("WebAPI", action + " -> " + (reply != null ? reply : code + " " + msg));
                // Every request is logged; a callback is scheduled only when one was given.
                if (callback == null) return;
                final JSONObject result = reply;
                final int failCode = code;
                final String failMsg = msg;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(failCode, failMsg);
                        }
                    }
                });
            }
        });
    }
}
