// Stand-in for the cn.nubia.nbgame.sdk vendor game SDK, not the vendor's code: the app's settings
// for its init; the app id names the game of each login.
package cn.nubia.nbgame.sdk.entities;

public class AppInfo {
    private int appId;
    private String appKey;
    private int orientation;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
