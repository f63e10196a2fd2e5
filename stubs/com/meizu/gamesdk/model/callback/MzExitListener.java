// Stand-in for the com.meizu.gamesdk vendor game SDK, not the vendor's code: the exit dialog's listener.
package com.meizu.gamesdk.model.callback;

public interface MzExitListener {
    void callback(int code, String msg);
}
