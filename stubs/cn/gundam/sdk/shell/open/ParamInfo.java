package cn.gundam.sdk.shell.open;

/**
 * Stand-in for the UC channel SDK's game parameters (not the vendor's code): the game id and the
 * screen orientation handed to initSdk.
 */
public class ParamInfo {
    private int gameId;
    private UCOrientation orientation;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }
}
