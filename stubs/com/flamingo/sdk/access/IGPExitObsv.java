package com.flamingo.sdk.access;

/**
 * Stand-in for the GuoPan channel SDK's exit observer (not the vendor's code).
 */
public interface IGPExitObsv {
    void onExitFinish(GPExitResult result);
}
