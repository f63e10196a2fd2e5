// Stand-in for the com.yofi.sdk vendor SDK, not the vendor's code: reads a string resource of the
// app by name, "" when there is none.
package com.yofi.sdk.utils;

import android.content.Context;

public class ResUtils {
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
