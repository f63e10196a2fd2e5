/*
 * Stand-in for the vendor SDK of package com.tencent.ysdk.module.user (not the vendor's code): an
 * answer about the player's friends (never sent here).
 */
package com.tencent.ysdk.module.user;

public class UserRelationRet {
    public int errorCode;
}
