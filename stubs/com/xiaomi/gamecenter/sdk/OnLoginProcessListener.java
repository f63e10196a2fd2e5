/*
 * Stand-in for the vendor SDK of package com.xiaomi.gamecenter.sdk (not the vendor's code): hears
 * the result of a sign-in.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo account);
}
