// Stand-in for the com.yofi.sdk vendor SDK, not the vendor's code. init makes the SDK ready for
// the running app; login, once ready, signs in a new account with an access token made for that
// login (JSON {"accessToken": ...}) and keeps the listener, which logout answers; pay answers that
// the order was not paid; role reports, stages and the other calls are printed. Answers come on the
// main thread.
package com.yofi.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yofi.sdk.imp.middle.data.GameData;
import com.yofi.sdk.imp.middle.data.PayInfo;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class YoFiSDK {
    /** login's and getServerState's failure code: init has not run in this app. */
    public static final int NOT_INITIALIZED = 1;
    /** pay's failure code: the player left the pay page without paying. */
    public static final int PAY_UNPAID = 2;

    private static final AtomicInteger logins = new AtomicInteger();
    /** The app that init made the SDK ready for. */
    private static Context ready;
    private static OnLoginCallback loggedIn;

    public static void init(Activity activity, boolean debug, final IFlashCallback callback) {
        ready = activity.getApplicationContext();
        loggedIn = null;
        post(() -> callback.onSuccess("init"));
    }

    public static void login(Activity activity, final OnLoginCallback callback) {
        if (ready != activity.getApplicationContext()) {
            post(() -> callback.onLoginFailed(NOT_INITIALIZED));
            return;
        }
        final String token = "yofi" + logins.incrementAndGet() + "-" + UUID.randomUUID().toString().substring(0, 8);
        post(() -> {
            loggedIn = callback;
            callback.onLoginSuccess(new JSONObject(java.util.Collections.singletonMap("accessToken", token)).toString());
        });
    }

    public static void logout() {
        final OnLoginCallback callback = loggedIn;
        loggedIn = null;
        if (callback != null) post(() -> callback.onLogoutSuccess("logout"));
    }

    public static void pay(Context context, PayInfo payInfo, final IFlashCallback callback) {
        System.out.println("[yofi] pay " + payInfo + " -> not paid");
        post(() -> callback.onFailed(PAY_UNPAID));
    }

    public static void getServerState(Activity activity, final IFlashCallback callback) {
        if (ready != activity.getApplicationContext()) {
            post(() -> callback.onFailed(NOT_INITIALIZED));
            return;
        }
        final String state = "{\"loggedIn\":" + (loggedIn != null) + "}";
        post(() -> callback.onSuccess(state));
    }

    public static void submitGameData(GameData gameData, int type) {
        System.out.println("[yofi] submitGameData type=" + type + " " + gameData);
    }

    public static void gameStage(int stage) {
        System.out.println("[yofi] gameStage " + stage);
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void showContact(String roleId, String roleName, String serverId, String serverName) {
        System.out.println("[yofi] showContact " + roleId + " " + roleName + " " + serverId + " " + serverName);
    }

    public static void showUserCenter() {
        System.out.println("[yofi] showUserCenter");
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
