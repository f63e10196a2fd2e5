package com.ld.sdk.account.api;

/**
 * Stand-in for the LD player SDK's enter-game callback (not the vendor's code).
 */
public interface EntryCallback {
    void callback(int code, String desc);
}
