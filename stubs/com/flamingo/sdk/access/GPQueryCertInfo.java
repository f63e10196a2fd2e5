package com.flamingo.sdk.access;

/**
 * Stand-in for the GuoPan channel SDK's real-name state of the signed-in account (not the vendor's code).
 */
public class GPQueryCertInfo {
    public boolean mHasCertified;
}
