// Stand-in for the channel SDK of com.bignox.sdk (channel 25), not the vendor's code: the sign-in result.
package com.bignox.sdk.export.listener;

import com.bignox.sdk.export.entity.KSUserEntity;

public interface OnLoginListener {
    void finish(NoxEvent<KSUserEntity> event);
}
