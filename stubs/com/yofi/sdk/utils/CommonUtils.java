// Stand-in for the com.yofi.sdk vendor SDK, not the vendor's code: the app's label as its name.
package com.yofi.sdk.utils;

import android.content.Context;

public class CommonUtils {
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
