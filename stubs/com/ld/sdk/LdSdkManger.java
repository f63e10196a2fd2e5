package com.ld.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.UserEmpowerCallback;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the LD player SDK (not the vendor's code). checkUserEmpower asks the player in a
 * dialog (同意 / 不同意); init answers 0 with a game id and secret, 1 without; showLoginView
 * answers 0 with a uid, timestamp and sign made for that login; showChargeView answers 1 (the
 * order was not paid); enterGame answers 0; showExitView answers 0 (the player quits) at once.
 * Other answers come on the main thread; the float-view calls do nothing.
 */
public class LdSdkManger {
    private static final LdSdkManger INSTANCE = new LdSdkManger();
    private static final AtomicInteger accounts = new AtomicInteger(5000);

    private final Handler main = new Handler(Looper.getMainLooper());
    private String uid;

    public static LdSdkManger getInstance() {
        return INSTANCE;
    }

    public void checkUserEmpower(Activity activity, String sharingList, final UserEmpowerCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("用户授权")
                .setMessage(sharingList)
                .setCancelable(false)
                .setPositiveButton("同意", (d, w) -> callback.callback(true))
                .setNegativeButton("不同意", (d, w) -> callback.callback(false))
                .show();
    }

    public void init(Activity activity, LdInfo info, final InitCallBack callback) {
        final boolean ok = info.gameId != null && !info.gameId.isEmpty() && info.appSecret != null && !info.appSecret.isEmpty();
        main.post(() -> callback.callback(ok ? 0 : 1, ok ? "初始化成功" : "缺少游戏参数"));
    }

    public void showLoginView(Activity activity, final LoginCallBack callback) {
        uid = String.valueOf(accounts.incrementAndGet());
        final String account = uid;
        final String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        final String sign = UUID.randomUUID().toString().replace("-", "");
        main.post(() -> callback.callback(0, account, timestamp, sign, "登录成功"));
    }

    public void showChargeView(Activity activity, LdPayInfo payInfo, final PayCallback callback) {
        final String account = uid;
        final String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        main.post(() -> callback.callback(1, account, "", timestamp, "订单未支付"));
    }

    public void enterGame(Activity activity, LdGameInfo gameInfo, final EntryCallback callback) {
        main.post(() -> callback.callback(0, "进入游戏"));
    }

    public void hideFlowView(Activity activity) {
    }

    public void showFloatView(Activity activity) {
    }

    public void showExitView(Activity activity, ExitCallBack callback) {
        callback.onFinish(0, "退出游戏");
    }

    public void DoRelease(Activity activity) {
    }
}
