package com.blackshark.gamecenter.sdk.entry;

/**
 * Stand-in for the Black Shark game-center SDK's account (not the vendor's code): the uid and
 * session of one login.
 */
public class SharkAccountInfo {
    private final String uid;
    private final String session;

    public SharkAccountInfo(String uid, String session) {
        this.uid = uid;
        this.session = session;
    }

    public String getUid() {
        return uid;
    }

    public String getSession() {
        return session;
    }
}
