// Stand-in for the channel SDK of com.bignox.sdk (channel 25), not the vendor's code: the init result.
package com.bignox.sdk.export.listener;

import com.bignox.sdk.export.entity.KSAppEntity;

public interface OnInitListener {
    void finish(NoxEvent<KSAppEntity> event);
}
