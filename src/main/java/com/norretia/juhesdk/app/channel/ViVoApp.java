/*
 * Delegate that reads the app id through JuHeToolUtils and initializes VivoUnionSDK with the
 * stored application context during onCreate. attachBaseContext only logs, the other hooks are
 * empty, and checkedPermission always returns true.
 */
package com.norretia.juhesdk.app.channel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.norretia.juhesdk.app.JuHeApplication;
import com.norretia.juhesdk.interfaces.IAppApi;
import com.norretia.juhesdk.utils.JuHeToolUtils;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class ViVoApp implements IAppApi {
    @Override
    public void initApp() {
        // Whatever getJuHeString returns is passed to initSdk without any check, so a missing or
        // empty id is not caught here.
        String appId = JuHeToolUtils.getJuHeString("VIVO_APPID");
        // false:表示不直接连接到测试环境
        // true:表示直接连接到测试环境
        VivoUnionSDK.initSdk(JuHeApplication.getContextObject(), appId, false);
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
