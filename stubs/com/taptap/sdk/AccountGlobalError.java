// Stand-in for the com.taptap.sdk vendor login SDK, not the vendor's code: a login error.
package com.taptap.sdk;

public class AccountGlobalError {
    private final int code;
    private final String message;

    AccountGlobalError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
