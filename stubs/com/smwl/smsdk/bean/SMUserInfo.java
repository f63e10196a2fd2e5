// Stand-in for the channel SDK of com.smwl.smsdk (channel 28), not the vendor's code: the signed-in account.
package com.smwl.smsdk.bean;

public class SMUserInfo {
    private final String tokenkey;

    public SMUserInfo(String tokenkey) {
        this.tokenkey = tokenkey;
    }

    public String getTokenkey() {
        return tokenkey;
    }
}
