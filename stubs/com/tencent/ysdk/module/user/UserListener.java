/*
 * Stand-in for the vendor SDK of package com.tencent.ysdk.module.user (not the vendor's code):
 * hears sign-ins and other account events.
 */
package com.tencent.ysdk.module.user;

public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);

    void OnWakeupNotify(WakeupRet ret);

    void OnRelationNotify(UserRelationRet ret);
}
