package com.flamingo.sdk.access;

/**
 * Stand-in for the GuoPan channel SDK's pay observer (not the vendor's code).
 */
public interface IGPPayObsv {
    void onPayFinish(GPPayResult result);
}
