/*
 * Delegate that, during onCreate, hands the application to BDGameSDK and then initializes
 * JLibrary. attachBaseContext only logs, the remaining hooks are empty, and checkedPermission
 * always returns true.
 */
package com.norretia.juhesdk.app.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.bun.miitmdid.core.JLibrary;
import com.norretia.juhesdk.app.JuHeApplication;
import com.norretia.juhesdk.interfaces.IAppApi;

public class BaiDuApp implements IAppApi {
    @Override
    public void initApp() {
        // The cast depends on the stored context being the Application instance, which is set in
        // onCreate just before initApp is called.
        BDGameSDK.initApplication((Application) JuHeApplication.getContextObject());
        // A failure in InitEntry is printed and swallowed, so the BDGameSDK call above stands and
        // startup continues.
        try {
            JLibrary.InitEntry(JuHeApplication.getContextObject());
        } catch (Exception e) {
            e.printStackTrace();
        }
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
