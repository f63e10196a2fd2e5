// Stand-in for the channel SDK of com.gionee.* (channel 6), not the vendor's code: init has nothing
// to do here, sign-in answers with an account it makes for that login, the quit dialog answers that the
// player quits.
package com.gionee.gamesdk.floatwindow;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.gionee.gameservice.ui.QuitGameCallback;
import com.gionee.gsp.GnEFloatingBoxPositionModel;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class GamePlatform {
    private static final AtomicInteger players = new AtomicInteger();

    public interface LoginListener {
        void onSuccess(AccountInfo accountInfo);

        void onCancel();

        void onError(Object error);
    }

    public static void init(Activity activity, String key, GnEFloatingBoxPositionModel position) {
    }

    public static void loginAccount(Activity activity, boolean autoLogin, final LoginListener listener) {
        final AccountInfo account = new AccountInfo();
        int n = players.incrementAndGet();
        account.mToken = UUID.randomUUID().toString();
        account.mPlayerId = "P" + (System.currentTimeMillis() % 100000) + n;
        account.mUserId = "U" + UUID.randomUUID().toString().substring(0, 8);
        account.mNickName = "amigo" + n;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(account);
            }
        });
    }

    public static void quitGame(Activity activity, QuitGameCallback callback) {
        callback.onQuit();
    }
}
