package com.flamingo.sdk.access;

/**
 * Stand-in for the GuoPan channel SDK's API callback (not the vendor's code).
 */
public interface Callback {
    void onCallBack(IGPApi api);
}
