// Stand-in for the channel SDK of com.bsgamesdk.android (channel 15), not the vendor's code: init answers
// success, sign-in answers with an account it makes for that login, logout answers done, billing
// answers that the order is unpaid, the exit dialog answers that the player quits. The floating
// window and session calls have nothing to do here.
package com.bsgamesdk.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bsgamesdk.android.callbacklistener.AccountCallBackListener;
import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.bsgamesdk.android.callbacklistener.CallbackListener;
import com.bsgamesdk.android.callbacklistener.ExitCallbackListener;
import com.bsgamesdk.android.callbacklistener.InitCallbackListener;
import com.bsgamesdk.android.callbacklistener.OrderCallbackListener;

import java.util.Random;
import java.util.UUID;

public class BSGameSdk {
    /** The billing failure code for an order that was not paid. */
    private static final int ORDER_UNPAID = 6001;
    private static final BSGameSdk instance = new BSGameSdk();
    private static final Random random = new Random();

    public static void initFloat(Context context) {
    }

    /**
     * Only init is used: its onSuccess is posted to the main thread, so it runs after initialize
     * returns, and every other argument is ignored.
     */
    public static void initialize(boolean debug, Activity activity, String merchantId, String appId, String serverId,
                                  String appKey, final InitCallbackListener init, ExitCallbackListener exit) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                init.onSuccess();
            }
        });
    }

    public static BSGameSdk getInstance() {
        return instance;
    }

    public static void floatLogout(Activity activity) {
    }

    public static void appOnline(Activity activity) {
    }

    public static void appOffline(Activity activity) {
    }

    public static void appDestroy(Activity activity) {
    }

    public void setAccountListener(AccountCallBackListener listener) {
    }

    public void login(final CallbackListener listener) {
        final Bundle account = new Bundle();
        // nextInt(900000000) gives 0 to 899999999, so the uid is a nine-digit number from
        // 100000000 to 999999999; two logins may get the same one.
        String uid = String.valueOf(100000000L + random.nextInt(900000000));
        account.putString("uid", uid);
        account.putString("username", "bili_" + uid);
        account.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(account);
            }
        });
    }

    public void start(Activity activity) {
    }

    public void stop(Activity activity) {
    }

    public void logout(final CallbackListener listener) {
        final Bundle tips = new Bundle();
        tips.putString("tips", "logged out");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(tips);
            }
        });
    }

    public void notifyZone(String serverId, String serverName, String roleId, String roleName) {
    }

    public void createRole(String roleName, String roleId) {
    }

    public void exit(ExitCallbackListener listener) {
        listener.onExit();
    }

    /**
     * Every order fails with code 6001 on the main thread and onSuccess is never called; the
     * arguments other than outTradeNo and listener are ignored.
     */
    public void pay(long uid, String userName, String role, String serverId, int totalFee, int gameMoney,
                    final String outTradeNo, String subject, String body, String extensionInfo, String notifyUrl,
                    String orderSign, final OrderCallbackListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(outTradeNo, new BSGameSdkError(ORDER_UNPAID, "order " + outTradeNo + " unpaid"));
            }
        });
    }
}
