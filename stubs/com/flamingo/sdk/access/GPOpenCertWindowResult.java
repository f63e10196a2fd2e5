package com.flamingo.sdk.access;

/**
 * Stand-in for the GuoPan channel SDK's real-name window result: 0 certified (not the vendor's code).
 */
public class GPOpenCertWindowResult {
    public int mErrCode;
}
