// Stand-in for the channel SDK of com.smwl.smsdk (channel 28), not the vendor's code: the init result.
package com.smwl.smsdk.abstrat;

public interface SMInitListener {
    void onSuccess();

    void onFail(String message);
}
