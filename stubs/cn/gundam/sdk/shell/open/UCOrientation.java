package cn.gundam.sdk.shell.open;

/**
 * Stand-in for the UC channel SDK's screen orientation (not the vendor's code).
 */
public enum UCOrientation {
    PORTRAIT, LANDSCAPE
}
