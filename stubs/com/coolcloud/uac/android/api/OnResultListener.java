package com.coolcloud.uac.android.api;

import android.os.Bundle;

/**
 * Stand-in for the Coolpad account SDK's login listener (not the vendor's code).
 */
public interface OnResultListener {
    void onResult(Bundle values);

    void onError(ErrInfo errInfo);

    void onCancel();
}
