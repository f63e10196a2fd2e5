package com.yaoyue.release;

import com.yaoyue.release.model.UserInfoModel;

/**
 * Stand-in for the YouXiFan channel SDK's listener (not the vendor's code): every answer of the
 * SDK; onError names the failed step (1 init, 2 login, 3 pay).
 */
public interface ICallback {
    void initSuccess();

    void loginSuccess(UserInfoModel userInfoModel);

    void paySuccess(String result);

    void exitSuccess();

    void logoutSuccess();

    void onError(int step, String msg);

    void setGameInfoSuccess(String result);

    void createRoleSuccess();
}
