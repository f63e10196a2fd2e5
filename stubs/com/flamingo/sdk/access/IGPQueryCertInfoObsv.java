package com.flamingo.sdk.access;

/**
 * Stand-in for the GuoPan channel SDK's real-name query observer (not the vendor's code).
 */
public interface IGPQueryCertInfoObsv {
    void onQueryCertInfoFinish(GPQueryCertResult result, GPQueryCertInfo info);
}
