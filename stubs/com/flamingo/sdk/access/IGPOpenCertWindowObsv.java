package com.flamingo.sdk.access;

/**
 * Stand-in for the GuoPan channel SDK's real-name window observer (not the vendor's code).
 */
public interface IGPOpenCertWindowObsv {
    void onOpenCertWindowFinish(GPOpenCertWindowResult result);
}
