package com.flamingo.sdk.access;

/**
 * Stand-in for the GuoPan channel SDK's purchase (price in yuan) (not the vendor's code).
 */
public class GPSDKGamePayment {
    public String mItemName;
    public String mPaymentDes;
    public float mItemPrice;
    public int mItemCount;
    public android.app.Activity mCurrentActivity;
    public String mSerialNumber;
    public String mItemId;
    public String mPlayerId;
    public String mPlayerNickName;
    public String mServerId;
    public String mServerName;
    public int mRate;
}
