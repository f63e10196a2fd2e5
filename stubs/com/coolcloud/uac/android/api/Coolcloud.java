package com.coolcloud.uac.android.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import java.util.UUID;

/**
 * Stand-in for the Coolpad account SDK (not the vendor's code). get gives an account client for a
 * configured app id (none for an empty one); login answers, through the caller's handler, with an
 * authorization code made for that login; logout has no session to end here.
 */
public class Coolcloud {
    private final String appId;

    private Coolcloud(String appId) {
        this.appId = appId;
    }

    public static Coolcloud get(Activity activity, String appId) {
        return appId == null || appId.isEmpty() ? null : new Coolcloud(appId);
    }

    public void login(Activity activity, Bundle input, Handler handler, final OnResultListener listener) {
        final Bundle result = new Bundle();
        result.putString("code", appId + "-" + UUID.randomUUID().toString().replace("-", ""));
        handler.post(() -> listener.onResult(result));
    }

    public void logout(Activity activity) {
    }
}
