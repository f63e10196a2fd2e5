// Stand-in for the channel SDK of com.netease.yofun.external (channel 19), not the vendor's code: what the SDK
// tells the game: a sign-in's account, and a payment's result (code 0: paid).
package com.netease.yofun.external;

public interface HubAction {
    void onLoginSuccess(String uid, String token);

    void onPayResult(int code, String msg);
}
