package com.norretia.juhesdk.web;

import org.json.JSONObject;

/**
 * Reply of a server request, on the main thread: onSuccess for a JSON reply (whatever its code),
 * onFailure when no JSON reply came.
 */
public interface WebAPICallback {
    void onSuccess(JSONObject jsonObject);

    void onFailure(int code, String msg);
}
