/*
 * Delegate whose only work is calling BSGameSdk.initFloat with the stored application context
 * during onCreate. attachBaseContext just logs, the other hooks are empty, and checkedPermission
 * always returns true.
 */
package com.norretia.juhesdk.app.channel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.bsgamesdk.android.BSGameSdk;
import com.norretia.juhesdk.app.JuHeApplication;
import com.norretia.juhesdk.interfaces.IAppApi;

public class BiLiBiLiApp implements IAppApi {
    @Override
    public void initApp() {
        // Runs from JuHeApplication.onCreate after the static context has been assigned, so
        // getContextObject is not null here.
        BSGameSdk.initFloat(JuHeApplication.getContextObject());
    }

    @Override
    public void attachBaseContext(Context base) {
        Log.v("baidu","attachBaseContext");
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
