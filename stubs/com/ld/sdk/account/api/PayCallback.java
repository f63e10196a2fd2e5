package com.ld.sdk.account.api;

/**
 * Stand-in for the LD player SDK's pay callback (not the vendor's code).
 */
public interface PayCallback {
    void callback(int code, String uid, String sign, String timestamp, String desc);
}
