// Stand-in for the channel SDK of com.gionee.* (channel 6), not the vendor's code: the billing result.
package com.gionee.gamesdk.floatwindow;

public interface GamePayCallBack {
    void onCreateOrderSuccess(String order);

    void onPaySuccess();

    void onPayFail(Exception exception);
}
