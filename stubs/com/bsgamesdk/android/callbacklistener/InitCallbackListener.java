// Stand-in for the channel SDK of com.bsgamesdk.android (channel 15), not the vendor's code: the init result.
package com.bsgamesdk.android.callbacklistener;

public interface InitCallbackListener {
    void onSuccess();

    void onFailed();
}
