// Stand-in for the channel SDK of com.bignox.sdk (channel 25), not the vendor's code: the billing result.
package com.bignox.sdk.export.listener;

import com.bignox.sdk.export.entity.KSConsumeEntity;

public interface OnConsumeListener {
    void finish(NoxEvent<KSConsumeEntity> event);
}
