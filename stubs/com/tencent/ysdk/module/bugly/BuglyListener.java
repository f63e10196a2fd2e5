/*
 * Stand-in for the vendor SDK of package com.tencent.ysdk.module.bugly (not the vendor's code):
 * asks the game for extra crash data (never asked here).
 */
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    String OnCrashExtMessageNotify();

    byte[] OnCrashExtDataNotify();
}
