/*
 * Stand-in for the vendor SDK of package com.vivo.unionsdk.open (not the vendor's code): hears
 * the player's choice in the exit dialog.
 */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitConfirm();

    void onExitCancel();
}
