/*
 * Builds an AppInfo from string resources read through JuHeToolUtils and initializes GameSdk with
 * it during onCreate. The SDK reports the outcome through a callback, which shows a short toast
 * for either success or failure. attachBaseContext only logs, the other hooks are empty, and
 * checkedPermission always returns true.
 */
package com.norretia.juhesdk.app.channel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.nubia.nbgame.sdk.GameSdk;
import cn.nubia.nbgame.sdk.entities.AppInfo;
import cn.nubia.nbgame.sdk.interfaces.CallbackListener;

import com.norretia.juhesdk.app.JuHeApplication;
import com.norretia.juhesdk.interfaces.IAppApi;
import com.norretia.juhesdk.utils.JuHeToolUtils;

public class NubiaApp implements IAppApi {
    @Override
    public void initApp() {
        String appId = JuHeToolUtils.getJuHeString("NUBIA_APPID");
        String appKey = JuHeToolUtils.getJuHeString("NUBIA_APPKEY");
        String orientation = JuHeToolUtils.getOrientation();
        AppInfo appInfo = new AppInfo();
        // appId and orientation must be numeric strings. A missing or non-numeric value makes
        // parseInt throw, and nothing here catches it, so the exception escapes onCreate and
        // startup fails.
        appInfo.setAppId(Integer.parseInt(appId));
        appInfo.setAppKey(appKey);
        appInfo.setOrientation(Integer.parseInt(orientation));
        // application中初始化SDK
        GameSdk.initSdk(JuHeApplication.getContextObject(), appInfo, new CallbackListener<Bundle>() {
            @Override
            public void callback(int code, Bundle bundle) {
                String tempSessionId = bundle.getString("tempSessionId");
                String serverTime = bundle.getString("serverTime");
                String errorDescription = bundle.getString("errorDescription");
                // Only code 0 counts as success; any other code, positive or negative, selects the
                // failure text.
                String  resultText = code == 0 ? "sdk初始化成功" : "sdk初始化失败";
                Toast.makeText(JuHeApplication.getContextObject(), resultText, Toast.LENGTH_SHORT).show();
            }
        });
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
