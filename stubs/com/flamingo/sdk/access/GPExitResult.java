package com.flamingo.sdk.access;

/**
 * Stand-in for the GuoPan channel SDK's exit result: 1 the player quits (not the vendor's code).
 */
public class GPExitResult {
    public int mResultCode;
}
