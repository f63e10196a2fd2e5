/*
 * Stand-in for the vendor SDK of package com.tencent.ysdk.module.user (not the vendor's code): the
 * result of a sign-in, with the account's tokens by user type.
 */
package com.tencent.ysdk.module.user;

import java.util.HashMap;
import java.util.Map;

public class UserLoginRet {
    public int flag;
    public String msg;
    public String open_id;
    public String pf;
    public String pf_key;
    /** The login token of each user type the account signed in with. */
    public Map<Integer, UserToken> token = new HashMap<>();
    private final int userType;
    private final String payToken;

    public UserLoginRet(int userType, String openId, String loginToken, String payToken, String pf, String pfKey) {
        this.msg = "登录成功";
        this.userType = userType;
        this.open_id = openId;
        this.token.put(userType, new UserToken(loginToken));
        this.payToken = payToken;
        this.pf = pf;
        this.pf_key = pfKey;
    }

    public int getUserType() {
        return userType;
    }

    public String getPayToken() {
        return payToken;
    }

    /** 1: signed in with an account (2 would be a guest, which this stand-in has not). */
    public int getLoginType() {
        return 1;
    }

    @Override
    public String toString() {
        return "flag=" + flag + " msg=" + msg + " open_id=" + open_id + " userType=" + userType + " pf=" + pf;
    }
}
