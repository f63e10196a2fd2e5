/*
 * Stand-in for the vendor SDK of package com.tencent.ysdk.framework.common (not the vendor's
 * code): the platforms a player can sign in with.
 */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    QQ, WX
}
