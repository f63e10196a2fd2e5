package com.yulong.android.paysdk.base.common;

/**
 * Stand-in for the Coolpad pay SDK's pay result (not the vendor's code): a status (0 paid) and a
 * message.
 */
public class CoolPayResult {
    private final int status;
    private final String result;

    public CoolPayResult(int status, String result) {
        this.status = status;
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    public int getResultStatus() {
        return status;
    }
}
