package com.yulong.android.paysdk.base.common;

/**
 * Stand-in for the Coolpad pay SDK's account info (not the vendor's code): the signed-in
 * account's access token and open id, handed to startPay.
 */
public class CoolYunAccessInfo {
    private String accessToken;
    private String openId;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
