/*
 * Delegate with no SDK work. Only attachBaseContext writes a log line; initApp and the other hooks
 * are empty, and checkedPermission always returns true.
 */
package com.norretia.juhesdk.app.channel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.norretia.juhesdk.interfaces.IAppApi;

public class YoFiApp implements IAppApi {
    @Override
    public void initApp() {

    }

    @Override
    public void attachBaseContext(Context base) {
        // Called from JuHeApplication.attachBaseContext, before onCreate has stored the static
        // context.
        Log.v("YoFiApp","attachBaseContext");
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
