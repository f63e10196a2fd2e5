package com.ld.sdk.account.api;

/**
 * Stand-in for the LD player SDK's init callback (not the vendor's code).
 */
public interface InitCallBack {
    void callback(int code, String desc);
}
