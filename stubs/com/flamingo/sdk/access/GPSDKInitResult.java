package com.flamingo.sdk.access;

/**
 * Stand-in for the GuoPan channel SDK's init result: 0 ready (not the vendor's code).
 */
public class GPSDKInitResult {
    public int mInitErrCode;
}
