package com.ld.sdk.account.api;

/**
 * Stand-in for the LD player SDK's login callback (not the vendor's code).
 */
public interface LoginCallBack {
    void callback(int code, String uid, String timestamp, String sign, String desc);
}
