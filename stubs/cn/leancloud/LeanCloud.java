// Stand-in for the cn.leancloud push SDK (not served here), not the vendor's code: initialize
// keeps the app's settings for the installation it saves; no network.
package cn.leancloud;

import android.content.Context;

public class LeanCloud {
    static Context context;
    static String appId;

    public static void setLogLevel(LCLogger.Level level) {
    }

    public static void initialize(Context ctx, String id, String clientToken, String serverUrl) {
        context = ctx.getApplicationContext();
        appId = id;
    }
}
