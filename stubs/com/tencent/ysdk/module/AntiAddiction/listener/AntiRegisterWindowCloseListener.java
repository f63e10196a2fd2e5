/*
 * Stand-in for the vendor SDK of package com.tencent.ysdk.module.AntiAddiction.listener (not the
 * vendor's code): hears that the real-name window closed (never shown here).
 */
package com.tencent.ysdk.module.AntiAddiction.listener;

public interface AntiRegisterWindowCloseListener {
    void onWindowClose();
}
