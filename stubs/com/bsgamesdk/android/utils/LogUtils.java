// Stand-in for the channel SDK of com.bsgamesdk.android (channel 15), not the vendor's code: a debug log line.
package com.bsgamesdk.android.utils;

import android.util.Log;

public class LogUtils {
    public static void d(String msg) {
        Log.d("BSGameSdk", msg);
    }
}
