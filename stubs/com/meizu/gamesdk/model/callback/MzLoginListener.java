// Stand-in for the com.meizu.gamesdk vendor game SDK, not the vendor's code: the login result listener.
package com.meizu.gamesdk.model.callback;

import com.meizu.gamesdk.model.model.MzAccountInfo;

public interface MzLoginListener {
    void onLoginResult(int code, MzAccountInfo info, String msg);
}
