// Stand-in for the cn.nubia.nbgame.sdk vendor game SDK, not the vendor's code. initSdk makes the SDK
// ready for the running app; openLoginActivity, once ready, signs in a new account with a uid and
// session made for that login (the game id is the app id) and keeps it for the getters;
// changeAdjunctAccount signs in another such account; doPay answers that the player left without
// paying (or that nobody is signed in); openExitActivity answers at once that the player quits.
// The other answers are posted to the main thread.
package cn.nubia.nbgame.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.nubia.nbgame.sdk.entities.AppInfo;
import cn.nubia.nbgame.sdk.interfaces.CallbackListener;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class GameSdk {
    /** The code of a login, switch or pay before init or without a signed-in account. */
    public static final int NOT_READY = 10;
    /** doPay's answer: the player left the pay page without paying. */
    public static final int PAY_CANCELLED = 10001;
    /** openExitActivity's answer: the player quits the game. */
    public static final int EXIT_QUIT = 0;

    private static final AtomicInteger logins = new AtomicInteger();
    private static Context ready;
    private static AppInfo appInfo;
    private static String uid;
    private static String sessionId;
    private static String gameId;

    public static void initSdk(Context context, AppInfo info, final CallbackListener<Bundle> listener) {
        ready = context.getApplicationContext();
        appInfo = info;
        uid = sessionId = gameId = null;
        final Bundle result = new Bundle();
        result.putString("tempSessionId", UUID.randomUUID().toString().replace("-", ""));
        result.putString("serverTime", String.valueOf(System.currentTimeMillis() / 1000));
        result.putString("errorDescription", "");
        post(() -> listener.callback(0, result));
    }

    public static void openLoginActivity(Activity activity, final CallbackListener<Bundle> listener) {
        if (ready != activity.getApplicationContext()) {
            post(() -> listener.callback(NOT_READY, null));
            return;
        }
        final Bundle account = signIn();
        post(() -> listener.callback(0, account));
    }

    public static void changeAdjunctAccount(Activity activity, final CallbackListener<Bundle> listener) {
        if (ready != activity.getApplicationContext() || uid == null) {
            post(() -> listener.callback(NOT_READY, null));
            return;
        }
        final Bundle account = signIn();
        post(() -> listener.callback(0, account));
    }

    private static Bundle signIn() {
        uid = String.valueOf(500000 + logins.incrementAndGet());
        sessionId = UUID.randomUUID().toString().replace("-", "");
        gameId = String.valueOf(appInfo.getAppId());
        Bundle account = new Bundle();
        account.putString("uid", uid);
        account.putString("sessionId", sessionId);
        account.putString("gameId", gameId);
        return account;
    }

    public static String getLoginUid() {
        return uid;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static String getLoginGameId() {
        return gameId;
    }

    public static void doPay(Activity activity, HashMap<String, String> order, final CallbackListener<String> listener) {
        if (sessionId == null || !sessionId.equals(order.get("token_id"))) {
            post(() -> listener.callback(NOT_READY, "not signed in"));
            return;
        }
        System.out.println("[nb] doPay order " + order.get("cp_order_id") + " amount " + order.get("amount") + " -> not paid");
        post(() -> listener.callback(PAY_CANCELLED, "not paid"));
    }

    public static void openExitActivity(Activity activity, CallbackListener<Bundle> listener) {
        listener.callback(EXIT_QUIT, new Bundle());
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
