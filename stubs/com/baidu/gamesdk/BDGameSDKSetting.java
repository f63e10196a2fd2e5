/*
 * Stand-in for the vendor SDK of package com.baidu.gamesdk (not the vendor's code): the settings
 * BDGameSDK.init is given; only the app id and key matter here.
 */
package com.baidu.gamesdk;

public class BDGameSDKSetting {
    public enum SDKMode { ONLINE }

    public enum Domain { RELEASE }

    public enum Orientation { LANDSCAPE, PORTRAIT }

    private long appID;
    private String appKey;

    public void setAppID(long appID) {
        this.appID = appID;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setMode(SDKMode mode) {
    }

    public void setEnableAds(boolean enableAds) {
    }

    public void setDomain(Domain domain) {
    }

    public void setOrientation(Orientation orientation) {
    }

    long getAppID() {
        return appID;
    }

    String getAppKey() {
        return appKey;
    }
}
