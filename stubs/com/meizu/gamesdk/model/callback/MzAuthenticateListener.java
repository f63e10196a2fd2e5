// Stand-in for the com.meizu.gamesdk vendor game SDK, not the vendor's code: the listener for its
// real-name check, which the stand-in never runs.
package com.meizu.gamesdk.model.callback;

public interface MzAuthenticateListener {
    void onAuthenticateIDResult(int code, String msg);
}
