/*
 * Connects the game to the SharkOpenPlatform game center SDK behind the shared ISDKApi interface.
 * init must run first, because it stores the Activity that later toasts, role submission, exit and
 * the resource lookups use. login takes the SDK's session and uid and trades them at the server
 * through LittleApiImp.juheLogin for a token. It then passes the caller a JSON JuHeLoginData. pay
 * first creates a server order that carries that token and uid, then hands the signed order to the
 * SDK's uniPay. Token and uid stay empty strings until a login succeeds, and init, login and pay
 * report through the callbacks passed in.
 */
package com.norretia.juhesdk.middle.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.blackshark.gamecenter.sdk.OnLoginProcessListener;
import com.blackshark.gamecenter.sdk.OnPayProcessListener;
import com.blackshark.gamecenter.sdk.SharkOpenPlatform;
import com.blackshark.gamecenter.sdk.entry.GameRoleInfo;
import com.blackshark.gamecenter.sdk.entry.SharkAccountInfo;
import com.blackshark.gamecenter.sdk.entry.SharkBuyInfo;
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

import org.json.JSONException;
import org.json.JSONObject;

public class HeiShaImp implements ISDKApi {
    /**
     * Set only by init. It is read by the failure toasts in login and pay, and by submitGameData,
     * exitGame and both resource lookups.
     */
    private Activity mActivity;
    /**
     * Kept so that logout reports to the callback given to the most recent login call.
     */
    private OnLoginCallback mLoginCallback;
    /**
     * Token from the last successful server login, sent with createOrder and submitGameData. It
     * stays "" until then, and a later reply without "token" keeps the earlier value.
     */
    String mAccessToken = "";
    /**
     * Copied into every JuHeLoginData this class builds, so the caller can tell which channel the
     * login came from.
     */
    private int channelId = 17;

    /**
     * SDK uid, set on each successful SDK login before the server is asked, so it changes even
     * when the server then rejects the login. pay puts it in both the order JSON and the buy info.
     */
    String mUid = "";


