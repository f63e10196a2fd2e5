package com.flamingo.sdk.access;

/**
 * Stand-in for the GuoPan channel SDK's role report (not the vendor's code).
 */
public class GPSDKPlayerInfo {
    public String mGameLevel;
    public String mPlayerId;
    public String mPlayerNickName;
    public String mServerId;
    public String mServerName;
    public double mBalance;
    public String mGameVipLevel;
    public String mPartyName;
    public int mType;
}
