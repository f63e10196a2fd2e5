package cn.gundam.sdk.shell.param;

import java.util.HashMap;

/**
 * Stand-in for the UC channel SDK's parameter map (not the vendor's code): named values for
 * initSdk and pay.
 */
public class SDKParams extends HashMap<String, Object> {
}
