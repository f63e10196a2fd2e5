/*
 * Stand-in for the vendor SDK of package com.vivo.unionsdk.open (not the vendor's code): the
 * account events VivoUnionSDK reports to the game.
 */
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String userName, String openId, String authToken);

    void onVivoAccountLoginCancel();

    void onVivoAccountLogout(int status);
}
