// Stand-in for the com.yofi.sdk vendor SDK, not the vendor's code: the login listener, which also
// hears the logout of the account it signed in.
package com.yofi.sdk;

public interface OnLoginCallback {
    void onLoginSuccess(String result);

    void onLoginFailed(int code);

    void onLogoutSuccess(String result);

    void onHaveNewMessages();

    void onTapTapMomentMessage(boolean show);
}
