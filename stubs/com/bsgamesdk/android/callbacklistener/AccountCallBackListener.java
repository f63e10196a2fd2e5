// Stand-in for the channel SDK of com.bsgamesdk.android (channel 15), not the vendor's code: the account-invalid notice.
package com.bsgamesdk.android.callbacklistener;

public interface AccountCallBackListener {
    void onAccountInvalid();
}
