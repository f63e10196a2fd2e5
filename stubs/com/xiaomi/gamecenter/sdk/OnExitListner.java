/*
 * Stand-in for the vendor SDK of package com.xiaomi.gamecenter.sdk (not the vendor's code): hears
 * the player's choice in the exit dialog.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
