/*
 * Connects the game to the Api SDK behind the ISDKApi interface. init registers mAction with that
 * SDK, which then delivers login and pay results to it. onDestroy unregisters it. Login goes
 * through Api.login, then mAction.onLoginSuccess, then LittleApiImp.juheLogin, which sets
 * mAccessToken for later pay and game-data calls. Pay creates a server order, converts the amount
 * from yuan to fen, and calls Api.pay. The outcome returns through onPayResult to the callback
 * saved by the most recent pay call.
 */
package com.norretia.juhesdk.middle.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.norretia.juhesdk.interfaces.ISDKApi;
import com.norretia.juhesdk.middle.common.JUHE_RESULT;
import com.norretia.juhesdk.middle.data.GameData;
import com.norretia.juhesdk.middle.data.JuHeLoginData;
import com.norretia.juhesdk.middle.data.PayInfo;
import com.norretia.juhesdk.middle.manager.ConfigManager;
import com.norretia.juhesdk.middle.manager.LittleApiImp;
import com.norretia.juhesdk.sdk.IFlashCallback;
import com.norretia.juhesdk.sdk.OnLoginCallback;
import com.norretia.juhesdk.utils.JuHeToolUtils;
import com.norretia.juhesdk.web.WebAPICallback;
import com.netease.yofun.external.Api;
import com.netease.yofun.external.HubAction;

import org.json.JSONException;
import org.json.JSONObject;

