// Stand-in for the channel SDK of cn.m4399.operate (channel 16), not the vendor's code: the signed-in account (its
// state is the token the server checks).
package cn.m4399.operate;

public class User {
    private final String state;
    private final String uid;

    User(String state, String uid) {
        this.state = state;
        this.uid = uid;
    }

    public String getState() {
        return state;
    }

    public String getUid() {
        return uid;
    }
}
