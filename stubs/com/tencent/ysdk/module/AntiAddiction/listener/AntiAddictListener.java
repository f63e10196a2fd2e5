/*
 * Stand-in for the vendor SDK of package com.tencent.ysdk.module.AntiAddiction.listener (not the
 * vendor's code): hears play-time and login limits (none are set here).
 */
package com.tencent.ysdk.module.AntiAddiction.listener;

import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

public interface AntiAddictListener {
    void onTimeLimitNotify(AntiAddictRet ret);

    void onLoginLimitNotify(AntiAddictRet ret);
}
