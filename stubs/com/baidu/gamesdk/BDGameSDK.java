/*
 * Stand-in for the vendor SDK of package com.baidu.gamesdk (not the vendor's code), written from
 * its callers here. Init answers 0 for a setting with an app id and key (-10 without); sign-in
 * answers 0 and holds an account (uid, access token) it makes for that login until logout;
 * payment answers unpaid (-30, the player did not pay). These answers come on the main thread;
 * the exit dialog answers at once that the player quits. The float view, update check and
 * listeners for events that only a vendor server can raise do nothing here.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class BDGameSDK {
    private static final String TAG = "BDGameSDK";
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final AtomicInteger logins = new AtomicInteger();
    private static String loginUid;
    private static String loginAccessToken;

    /** The device's advertising id, when the game has found one. */
    public static String oaid;

    public static void initApplication(Application application) {
        Log.d(TAG, "initApplication");
    }

    public static void init(Activity activity, BDGameSDKSetting setting, final IResponse<Void> response) {
        final boolean ok = setting.getAppID() > 0 && setting.getAppKey() != null && !setting.getAppKey().isEmpty();
        main.post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(ok ? 0 : -10, ok ? "初始化成功" : "初始化失败", null);
            }
        });
    }

    public static void login(final IResponse<Void> response) {
        loginUid = String.valueOf(80000000 + logins.incrementAndGet());
        loginAccessToken = UUID.randomUUID().toString().replace("-", "");
        main.post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(0, "登录成功", null);
            }
        });
    }

    /** The signed-in account counts as verified (1). */
    public static void queryLoginUserAuthenticateState(Context context, final IResponse<Integer> response) {
        main.post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(0, "", loginUid == null ? 0 : 1);
            }
        });
    }

    public static String getLoginAccessToken() {
        return loginAccessToken;
    }

    public static String getLoginUid() {
        return loginUid;
    }

    public static void logout() {
        loginUid = null;
        loginAccessToken = null;
    }

    /** Nothing can be paid here: the order comes back unpaid, as when the player does not pay. */
    public static void pay(Activity activity, final PayOrderInfo info, String unused, final IResponse<PayOrderInfo> response) {
        Log.d(TAG, "pay " + info);
        main.post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(-30, "未支付", info);
            }
        });
    }

    /** The exit dialog: the player quits. */
    public static void gameExit(Activity activity, OnGameExitListener listener) {
        listener.onGameExit();
    }

    public static void reportUserData(String data) {
        Log.d(TAG, "reportUserData " + data);
    }

    public static void showFloatView(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void queryGameUpdateInfo(Activity activity) {
    }

    public static void setAntiAddictionListener(IResponse<Long> response) {
    }

    public static void forceCloseDialog(Activity activity) {
    }

    public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> response) {
    }

    public static void setSessionInvalidListener(IResponse<Void> response) {
    }
}
