// Stand-in for the com.meizu.gamesdk vendor game SDK, not the vendor's code: init makes the SDK ready
// for the running app; login, once init has run, signs in a new account with a uid and session made
// for that login; submitRoleInfo checks the report's ids and prints it; payOnline answers that the
// order was not paid; exitSDK answers at once that the player quits. The other answers are posted to
// the main thread.
package com.meizu.gamesdk.online.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meizu.gamesdk.model.callback.MzAuthenticateListener;
import com.meizu.gamesdk.model.callback.MzExitListener;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.online.common.exception.ParamsException;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class MzGameCenterPlatform {
    /** login's failure code: init has not run in this app. */
    public static final int LOGIN_NOT_INITIALIZED = 1;
    /** payOnline's failure code: the player left the pay page without paying. */
    public static final int PAY_UNPAID = 3;
    /** exitSDK's answer: the player quits the game. */
    public static final int EXIT_QUIT = 1;

    private static final AtomicInteger logins = new AtomicInteger();
    private static Context ready;

    public static void init(Activity activity, String appId, String appKey) {
        ready = activity.getApplicationContext();
    }

    public static void setMzAuthenticateListener(Activity activity, MzAuthenticateListener listener) {
    }

    public static void login(Activity activity, final MzLoginListener listener) {
        if (ready != activity.getApplicationContext()) {
            post(() -> listener.onLoginResult(LOGIN_NOT_INITIALIZED, null, "not initialized"));
            return;
        }
        final MzAccountInfo info = new MzAccountInfo("mz" + (700000 + logins.incrementAndGet()),
                UUID.randomUUID().toString().replace("-", ""));
        post(() -> listener.onLoginResult(0, info, "login success"));
    }

    public static void submitRoleInfo(Activity activity, Bundle role) {
        if (TextUtils.isEmpty(role.getString("roleId")) || TextUtils.isEmpty(role.getString("roleZone"))) {
            throw new ParamsException("roleId and roleZone are required");
        }
        System.out.println("[mz] submitRoleInfo " + role.getString("roleId") + " zone " + role.getString("roleZone")
                + " level " + role.getInt("roleLevel"));
    }

    public static void payOnline(Activity activity, final Bundle order, final MzPayListener listener) {
        System.out.println("[mz] payOnline order " + order.getString("orderId") + " amount " + order.getString("orderAmount")
                + " -> not paid");
        post(() -> listener.onPayResult(PAY_UNPAID, order, "not paid"));
    }

    public static void exitSDK(Activity activity, MzExitListener listener) {
        listener.callback(EXIT_QUIT, "quit");
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