public class MumuImp implements ISDKApi{
    String mAccessToken = "";
    /**
     * Copied into every JuHeLoginData; getChannelId reads a resource string instead.
     */
    private int channelId = 19;
    // The SDK hands its login and pay results to this action, which init registers.
    private HubAction mAction = new HubAction() {
        @Override
        public void onLoginSuccess(String uid, String token) {
            JSONObject json = new JSONObject();
            try {
                // If a put throws, the exception is only printed and the payload may lack that
                // field.
                json.put("uid", uid).put("token", token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LittleApiImp.juheLogin(ConfigManager.instance().getAppId(), ConfigManager.instance().getJuheChannel(), json.toString(), null, null, new WebAPICallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    try {
                        int code = result.getInt("code");
                        String msg = result.getString("msg");
                        if (code == 0) {
                            JSONObject data = result.getJSONObject("data");
                            // The token is optional; without it, mAccessToken keeps its previous
                            // value.
                            if (data.has("token"))
                                mAccessToken = data.getString("token");
                            JuHeLoginData loginData = new JuHeLoginData();
                            loginData.setAccessToken(mAccessToken);
                            loginData.setCode(code);
                            // A missing field throws JSONException and is reported as
                            // JSON_EXCEPTION.
                            loginData.setUserId(data.getString("channelUserId"));
                            loginData.setUserName(data.getString("channelUserName"));
                            loginData.setMsg(msg);
                            loginData.setChannelId(channelId);
                            mLoginCallback.onLoginSuccess(JSON.toJSONString(loginData));
                        } else {
                            // Unlike the pay path, no toast is shown here; only the callback is
                            // told.
                            mLoginCallback.onLoginFailed(JUHE_RESULT.SERVER_ERROR.code, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mLoginCallback.onLoginFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    mLoginCallback.onLoginFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);
                }
            });
        }

        @Override
        public void onPayResult(int code, String msg) {
            if (code == 0)
                mPayCallback.onSuccess("success");
            else
                mPayCallback.onFailed(code, msg);
        }
    };
    private OnLoginCallback mLoginCallback;
    private Activity mActivity;
    /**
     * Replaced by each pay call, so only one pending payment's callback is tracked.
     */
    private IFlashCallback mPayCallback;

    @Override
    public void login(Activity activity, OnLoginCallback loginCallback) {
        mLoginCallback = loginCallback;
        Api.getInstance().login(activity);
    }

    @Override
    public void logout() {
        // Before init there is no activity to give the SDK, so logout does nothing.
        if (mActivity == null) {
            return;
        }
        Api.getInstance().logout(mActivity);
    }

    @Override
    public void getServerState(Activity activity, IFlashCallback iFlashServerState) {

    }

    @Override
    public void switchAccount(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void init(Activity activity, IFlashCallback iFlashCallback, Bundle bundle) {
        mActivity = activity;

        // splashCreate runs before the action is registered. Init success is reported right away,
        // without waiting for any SDK result.
        Api.getInstance().splashCreate(activity);
        Api.getInstance().register(mAction);

        iFlashCallback.onSuccess("success");
    }

    @Override
    public void pay(Context context, PayInfo payInfo, IFlashCallback payCallback) {
        // Saved so that onPayResult, which the SDK calls later, can report the outcome.
        mPayCallback = payCallback;
        final int appId = ConfigManager.instance().getAppId();
        final int juheChannel = ConfigManager.instance().getJuheChannel();

        LittleApiImp.createOrder(
                mAccessToken,
                payInfo,
                appId,
                juheChannel,
                "",
                new WebAPICallback() {
                    @Override
                    public void onSuccess(JSONObject json) {

                        try {
                            int code = json.getInt("code");
                            if (code == 0) {
                                JSONObject data = json.getJSONObject("data");

                                String orderId = data.getString("juheOrderId");
                                // The server's payment callback URL becomes the SDK's notify URL.
                                final String callBackUrl = data.getString("payCallbackUrl");

                                // 金额(元)转为分
                                int priceInFen = (int) Math.round(100.0 * Double.parseDouble(payInfo.getAmount()));

                                // The amount is a decimal string: "6.99" gives 699. Math.round
                                // absorbs float error, so "0.29" gives 29, not 28. A non-numeric
                                // amount throws and is reported as JSON_EXCEPTION.
                                com.netease.yofun.external.data.PayInfo mumuPayInfo = new com.netease.yofun.external.data.PayInfo();

                                mumuPayInfo.setGameOrderId(orderId);
                                mumuPayInfo.setGoodsId(payInfo.getProductId());
                                mumuPayInfo.setGoodsName(payInfo.getProductName());
                                mumuPayInfo.setGoodsCount(1);
                                // The goods, order and actual prices all get the same value in
                                // fen.
                                mumuPayInfo.setGoodsPrice(priceInFen);
                                mumuPayInfo.setOrderPrice(priceInFen);
                                mumuPayInfo.setActualPrice(priceInFen);
                                mumuPayInfo.setCurrency("CNY");
                                mumuPayInfo.setNotifyUrl(callBackUrl);
                                // The server order id is also sent in the reserved field.
                                mumuPayInfo.setReserved(orderId);
                                // No result comes back here; the outcome arrives in
                                // mAction.onPayResult.
                                Api.getInstance().pay(((Activity)context), mumuPayInfo);

                            } else {
                                String msg = json.getString("msg");
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        JuHeToolUtils.juHeToast(mActivity,msg);
                                    }
                                });
                                // A server rejection is reported as NETWORK_ERROR, with a toast of
                                // the server's message.
                                payCallback.onFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            payCallback.onFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMsg) {
                        payCallback.onFailed(JUHE_RESULT.NETWORK_ERROR.code, errorMsg);
                    }
                });
    }

    @Override
    public void submitGameData(GameData gameData, int submitDataType) {
        // Uses the activity from init and the token from the last login.
        LittleApiImp.submitGameData(submitDataType,mActivity,mAccessToken,gameData);
    }

    @Override
    public void showUserCenter() {
    }

    @Override
    public void exitGame() {
        if (mActivity == null) {
            return;
        }

        // Hands the exit flow to the SDK; this class has no exit result to handle.
        Api.getInstance().quit(mActivity);
    }

    @Override
    public void showContact(String roleId, String roleName, String serverId, String serverName) {

    }

    @Override
    public void gameStage(int stage) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Undoes the register call made in init.
        if (mAction != null)
            Api.getInstance().unregister(mAction);
    }

    @Override
    public void initSplashChannel(IFlashCallback iFlashCallback, Activity activity) {

    }

    @Override
    public String getChannelId() {
        try {
            return mActivity.getResources().getString(mActivity.getResources().getIdentifier("channel", "string", mActivity.getPackageName()));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getExtrasConfig(String key) {
        // Looks up any string resource by name; if the lookup throws, the method returns "".
        try {
            return mActivity.getResources().getString(mActivity.getResources().getIdentifier(key, "string", mActivity.getPackageName()));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onStart(Activity activity) {

    }
    @Override
    public void onResume(Activity activity) {

    }
    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }


    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
