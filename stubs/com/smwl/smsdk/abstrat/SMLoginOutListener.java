// Stand-in for the channel SDK of com.smwl.smsdk (channel 28), not the vendor's code: the exit dialog's answer.
package com.smwl.smsdk.abstrat;

public interface SMLoginOutListener {
    void loginOutSuccess();

    void loginOutCancel();

    void loginOutFail(String message);
}
