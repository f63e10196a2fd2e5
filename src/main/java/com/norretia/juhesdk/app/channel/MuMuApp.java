/*
 * Delegate that forwards both application startup steps to the Api singleton. It calls
 * applicationAttach from attachBaseContext and then applicationCreate from onCreate, the order in
 * which Android delivers those callbacks.
 */
package com.norretia.juhesdk.app.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.norretia.juhesdk.app.JuHeApplication;
import com.norretia.juhesdk.interfaces.IAppApi;
import com.netease.yofun.external.Api;

public class MuMuApp implements IAppApi {
    @Override
    public void initApp() {
        Api.getInstance().applicationCreate((Application) JuHeApplication.getContextObject());
    }

    @Override
    public void attachBaseContext(Context base) {
        // The cast succeeds because JuHeApplication passes itself here rather than the raw base
        // context. getContextObject would still return null at this point.
        Api.getInstance().applicationAttach((Application) base);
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
