package com.flamingo.sdk.access;

/**
 * Stand-in for the GuoPan channel SDK's account event observer (not the vendor's code).
 */
public interface IGPSDKInnerEventObserver {
    void onSdkLogout();

    void onSdkSwitchAccount();
}
