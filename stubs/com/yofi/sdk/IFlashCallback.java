// Stand-in for the com.yofi.sdk vendor SDK, not the vendor's code: the result listener of its
// init, pay and server-state calls, with the two answers the channel classes override.
package com.yofi.sdk;

public interface IFlashCallback {
    void onSuccess(String result);

    void onFailed(int code);
}
