/*
 * Stand-in for the vendor SDK of package com.tencent.ysdk.module.user (not the vendor's code): one
 * token of a signed-in account.
 */
package com.tencent.ysdk.module.user;

public class UserToken {
    public String value;

    public UserToken(String value) {
        this.value = value;
    }
}
