/*
 * Stand-in for the vendor SDK of package com.xiaomi.gamecenter.sdk (not the vendor's code): hears
 * that the SDK's start-up has ended.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnInitProcessListener {
    void finishInitProcess();
}
