// Stand-in for the channel SDK of com.gionee.* (channel 6), not the vendor's code: the account that
// sign-in answers with.
package com.gionee.gamesdk.floatwindow;

public class AccountInfo {
    public String mToken;
    public String mPlayerId;
    public String mUserId;
    public String mNickName;
}
