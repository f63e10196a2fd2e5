// Stand-in for the channel SDK of com.bignox.sdk (channel 25), not the vendor's code: the exit result.
package com.bignox.sdk.export.listener;

import com.bignox.sdk.export.entity.KSAppEntity;

public interface OnExitListener {
    void finish(NoxEvent<KSAppEntity> event);
}
