/*
 * Stand-in for the vendor SDK of package com.xiaomi.gamecenter.sdk (not the vendor's code),
 * written from its callers here. Its start-up ends at once and says so; sign-in answers 0 with an
 * account (uid, session id) it makes for that login; payment answers unpaid (-18004, the player
 * did not pay). These answers come on the main thread; the exit dialog answers at once that the
 * player quits (10001).
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    private static final MiCommplatform instance = new MiCommplatform();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AtomicInteger logins = new AtomicInteger();

    public static MiCommplatform getInstance() {
        return instance;
    }

    /** The app's start-up of the SDK; the listener hears when it has ended. */
    public void init(Context context, final OnInitProcessListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.finishInitProcess();
            }
        });
    }

    public void onUserAgreed(Activity activity) {
        Log.d(TAG, "onUserAgreed");
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        final MiAccountInfo account = new MiAccountInfo(String.valueOf(3000000 + logins.incrementAndGet()),
                UUID.randomUUID().toString().replace("-", ""));
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.finishLoginProcess(0, account);
            }
        });
    }

    /** Nothing can be paid here: the order comes back unpaid, as when the player does not pay. */
    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        Log.d(TAG, "miUniPay " + buyInfo);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.finishPayProcess(-18004);
            }
        });
    }

    /** The exit dialog: the player quits. */
    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(10001);
    }
}
