/*
 * Starts the Xiaomi game-center SDK with the application context when the app initializes. The
 * SDK's init-finished listener then raises the static flag. Only attachBaseContext does anything
 * else, and it just writes a verbose log line.
 */
package com.norretia.juhesdk.app.channel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.norretia.juhesdk.app.JuHeApplication;
import com.norretia.juhesdk.interfaces.IAppApi;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;

/**
 * Channel 14: initApp starts the Mi SDK; MiImp holds the splash until miSplashEnd turns true, when
 * that start-up has ended.
 */
public class MiApp implements IAppApi {
    /**
     * Static, so one value is shared by the whole process; nothing here ever sets it back to false
     * once it is true.
     */
    public static boolean miSplashEnd = false;

    @Override
    public void initApp() {
        // The application-wide context from JuHeApplication is passed, so the SDK's init is tied
        // to no single activity.
        MiCommplatform.getInstance().init(JuHeApplication.getContextObject(), new OnInitProcessListener() {
            @Override
            public void finishInitProcess() {
                // The listener has no failure branch, so the flag stays false until the SDK
                // reports that its init process has finished.
                miSplashEnd = true;
            }
        });
    }

    @Override
    public void attachBaseContext(Context base) {
        Log.v("xiaomi","attachBaseContext");
    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void loadLib() {

    }

    @Override
    public boolean checkedPermission(Activity activity) {
        return true;
    }
}
