// Stand-in for the channel SDK of com.smwl.smsdk (channel 28), not the vendor's code: init answers
// success, sign-in answers with an account it makes for that login, logout tells the sign-in
// listener, billing answers that the order is unpaid, and the exit dialog answers that the player
// quits. The role report has nothing to do here.
package com.smwl.smsdk.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.smwl.smsdk.abstrat.SMInitListener;
import com.smwl.smsdk.abstrat.SMLoginListener;
import com.smwl.smsdk.abstrat.SMLoginOutListener;
import com.smwl.smsdk.abstrat.SMPayListener;
import com.smwl.smsdk.bean.PayInfo;
import com.smwl.smsdk.bean.RoleInfo;
import com.smwl.smsdk.bean.SMUserInfo;

import java.util.UUID;

public class SMPlatformManager {
    private static final SMPlatformManager instance = new SMPlatformManager();
    private SMLoginListener loginListener;

    public static SMPlatformManager getInstance() {
        return instance;
    }

    public void init(Activity activity, String appKey, final SMInitListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }

    public void login(Activity activity, final SMLoginListener listener) {
        loginListener = listener;
        final SMUserInfo user = new SMUserInfo(UUID.randomUUID().toString().replace("-", ""));
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLoginSuccess(user);
            }
        });
    }

    public void logout() {
        final SMLoginListener listener = loginListener;
        loginListener = null;
        if (listener != null) post(new Runnable() {
            @Override
            public void run() {
                listener.onLogoutSuccess();
            }
        });
    }

    public void pay(Activity activity, final PayInfo payInfo, final SMPayListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPayFailed("order " + payInfo.game_orderid + " (" + payInfo.game_price + ") unpaid");
            }
        });
    }

    public void smAfterChooseRoleSendInfo(Activity activity, RoleInfo roleInfo) {
    }

    public void exitApp(SMLoginOutListener listener) {
        listener.loginOutSuccess();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
