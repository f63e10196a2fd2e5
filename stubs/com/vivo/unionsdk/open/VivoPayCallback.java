/*
 * Stand-in for the vendor SDK of package com.vivo.unionsdk.open (not the vendor's code): hears
 * the result of a payment.
 */
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(int resultCode, OrderResultInfo info);
}
