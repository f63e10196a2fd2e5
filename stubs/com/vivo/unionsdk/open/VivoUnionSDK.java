/*
 * Stand-in for the vendor SDK of package com.vivo.unionsdk.open (not the vendor's code), written
 * from its callers here. Sign-in answers the registered account callback with an account whose
 * open id and auth token it makes for that login; payment answers unpaid (-1, the player did not
 * pay); the query for unfinished orders answers that a freshly signed-in account has none.
 * These answers come on the main thread; the exit dialog answers at once that the player quits.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final AtomicInteger logins = new AtomicInteger();
    private static VivoAccountCallback accountCallback;
    private static MissOrderEventHandler missOrderHandler;

    public static void initSdk(Context context, String appId, boolean debug) {
        Log.d(TAG, "initSdk appId=" + appId + " debug=" + debug);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void registerMissOrderEventHandler(Activity activity, MissOrderEventHandler handler) {
        missOrderHandler = handler;
    }

    /** The player signs in: the account callback hears of an account made for this login. */
    public static void login(Activity activity) {
        final int n = logins.incrementAndGet();
        final String openId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        final String authToken = UUID.randomUUID().toString();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (accountCallback != null) {
                    accountCallback.onVivoAccountLogin("vivo玩家" + n, openId, authToken);
                }
            }
        });
    }

    /** Each login is a new account here, so it has no unfinished orders. */
    public static void queryMissOrderResult(String openId) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (missOrderHandler != null) {
                    missOrderHandler.process(new ArrayList<OrderResultInfo>());
                }
            }
        });
    }

    public static void reportOrderComplete(List<String> transNos, boolean missed) {
        Log.d(TAG, "reportOrderComplete " + transNos + " missed=" + missed);
    }

    /** Nothing can be paid here: the order comes back unpaid, as when the player does not pay. */
    public static void payV2(Activity activity, VivoPayInfo info, final VivoPayCallback callback) {
        Log.d(TAG, "payV2 " + info);
        final OrderResultInfo order = new OrderResultInfo(info.getCpOrderNo(),
                UUID.randomUUID().toString().replace("-", ""));
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onVivoPayResult(-1, order);
            }
        });
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        Log.d(TAG, "reportRoleInfo " + roleInfo);
    }

    /** The exit dialog: the player quits. */
    public static void exit(Activity activity, VivoExitCallback callback) {
        callback.onExitConfirm();
    }
}
