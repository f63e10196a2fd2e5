/*
 * Stand-in for the vendor SDK of package com.baidu.gamesdk (not the vendor's code): hears that
 * the player chose to leave in the exit dialog.
 */
package com.baidu.gamesdk;

public interface OnGameExitListener {
    void onGameExit();
}
