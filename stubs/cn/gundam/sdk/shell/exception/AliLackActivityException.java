package cn.gundam.sdk.shell.exception;

/**
 * Stand-in for the UC channel SDK's exception (not the vendor's code): thrown by initSdk when it
 * is given no activity.
 */
public class AliLackActivityException extends Exception {
    public AliLackActivityException(String message) {
        super(message);
    }
}
