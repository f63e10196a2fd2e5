package com.flamingo.sdk.access;

/**
 * Stand-in for the GuoPan channel SDK's login result: 0 signed in, 1 failed (not the vendor's code).
 */
public class GPUserResult {
    public int mErrCode;
    public String mExt;
}
