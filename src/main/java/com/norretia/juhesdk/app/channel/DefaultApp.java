/*
 * Delegate that performs no SDK work. initApp and attachBaseContext only write verbose log lines,
 * the other hooks are empty, and checkedPermission always returns true.
 */
package com.norretia.juhesdk.app.channel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.norretia.juhesdk.interfaces.IAppApi;

public class DefaultApp implements IAppApi {
    @Override
    public void initApp() {
        // Logged during JuHeApplication.onCreate, so this line in the log shows that this delegate
        // was the one chosen.
        Log.v("juheApplicaton","juheApplicaton init succcess");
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
