package com.flamingo.sdk.access;

/**
 * Stand-in for the GuoPan channel SDK's login observer (not the vendor's code).
 */
public interface IGPUserObsv {
    void onFinish(GPUserResult result);
}
