/*
 * Stand-in for the vendor SDK of package com.xiaomi.gamecenter.sdk (not the vendor's code): hears
 * the result of a payment.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
