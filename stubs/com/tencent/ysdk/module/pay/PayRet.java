/*
 * Stand-in for the vendor SDK of package com.tencent.ysdk.module.pay (not the vendor's code): the
 * result of a purchase.
 */
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret;
    public int payState;
    public int flag;
    public String msg;

    @Override
    public String toString() {
        return "ret=" + ret + " payState=" + payState + " flag=" + flag + " msg=" + msg;
    }
}
