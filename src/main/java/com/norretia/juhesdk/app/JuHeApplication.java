/*
 * Picks a channel-specific IAppApi delegate from a numeric string resource and forwards the
 * Application lifecycle callbacks to it. attachBaseContext must run first, because it creates the
 * delegate. onCreate then stores the application context in a static field, which the delegates
 * read through getContextObject.
 */
package com.norretia.juhesdk.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;

import com.norretia.juhesdk.interfaces.IAppApi;
import com.norretia.juhesdk.sdk.SDKLoader;

public class JuHeApplication extends Application {
    IAppApi iAppApi;
    /**
     * Stays null until onCreate runs, so delegate code called from attachBaseContext cannot rely
     * on getContextObject.
     */
    private static Context context;
    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        iAppApi.initApp();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        // getIdentifier returns 0 when the resource is absent, and getString then throws. A
        // non-numeric value makes parseInt throw. Either case aborts startup. A value of "3" is
        // passed to getApp as 3.
        String channel = base.getResources()
                .getString(base.getResources().getIdentifier("JUHE_CHANNEL", "string", base.getPackageName()));
        iAppApi = SDKLoader.instance().getApp(Integer.parseInt(channel));
        iAppApi.attachBaseContext(this);
    }
    public static Context getContextObject(){
        return context;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        iAppApi.onConfigurationChanged(newConfig);
    }
    @Override
    public void onTerminate() {
        super.onTerminate();
        iAppApi.onTerminate();
    }

    public void loadLib() {
        iAppApi.loadLib();
    }
}
