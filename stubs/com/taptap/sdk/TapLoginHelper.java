// Stand-in for the com.taptap.sdk vendor login SDK, not the vendor's code. init keeps the client id
// for the running app; startTapLogin answers the registered callback on the main thread: with an
// access token made for that login once init has run with a client id, else with an error.
package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class TapLoginHelper {
    /** The error code of a login before init (or with no client id). */
    public static final int ERROR_NOT_INITIALIZED = 1;

    private static Context ready;
    private static TapLoginResultCallback callback;

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken accessToken);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }

    public static void init(Activity activity, String clientId, LoginSdkConfig config) {
        ready = clientId == null || clientId.isEmpty() ? null : activity.getApplicationContext();
    }

    public static void registerLoginCallback(TapLoginResultCallback resultCallback) {
        callback = resultCallback;
    }

    public static void startTapLogin(Activity activity, String[] permissions) {
        final TapLoginResultCallback cb = callback;
        if (ready != activity.getApplicationContext()) {
            post(() -> cb.onLoginError(new AccountGlobalError(ERROR_NOT_INITIALIZED, "not initialized")));
            return;
        }
        final AccessToken token = new AccessToken(random(), random(), random());
        post(() -> cb.onLoginSuccess(token));
    }

    public static void logout() {
        System.out.println("[tap-login] logout");
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
