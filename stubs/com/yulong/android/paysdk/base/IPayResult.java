package com.yulong.android.paysdk.base;

import com.yulong.android.paysdk.base.common.CoolPayResult;

/**
 * Stand-in for the Coolpad pay SDK's result listener (not the vendor's code).
 */
public interface IPayResult {
    void onResult(CoolPayResult result);
}
