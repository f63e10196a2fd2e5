/*
 * Stand-in for the vendor SDK of package com.bun.miitmdid.core (not the vendor's code): loads the
 * advertising-id library, which here has nothing to load.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
