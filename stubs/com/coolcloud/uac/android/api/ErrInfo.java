package com.coolcloud.uac.android.api;

/**
 * Stand-in for the Coolpad account SDK's error (not the vendor's code): a code and a message. The
 * stand-in's login does not fail, so it makes none.
 */
public class ErrInfo {
    private int error;
    private String message;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
