// Stand-in for the channel SDK of com.smwl.smsdk (channel 28), not the vendor's code: the billing result.
package com.smwl.smsdk.abstrat;

public interface SMPayListener {
    void onPaySuccess(Object result);

    void onPayCancell(Object result);

    void onPayFailed(Object result);
}
