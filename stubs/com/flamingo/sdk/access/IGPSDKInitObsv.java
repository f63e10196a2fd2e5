package com.flamingo.sdk.access;

/**
 * Stand-in for the GuoPan channel SDK's init observer (not the vendor's code).
 */
public interface IGPSDKInitObsv {
    void onInitFinish(GPSDKInitResult result);
}
