// Stand-in for the com.meizu.gamesdk vendor game SDK, not the vendor's code: the floating game bar,
// which follows the activity's life and shows nothing here.
package com.meizu.gamesdk.online.core;

import android.app.Activity;

public class MzGameBarPlatform {
    public MzGameBarPlatform(Activity activity, int position) {
    }

    public void onActivityCreate() {
    }

    public void onActivityPause() {
    }

    public void onActivityResume() {
    }

    public void onActivityDestroy() {
    }
}
