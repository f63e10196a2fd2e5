// Stand-in for the channel SDK of com.bignox.sdk (channel 25), not the vendor's code: the signed-in account.
package com.bignox.sdk.export.entity;

public class KSUserEntity {
    private final String uid;
    private final String accessToken;

    public KSUserEntity(String uid, String accessToken) {
        this.uid = uid;
        this.accessToken = accessToken;
    }

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