    @Override
    public void login(Activity activity, OnLoginCallback loginCallback) {
        this.mLoginCallback = loginCallback;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharkOpenPlatform.getInstance().login(activity, new OnLoginProcessListener() {
                    @Override
                    public void finishLoginProcess(int state, SharkAccountInfo sharkAccountInfo) {
                        if (state == 0) {
                            JSONObject jsonObject = new JSONObject();
                            mUid = sharkAccountInfo.getUid();
                            try {
                                // Session and uid travel as one JSON string, passed to juheLogin
                                // together with the app id and channel from ConfigManager.
                                jsonObject.put("session", sharkAccountInfo.getSession());
                                jsonObject.put("uid", mUid);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            LittleApiImp.juheLogin(ConfigManager.instance().getAppId(),
                                    ConfigManager.instance().getJuheChannel(),
                                    jsonObject.toString(),
                                    null, null,
                                    new WebAPICallback() {
                                        @Override
                                        public void onSuccess(JSONObject json) {
                                            JSONObject data = new JSONObject();
                                            try {
                                                String msg;

                                                // getInt and getString throw JSONException when
                                                // "code" or "msg" is absent, which lands in the
                                                // catch below as JSON_EXCEPTION.
                                                int code = json.getInt("code");
                                                msg = json.getString("msg");

                                                Log.v("JuheSdkImp", msg);
                                                if (code == 0) {
                                                    data = json.getJSONObject("data");
                                                    // "token" is optional. channelUserName and
                                                    // channelUserId are not, and if either is missing
                                                    // the call also ends in JSON_EXCEPTION.
                                                    if (data.has("token")) {
                                                        mAccessToken = data.getString("token");
                                                    }
                                                    String channelUserName = data.getString("channelUserName");
                                                    String channelUserId = data.getString("channelUserId");
                                                    JuHeLoginData loginData = new JuHeLoginData();
                                                    loginData.setAccessToken(mAccessToken);
                                                    loginData.setCode(code);
                                                    loginData.setUserId(channelUserId);
                                                    loginData.setUserName(channelUserName);
                                                    loginData.setMsg(msg);
                                                    loginData.setChannelId(channelId);
                                                    // The caller receives JuHeLoginData serialized to a
                                                    // JSON string by fastjson, not the object itself.
                                                    String loginResult = JSON.toJSONString(loginData);
                                                    loginCallback.onLoginSuccess(loginResult);
                                                } else {
                                                    // The toast is posted to the UI thread through
                                                    // mActivity, so init must already have run. The
                                                    // failure callback fires right away without waiting
                                                    // for the toast.
                                                    mActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            JuHeToolUtils.juHeToast(mActivity, msg);
                                                        }
                                                    });
                                                    loginCallback.onLoginFailed(JUHE_RESULT.SERVER_ERROR.code, msg);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                loginCallback.onLoginFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                                            }
                                        }

                                        @Override
                                        public void onFailure(int error, String msg) {
                                            loginCallback.onLoginFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);
                                        }
                                    });

                        } else {
                            loginCallback.onLoginFailed(JUHE_RESULT.HEISHA_ERROR.code, JUHE_RESULT.HEISHA_ERROR.msg + ":" + state);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void logout() {
        if (mLoginCallback != null) {
            mLoginCallback.onLogoutSuccess("success");
        }
    }

    @Override
    public void initSplashChannel(IFlashCallback initCallback, Activity activity) {

    }

    @Override
    public void init(Activity activity, IFlashCallback initCallback, Bundle bundle) {
        this.mActivity = activity;
        SharkOpenPlatform.getInstance().onUserAgreed(activity);
        initCallback.onSuccess("init success");
    }

    @Override
    public void getServerState(Activity activity, IFlashCallback serverStateCallback) {
    }

    @Override
    public void switchAccount(Activity activity) {

    }

    @Override
    public void pay(Context context, PayInfo payInfo, final IFlashCallback payCallback) {

        int appid = ConfigManager.instance().getAppId();
        int channel = ConfigManager.instance().getJuheChannel();

        // The channel app id comes from getJuHeString, and the same value goes into both the order
        // JSON and the SDK buy info.
        String hs_appId = JuHeToolUtils.getJuHeString("HEISHA_APPID");

        // Amount in cents, e.g. "6.00" becomes 600 and "9.9" 990: the float product is rounded,
        // since it may fall just short. A non-numeric amount throws out of pay before any callback.
        // The one value is used both for the order and for the SDK purchase.
        int price = Math.round(Float.parseFloat(payInfo.getAmount()) * 100);

        // Quantity is fixed at 1 in both the order and the buy info, so total_amount equals the
        // unit price in cents.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_id", hs_appId);
            jsonObject.put("product_code", payInfo.getProductId());
            jsonObject.put("product_body", payInfo.getProductName());
            jsonObject.put("product_detail", payInfo.getProductName());
            jsonObject.put("total_amount", price);
            jsonObject.put("uid", mUid);
            jsonObject.put("buyNum", 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        LittleApiImp.createOrder(mAccessToken, payInfo, appid, channel, jsonObject.toString(),
                new WebAPICallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        try {
                            int code = json.getInt("code");
                            if (code == 0) {
                                JSONObject data = json.getJSONObject("data");
                                String juheOrderId = data.getString("juheOrderId");
                                // extension is itself a JSON string and is parsed a second time
                                // below. Invalid JSON there throws JSONException into the catch.
                                String extension = data.getString("extension");

                                JSONObject jsonExt = new JSONObject(extension);
                                String sign = jsonExt.getString("sign");
                                String timeStart = jsonExt.getString("time_start");
                                String timeExpire = jsonExt.getString("time_expire");
                                String notifyUrl = jsonExt.getString("notify_url");

                                SharkBuyInfo sharkBuyInfo = new SharkBuyInfo();
                                sharkBuyInfo.setAppId(hs_appId);
                                sharkBuyInfo.setProductId(payInfo.getProductId());
                                sharkBuyInfo.setProductName(payInfo.getProductName());
                                sharkBuyInfo.setProductDesc(payInfo.getProductName());
                                // The server order id serves as both the SDK order id and its
                                // extension, which ties the SDK payment back to the server order.
                                sharkBuyInfo.setOrderId(juheOrderId);
                                sharkBuyInfo.setPrice(price);
                                sharkBuyInfo.setBuyNum(1);
                                sharkBuyInfo.setPayNotifyUrl(notifyUrl);
                                sharkBuyInfo.setTimeStart(timeStart);
                                sharkBuyInfo.setTimeExpire(timeExpire);
                                sharkBuyInfo.setUid(mUid);
                                sharkBuyInfo.setExtension(juheOrderId);
                                sharkBuyInfo.setSign(sign);

                                // The Context given to pay must be an Activity. Otherwise the cast
                                // throws, and the catch below reports JSON_EXCEPTION.
                                SharkOpenPlatform.getInstance().uniPay((Activity) context, sharkBuyInfo, new OnPayProcessListener() {
                                    @Override
                                    public void finishPayProcess(int state) {
                                        // State 0 is success and 1 is a cancel reported as
                                        // PAY_CANCEL. Any other state gives HEISHA_ERROR with the
                                        // state appended, for example ":5".
                                        switch (state) {
                                            case 0:
                                                payCallback.onSuccess("success");
                                                break;
                                            case 1:
                                                payCallback.onFailed(JUHE_RESULT.PAY_CANCEL.code, JUHE_RESULT.PAY_CANCEL.msg);
                                                break;
                                            default:
                                                payCallback.onFailed(JUHE_RESULT.HEISHA_ERROR.code, JUHE_RESULT.HEISHA_ERROR.msg + ":" + state);
                                                break;
                                        }
                                    }
                                });

                            } else {
                                // A rejected order is reported as NETWORK_ERROR carrying the
                                // server's msg, and the same msg is toasted through mActivity.
                                final String msg = json.getString("msg");
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        JuHeToolUtils.juHeToast(mActivity, msg);
                                    }
                                });
                                payCallback.onFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);
                            }
                        } catch (Exception e) {
                            // A missing field or a parse error here is reported as
                            // JSON_EXCEPTION.
                            e.printStackTrace();
                            payCallback.onFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // The transport error number is dropped; only its message is passed on.
                        payCallback.onFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);
                    }
                });
    }

    @Override
    public void submitGameData(GameData gameData, int type) {
        if (mActivity == null) {
            return;
        }
        LittleApiImp.submitGameData(type, mActivity, mAccessToken, gameData);

        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setRoleId(gameData.getRoleId());
        gameRoleInfo.setRoleName(gameData.getRoleName());
        gameRoleInfo.setRoleLevel(gameData.getRoleLevel());
        // Battle points are sent as role power, and zone id and zone name are sent empty.
        gameRoleInfo.setRolePower(gameData.getBattlePoint());
        gameRoleInfo.setRoleServerId(gameData.getServerId());
        gameRoleInfo.setRoleServerName(gameData.getServerName());
        gameRoleInfo.setRoleZoneId("");
        gameRoleInfo.setRoleZoneName("");

        SharkOpenPlatform.getInstance().submitRoleInfo(mActivity, gameRoleInfo);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void gameStage(int stage) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void exitGame() {
        if (mActivity == null) {
            return;
        }
        //退出游戏窗口
        SharkOpenPlatform.getInstance().appExit(mActivity, errorCode -> {
            //   2-直接退出应用
            Log.e("errorCode===", "" + errorCode);
            if (errorCode == 2) {
                JuHeToolUtils.juHeExitGame(mActivity);
            }
        });
    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }


    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void showContact(String roleId, String roleName, String serverId, String serverName) {
    }

    @Override
    public void showUserCenter() {
    }

    @Override
    public String getChannelId() {
        try {
            int resId = mActivity.getResources().getIdentifier("channel", "string", mActivity.getPackageName());
            return mActivity.getResources().getString(resId);
        } catch (Exception e) {

        }
        return "";
    }

    @Override
    public String getExtrasConfig(String name) {
        try {
            int resId = mActivity.getResources().getIdentifier(name, "string", mActivity.getPackageName());
            return mActivity.getResources().getString(resId);
        } catch (Exception e) {

        }
        return "";
    }


}
