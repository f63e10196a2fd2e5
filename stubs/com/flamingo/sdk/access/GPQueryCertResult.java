package com.flamingo.sdk.access;

/**
 * Stand-in for the GuoPan channel SDK's real-name query result: 0 answered (not the vendor's code).
 */
public class GPQueryCertResult {
    public int mErrCode;
}
