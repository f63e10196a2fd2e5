package com.ld.sdk.account.api;

/**
 * Stand-in for the LD player SDK's exit callback (not the vendor's code).
 */
public interface ExitCallBack {
    void onFinish(int status, String message);
}
