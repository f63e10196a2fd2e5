package com.yulong.android.paysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.yulong.android.paysdk.base.IPayResult;
import com.yulong.android.paysdk.base.common.CoolPayResult;
import com.yulong.android.paysdk.base.common.CoolYunAccessInfo;
import com.yulong.android.paysdk.base.common.PayInfo;

/**
 * Stand-in for the Coolpad pay SDK (not the vendor's code). createCoolpayApi gives a pay client
 * for a configured app id (none for an empty one); startPay answers on the main thread that the
 * order was not paid (status {@link #UNPAID}).
 */
public class CoolpayApi {
    /** The result status of an order the player did not pay. */
    public static final int UNPAID = 2;

    public static CoolpayApi createCoolpayApi(Activity activity, String appId) {
        return appId == null || appId.isEmpty() ? null : new CoolpayApi();
    }

    public void startPay(Activity activity, PayInfo payInfo, CoolYunAccessInfo account, final IPayResult result,
                         int type, int orientation) {
        new Handler(Looper.getMainLooper()).post(() -> result.onResult(new CoolPayResult(UNPAID, "订单未支付")));
    }

    public void onPayResult(int requestCode, int resultCode, Intent data) {
    }
}
