package com.blackshark.gamecenter.sdk;

/**
 * Stand-in for the Black Shark game-center SDK's pay listener (not the vendor's code): state 0 is
 * paid.
 */
public interface OnPayProcessListener {
    void finishPayProcess(int state);
}
