package com.norretia.juhesdk.app.channel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.norretia.juhesdk.interfaces.IAppApi;

/**
 * Channel 17: every hook is empty, since its SDK needs nothing at application level, and
 * checkedPermission always passes.
 */
public class HeiShaApp implements IAppApi {
    @Override
    public void initApp() {

    }

    @Override
    public void attachBaseContext(Context base) {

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
