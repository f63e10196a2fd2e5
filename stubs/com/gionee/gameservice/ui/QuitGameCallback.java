// Stand-in for the channel SDK of com.gionee.* (channel 6), not the vendor's code: the quit dialog's answer.
package com.gionee.gameservice.ui;

public interface QuitGameCallback {
    void onQuit();

    void onCancel();
}
