// Stand-in for the channel SDK of com.gionee.* (channel 6), not the vendor's code: billing takes the
// order and answers that it is unpaid.
package com.gionee.gamesdk.floatwindow;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GamePayManager {
    private static final GamePayManager instance = new GamePayManager();

    public static GamePayManager getInstance() {
        return instance;
    }

    public void pay(Activity activity, String order, final GamePayCallBack callback) {
        String id = "";
        try {
            id = new JSONObject(order).optString("out_trade_no");
        } catch (Exception e) {
            // not an order this stand-in can read: answered unpaid all the same
        }
        final String orderId = id;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCreateOrderSuccess(orderId);
                callback.onPayFail(new Exception("unpaid: order " + orderId + " was not paid"));
            }
        });
    }
}
