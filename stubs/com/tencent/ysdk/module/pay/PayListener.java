/*
 * Stand-in for the vendor SDK of package com.tencent.ysdk.module.pay (not the vendor's code):
 * hears the result of a purchase.
 */
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
