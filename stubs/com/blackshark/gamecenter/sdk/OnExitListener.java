package com.blackshark.gamecenter.sdk;

/**
 * Stand-in for the Black Shark game-center SDK's exit listener (not the vendor's code): the
 * answer of the exit dialog, 2 when the player quits.
 */
public interface OnExitListener {
    void onExit(int code);
}
