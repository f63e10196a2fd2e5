/*
 * Stand-in for the vendor SDK of package com.tencent.ysdk.api (not the vendor's code), written
 * from its callers here. Sign-in on QQ or WeChat answers the user listener with flag 0 and an
 * account (open id, login token, pay token, pf key) it makes for that login; buying answers
 * unpaid (ret 0, payState 1: the player did not pay). Answers come on the main thread; the
 * anti-addiction, crash and role reports have nothing behind them here.
 */
package com.tencent.ysdk.api;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

public class YSDKApi {
    private static final String TAG = "YSDKApi";
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static UserListener userListener;

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void login(ePlatform platform) {
        final UserLoginRet ret = new UserLoginRet(platform == ePlatform.QQ ? 1 : 2,
                id(), id(), id(), "ysdk_" + platform.name().toLowerCase(), id());
        main.post(new Runnable() {
            @Override
            public void run() {
                if (userListener != null) {
                    userListener.OnLoginNotify(ret);
                }
            }
        });
    }

    /** Nothing can be paid here: the purchase comes back unpaid, as when the player does not pay. */
    public static void buyGoods(String zoneId, String goodsTokenUrl, byte[] picture, String unused, final PayListener listener) {
        Log.d(TAG, "buyGoods zoneId=" + zoneId + " goodsTokenUrl=" + goodsTokenUrl + " picture=" + picture.length + " bytes");
        final PayRet ret = new PayRet();
        ret.ret = 0;
        ret.payState = 1;
        ret.msg = "用户未支付";
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.OnPayNotify(ret);
            }
        });
    }

    public static void reportGameRoleInfo(String serverId, String serverName, String roleId, String roleName,
                                          long timestamp, int level, long guildId, String guildName) {
        Log.d(TAG, "reportGameRoleInfo " + serverId + " " + roleId + " " + roleName + " level " + level);
    }

    public static void setBuglyListener(BuglyListener listener) {
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
    }

    public static void setAntiAddictLogEnable(boolean enable) {
    }

    public static void setAntiAddictGameStart() {
    }

    public static void setAntiAddictGameEnd() {
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static String id() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
