package com.blackshark.gamecenter.sdk;

import com.blackshark.gamecenter.sdk.entry.SharkAccountInfo;

/**
 * Stand-in for the Black Shark game-center SDK's login listener (not the vendor's code): state 0
 * with the signed-in account.
 */
public interface OnLoginProcessListener {
    void finishLoginProcess(int state, SharkAccountInfo accountInfo);
}
