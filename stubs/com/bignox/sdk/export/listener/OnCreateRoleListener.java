// Stand-in for the channel SDK of com.bignox.sdk (channel 25), not the vendor's code: the role creation result.
package com.bignox.sdk.export.listener;

import com.bignox.sdk.export.entity.KSUserRoleEntity;

public interface OnCreateRoleListener {
    void finish(NoxEvent<KSUserRoleEntity> event);
}
