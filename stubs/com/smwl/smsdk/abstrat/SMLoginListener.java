// Stand-in for the channel SDK of com.smwl.smsdk (channel 28), not the vendor's code: the sign-in result and later logout.
package com.smwl.smsdk.abstrat;

import com.smwl.smsdk.bean.SMUserInfo;

public interface SMLoginListener {
    void onLoginSuccess(SMUserInfo userInfo);

    void onLoginCancell(String message);

    void onLoginFailed(String message);

    void onLogoutSuccess();
}
