// Stand-in for the com.meizu.gamesdk vendor game SDK, not the vendor's code: a report with a
// missing field. Unchecked here: callers catch it, none declares it.
package com.meizu.gamesdk.online.common.exception;

public class ParamsException extends RuntimeException {
    public ParamsException(String message) {
        super(message);
    }
}
