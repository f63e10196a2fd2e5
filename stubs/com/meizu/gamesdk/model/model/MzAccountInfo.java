// Stand-in for the com.meizu.gamesdk vendor game SDK, not the vendor's code: the account of one login.
package com.meizu.gamesdk.model.model;

public class MzAccountInfo {
    private final String uid;
    private final String session;

    public MzAccountInfo(String uid, String session) {
        this.uid = uid;
        this.session = session;
    }

    public String getSession() {
        return session;
    }

    public String getUid() {
        return uid;
    }
}
