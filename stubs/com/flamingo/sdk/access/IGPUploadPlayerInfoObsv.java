package com.flamingo.sdk.access;

/**
 * Stand-in for the GuoPan channel SDK's role report observer (not the vendor's code).
 */
public interface IGPUploadPlayerInfoObsv {
    void onUploadFinish(GPUploadPlayerInfoResult result);
}
