package com.norretia.juhesdk.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application-level hooks of a channel, picked by SDKLoader.getApp from JUHE_CHANNEL and run by
 * JuHeApplication; checkedPermission is asked by the splash before its timer starts.
 */
public interface IAppApi {
    void initApp();

    void attachBaseContext(Context base);

    void onTerminate();

    void onConfigurationChanged(Configuration newConfig);

    void loadLib();

    boolean checkedPermission(Activity activity);
}
