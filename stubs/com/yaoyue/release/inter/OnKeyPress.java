package com.yaoyue.release.inter;

/**
 * Stand-in for the YouXiFan channel SDK's back-key listener (not the vendor's code): called when
 * the player chooses to quit.
 */
public interface OnKeyPress {
    void exitGame();
}
