// Stand-in for the channel SDK of cn.m4399.operate (channel 16), not the vendor's code: init starts a
// session with nobody signed in and answers success, sign-in and account switch answer with an
// account they make for that sign-in, logout tells the init listener, recharge answers that the
// order is unpaid, the quit dialog answers that the player quits.
package cn.m4399.operate;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class OperateCenter {
    /** The recharge result code for an order that was not paid. */
    private static final int RECHARGE_UNPAID = 2;
    private static final OperateCenter instance = new OperateCenter();
    private static final AtomicInteger uids = new AtomicInteger(4399000);
    private OnInitGloabListener initListener;
    private User user;

    public interface OnInitGloabListener {
        void onInitFinished(boolean isSuccess, User user);

        void onUserAccountLogout(boolean fromUserCenter);

        void onSwitchUserAccountFinished(boolean fromUserCenter, User user);
    }

    public interface OnLoginFinishedListener {
        void onLoginFinished(boolean isSuccess, int resultCode, User user);
    }

    public interface OnRechargeFinishedListener {
        void onRechargeFinished(boolean isSuccess, int resultCode, String msg);
    }

    public interface OnQuitGameListener {
        void onQuitGame(boolean isQuit);
    }

    public static OperateCenter getInstance() {
        return instance;
    }

    public void setConfig(OperateCenterConfig config) {
    }

    public void init(Activity activity, final OnInitGloabListener listener) {
        initListener = listener;
        user = null;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitFinished(true, new User(null, null));
            }
        });
    }

    public boolean isLogin() {
        return user != null;
    }

    public void login(Activity activity, final OnLoginFinishedListener listener) {
        final User u = new User(UUID.randomUUID().toString().replace("-", ""), String.valueOf(uids.incrementAndGet()));
        user = u;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLoginFinished(true, 0, u);
            }
        });
    }

    public void switchAccount(Activity activity, OnLoginFinishedListener listener) {
        login(activity, listener);
    }

    public void logout() {
        user = null;
        final OnInitGloabListener listener = initListener;
        if (listener != null) post(new Runnable() {
            @Override
            public void run() {
                listener.onUserAccountLogout(false);
            }
        });
    }

    public void setServer(String serverId) {
    }

    public void recharge(Activity activity, final int amount, final String orderId, String productName,
                         final OnRechargeFinishedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRechargeFinished(false, RECHARGE_UNPAID, "order " + orderId + " (" + amount + ") unpaid");
            }
        });
    }

    public void shouldQuitGame(Activity activity, OnQuitGameListener listener) {
        listener.onQuitGame(true);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
