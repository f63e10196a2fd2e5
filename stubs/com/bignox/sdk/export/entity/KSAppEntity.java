// Stand-in for the channel SDK of com.bignox.sdk (channel 25), not the vendor's code: the app's id and
// key (the stand-in needs neither).
package com.bignox.sdk.export.entity;

public class KSAppEntity {
    public void setAppId(String appId) {
    }

    public void setAppKey(String appKey) {
    }
}
