package com.yaoyue.release;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.yaoyue.release.inter.OnKeyPress;
import com.yaoyue.release.model.GameInfo;
import com.yaoyue.release.model.GamePayInfo;
import com.yaoyue.release.model.UserInfoModel;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the YouXiFan channel SDK (not the vendor's code). One ICallback gets every answer,
 * on the main thread: sdkInit answers initSuccess; sdkLogin answers loginSuccess with a session id
 * and player id made for that login and the app's package as app id (onError step 2 before init);
 * onSdkLogOut answers logoutSuccess; doPay answers onError step 3 (the order was not paid);
 * createRole and setGameInfo answer success. onBackKey answers that the player quits, at once.
 * The lifecycle calls and levelUpdate do nothing.
 */
public class YYReleaseSDK {
    private static final YYReleaseSDK INSTANCE = new YYReleaseSDK();
    private static final AtomicInteger players = new AtomicInteger(3000);

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean initialized;

    public static YYReleaseSDK getInstance() {
        return INSTANCE;
    }

    public void sdkInit(Activity activity, final ICallback callback) {
        initialized = true;
        main.post(callback::initSuccess);
    }

    public void sdkLogin(Activity activity, final ICallback callback) {
        if (!initialized) {
            main.post(() -> callback.onError(2, "未初始化"));
            return;
        }
        final UserInfoModel user = new UserInfoModel();
        user.sessionId = UUID.randomUUID().toString().replace("-", "");
        user.pid = String.valueOf(players.incrementAndGet());
        user.appId = activity.getPackageName();
        main.post(() -> callback.loginSuccess(user));
    }

    public void onSdkLogOut(Activity activity, GameInfo gameInfo, final ICallback callback) {
        main.post(callback::logoutSuccess);
    }

    public void doPay(Activity activity, GameInfo gameInfo, GamePayInfo payInfo, final ICallback callback) {
        main.post(() -> callback.onError(3, "订单未支付"));
    }

    public void createRole(Activity activity, GameInfo gameInfo, final ICallback callback) {
        main.post(callback::createRoleSuccess);
    }

    public void setGameInfo(Activity activity, GameInfo gameInfo, boolean login, final ICallback callback) {
        main.post(() -> callback.setGameInfoSuccess("success"));
    }

    public void levelUpdate(Activity activity, GameInfo gameInfo) {
    }

    public void onBackKey(Activity activity, OnKeyPress keyPress) {
        keyPress.exitGame();
    }

    public void onSdkStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onSdkStop(Activity activity) {
    }

    public void onSdkDestory(Activity activity) {
    }

    public void onSdkPause(Activity activity) {
    }

    public void onSdkResume(Activity activity) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }
}
