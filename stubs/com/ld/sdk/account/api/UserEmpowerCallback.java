package com.ld.sdk.account.api;

/**
 * Stand-in for the LD player SDK's consent callback (not the vendor's code).
 */
public interface UserEmpowerCallback {
    void callback(boolean agreed);
}
