// Stand-in for the channel SDK of com.netease.yofun.external (channel 19), not the vendor's code: results go to
// the one registered HubAction: sign-in answers with an account it makes for that login, billing
// answers that the order is unpaid; the quit dialog answers that the player quits, and the SDK
// ends the game. The application and splash hooks have nothing to do here.
package com.netease.yofun.external;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.netease.yofun.external.data.PayInfo;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class Api {
    /** The pay result code for an order that was not paid. */
    private static final int PAY_UNPAID = 3;
    private static final Api instance = new Api();
    private static final AtomicInteger uids = new AtomicInteger(190000);
    private HubAction action;

    public static Api getInstance() {
        return instance;
    }

    public void applicationAttach(Application application) {
    }

    public void applicationCreate(Application application) {
    }

    public void splashCreate(Activity activity) {
    }

    public void register(HubAction hubAction) {
        action = hubAction;
    }

    public void unregister(HubAction hubAction) {
        if (action == hubAction) action = null;
    }

    public void login(Activity activity) {
        final HubAction to = action;
        final String uid = "mumu" + uids.incrementAndGet();
        final String token = UUID.randomUUID().toString().replace("-", "");
        if (to != null) new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                to.onLoginSuccess(uid, token);
            }
        });
    }

    public void logout(Activity activity) {
    }

    public void pay(Activity activity, final PayInfo payInfo) {
        final HubAction to = action;
        if (to != null) new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                to.onPayResult(PAY_UNPAID, "order " + payInfo.gameOrderId + " (" + payInfo.actualPrice + " fen) unpaid");
            }
        });
    }

    public void quit(Activity activity) {
        activity.finish();
        System.exit(0);
    }
}
