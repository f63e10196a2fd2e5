package com.norretia.juhesdk.sdk;

/**
 * Result of init, pay, getServerState and the splash channel init.
 */
public interface IFlashCallback {
    void onSuccess(String message);

    void onFailed(int code, String msg);
}
