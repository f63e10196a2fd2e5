package com.norretia.juhesdk.sdk;

/**
 * Login result (a JSON text with userName and userId on success) and later logout events.
 */
public interface OnLoginCallback {
    void onLoginSuccess(String result);

    void onLoginFailed(int code, String msg);

    void onLogoutSuccess(String result);

    void onHaveNewMessages();
}
