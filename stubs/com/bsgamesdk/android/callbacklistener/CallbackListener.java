// Stand-in for the channel SDK of com.bsgamesdk.android (channel 15), not the vendor's code: a sign-in or logout result.
package com.bsgamesdk.android.callbacklistener;

import android.os.Bundle;

public interface CallbackListener {
    void onSuccess(Bundle bundle);

    void onFailed(BSGameSdkError error);

    void onError(BSGameSdkError error);
}
