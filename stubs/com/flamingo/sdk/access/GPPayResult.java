package com.flamingo.sdk.access;

/**
 * Stand-in for the GuoPan channel SDK's pay result: 0 paid (not the vendor's code).
 */
public class GPPayResult {
    /** The code of an order the player did not pay. */
    public static final int UNPAID = 2;

    public int mErrCode;

    @Override
    public String toString() {
        return "GPPayResult{mErrCode=" + mErrCode + (mErrCode == UNPAID ? ", 订单未支付}" : "}");
    }
}
