// Stand-in for the channel SDK of com.bsgamesdk.android (channel 15), not the vendor's code: the exit answer.
package com.bsgamesdk.android.callbacklistener;

public interface ExitCallbackListener {
    void onExit();
}
