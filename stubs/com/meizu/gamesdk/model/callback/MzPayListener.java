// Stand-in for the com.meizu.gamesdk vendor game SDK, not the vendor's code: the pay result listener.
package com.meizu.gamesdk.model.callback;

import android.os.Bundle;

public interface MzPayListener {
    void onPayResult(int code, Bundle info, String msg);
}
