package com.blackshark.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.blackshark.gamecenter.sdk.entry.GameRoleInfo;
import com.blackshark.gamecenter.sdk.entry.SharkAccountInfo;
import com.blackshark.gamecenter.sdk.entry.SharkBuyInfo;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the Black Shark game-center SDK (not the vendor's code). login answers state 0
 * with an account whose uid and session it makes for that login; uniPay answers state
 * {@link #PAY_UNPAID} (not paid); appExit answers 2 (the player quits) at once. Answers other than
 * the exit's come on the main thread.
 */
public class SharkOpenPlatform {
    /** The pay state of an order the player did not pay. */
    public static final int PAY_UNPAID = 3;

    private static final SharkOpenPlatform INSTANCE = new SharkOpenPlatform();
    private static final AtomicInteger accounts = new AtomicInteger(7000);

    private final Handler main = new Handler(Looper.getMainLooper());

    public static SharkOpenPlatform getInstance() {
        return INSTANCE;
    }

    public void onUserAgreed(Activity activity) {
    }

    public void login(Activity activity, final OnLoginProcessListener listener) {
        final SharkAccountInfo account = new SharkAccountInfo(String.valueOf(accounts.incrementAndGet()),
                UUID.randomUUID().toString().replace("-", ""));
        main.post(() -> listener.finishLoginProcess(0, account));
    }

    public void uniPay(Activity activity, SharkBuyInfo buyInfo, final OnPayProcessListener listener) {
        main.post(() -> listener.finishPayProcess(PAY_UNPAID));
    }

    public void submitRoleInfo(Activity activity, GameRoleInfo roleInfo) {
    }

    public void appExit(Activity activity, OnExitListener listener) {
        listener.onExit(2);
    }
}
