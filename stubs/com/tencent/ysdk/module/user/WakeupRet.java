/*
 * Stand-in for the vendor SDK of package com.tencent.ysdk.module.user (not the vendor's code): a
 * wake-up by another app (never sent here).
 */
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int errorCode;
}
