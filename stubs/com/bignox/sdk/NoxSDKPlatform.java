// Stand-in for the channel SDK of com.bignox.sdk (channel 25), not the vendor's code: init answers
// success (1005), sign-in answers with an account it makes for that login (0), logout and the role
// reports answer done (0), billing answers that the order is unpaid, and the exit dialog answers
// that the player quits (0: the SDK had its own dialog). The lifecycle hooks have nothing to do here.
package com.bignox.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.bignox.sdk.export.entity.KSAppEntity;
import com.bignox.sdk.export.entity.KSConsumeEntity;
import com.bignox.sdk.export.entity.KSUserEntity;
import com.bignox.sdk.export.entity.KSUserRoleEntity;
import com.bignox.sdk.export.listener.NoxEvent;
import com.bignox.sdk.export.listener.OnConsumeListener;
import com.bignox.sdk.export.listener.OnCreateRoleListener;
import com.bignox.sdk.export.listener.OnEntryListener;
import com.bignox.sdk.export.listener.OnExitListener;
import com.bignox.sdk.export.listener.OnInitListener;
import com.bignox.sdk.export.listener.OnLoginListener;
import com.bignox.sdk.export.listener.OnLogoutListener;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class NoxSDKPlatform {
    private static final int INIT_SUCCESS = 1005;
    /** The billing status for an order that was not paid. */
    private static final int CONSUME_UNPAID = 1502;
    private static final NoxSDKPlatform instance = new NoxSDKPlatform();
    private static final AtomicInteger uids = new AtomicInteger(2500000);
    private KSAppEntity app;
    private KSUserEntity user;

    public static void init(final KSAppEntity appEntity, Activity activity, final OnInitListener listener) {
        instance.app = appEntity;
        post(new Runnable() {
            @Override
            public void run() {
                listener.finish(new NoxEvent<KSAppEntity>(INIT_SUCCESS, "init success", appEntity));
            }
        });
    }

    public static NoxSDKPlatform getInstance() {
        return instance;
    }

    public void registerLogoutListener(OnLogoutListener listener) {
    }

    public void noxLogin(final OnLoginListener listener) {
        final KSUserEntity u = new KSUserEntity(String.valueOf(uids.incrementAndGet()), UUID.randomUUID().toString());
        user = u;
        post(new Runnable() {
            @Override
            public void run() {
                listener.finish(new NoxEvent<KSUserEntity>(0, "login success", u));
            }
        });
    }

    public void noxLogout(final OnLogoutListener listener) {
        final KSUserEntity u = user;
        user = null;
        post(new Runnable() {
            @Override
            public void run() {
                listener.finish(new NoxEvent<KSUserEntity>(0, "logout success", u));
            }
        });
    }

    public void noxCreateRole(final KSUserRoleEntity role, final OnCreateRoleListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.finish(new NoxEvent<KSUserRoleEntity>(0, "role created", role));
            }
        });
    }

    public void noxEntryGame(final KSUserRoleEntity role, final OnEntryListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.finish(new NoxEvent<KSUserRoleEntity>(0, "role entered", role));
            }
        });
    }

    public void noxConsume(final KSConsumeEntity consume, KSUserRoleEntity role, final OnConsumeListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.finish(new NoxEvent<KSConsumeEntity>(CONSUME_UNPAID,
                        "order " + consume.goodsOrderId + " (" + consume.orderCoin + ") unpaid", consume));
            }
        });
    }

    public void noxExit(OnExitListener listener) {
        listener.finish(new NoxEvent<KSAppEntity>(0, "exit", app));
    }

    public void noxPause() {
    }

    public void noxResume() {
    }

    public void noxDestroy() {
    }

    public void noxActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
