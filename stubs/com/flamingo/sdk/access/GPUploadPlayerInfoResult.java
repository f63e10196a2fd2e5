package com.flamingo.sdk.access;

/**
 * Stand-in for the GuoPan channel SDK's role report result (not the vendor's code).
 */
public class GPUploadPlayerInfoResult {
}
