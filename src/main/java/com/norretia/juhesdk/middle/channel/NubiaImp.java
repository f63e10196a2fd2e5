/*
 * Adapts the Nubia game SDK to the ISDKApi interface. Login and account switching open Nubia's own
 * screens, pack the returned uid, sessionId and gameId into JSON, and send it through
 * LittleApiImp.juheLogin. The server reply is turned into JuHeLoginData and handed to the
 * OnLoginCallback. The token in that reply is kept in mAccessToken and later passed to
 * LittleApiImp.createOrder, whose reply supplies the order id, signature and timestamp that
 * GameSdk.doPay needs. init must run first, because it stores the Activity used for toasts,
 * permission requests, exit and resource lookups; logout and switchAccount use the callback that
 * login stores.
 */
package com.norretia.juhesdk.middle.channel;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import cn.nubia.nbgame.sdk.GameSdk;
import cn.nubia.nbgame.sdk.interfaces.CallbackListener;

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

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle hooks and several other interface methods are left empty; only init, login, logout,
 * pay, exitGame, switchAccount and the two resource lookups do work.
 */
public class NubiaImp implements ISDKApi {
    /**
     * Set only by init and null until then; toasts, the storage permission request, exitGame,
     * getChannelId and getExtrasConfig all go through it.
     */
    private Activity mActivity;
    /**
     * Stored by login and reused by logout and by switchAccount, which does nothing while this is
     * still null.
     */
    private OnLoginCallback mLoginCallback;
    /**
     * Copied into every JuHeLoginData built by login and switchAccount.
     */
    private int channelId = 18;
    /**
     * Starts empty and is replaced only when a successful login reply carries a "token" field. If
     * a reply has no token, the previous value is kept and later sent with createOrder.
     */
    private String mAccessToken = "";
    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult below does
     * nothing with it.
     */
    private static final int REQUEST_STORAGE_PERMISSION_LOGIN = 1000;

    @Override
    public void init(final Activity activity, IFlashCallback callback, Bundle bundle) {
        // Kept so later calls that have no Activity argument, such as exitGame and the resource
        // lookups, can reach one.
        mActivity = activity;

        // Success is reported at once; no Nubia SDK call happens during init.
        callback.onSuccess("success");
    }

    @Override
    public void login(Activity activity, final OnLoginCallback loginCallback) {
        // Stored before the login screen opens so that logout and switchAccount can reach it
        // later.
        mLoginCallback = loginCallback;

        GameSdk.openLoginActivity(activity, new CallbackListener<Bundle>() {
            @Override
            public void callback(int result, Bundle map) {
                switch (result) {
                    case 0: { // 登录成功
                        // A success result with a null bundle returns without calling
                        // loginCallback, so the caller gets neither success nor failure.
                        if (map == null) {
                            return;
                        }
                        String uid = map.getString("uid");
                        String sessionId = map.getString("sessionId");
                        String gameId = map.getString("gameId");
                        // Builds a body such as {"sessionId":..., "gameId":..., "uid":...}. An
                        // exception from put is only printed, so the request is still sent with
                        // whatever fields were added.
                        JSONObject data = new JSONObject();
                        try {
                            data.put("sessionId", sessionId);
                            data.put("gameId", gameId);
                            data.put("uid", uid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The app id and channel come from ConfigManager; the two null arguments
                        // are passed to juheLogin as they stand.
                        LittleApiImp.juheLogin(ConfigManager.instance().getAppId(), ConfigManager.instance().getJuheChannel(),
                                data.toString(), null, null, new WebAPICallback() {
                                    @Override
                                    public void onSuccess(JSONObject jsonObject) {
                                        JSONObject dataJSON = new JSONObject();
                                        try {
                                            // getInt, getString and getJSONObject throw
                                            // JSONException when a field is missing, and that
                                            // jumps to the catch, which reports JSON_EXCEPTION.
                                            int code = jsonObject.getInt("code");
                                            final String msg = jsonObject.getString("msg");
                                            Log.v("JuheSdkImp", msg);
                                            if (code == 0) {
                                                dataJSON = jsonObject.getJSONObject("data");
                                                // The token is optional, but channelUserName and
                                                // channelUserId below are required; if either is
                                                // missing, login fails with JSON_EXCEPTION.
                                                if (dataJSON.has("token")) {
                                                    mAccessToken = dataJSON.getString("token");
                                                }
                                                String channelUserName = dataJSON.getString("channelUserName");
                                                String channelUserId = dataJSON.getString("channelUserId");

                                                JuHeLoginData juHeLoginData = new JuHeLoginData();
                                                juHeLoginData.setAccessToken(mAccessToken);
                                                juHeLoginData.setCode(code);
                                                juHeLoginData.setUserId(channelUserId);
                                                juHeLoginData.setUserName(channelUserName);
                                                juHeLoginData.setMsg(msg);
                                                juHeLoginData.setChannelId(channelId);
                                                // The login data reaches the caller as a fastjson
                                                // string, not as an object.
                                                loginCallback.onLoginSuccess(JSON.toJSONString(juHeLoginData));
                                            } else {
                                                // runOnUiThread puts the toast on the main thread
                                                // whatever thread delivers this reply; the failure
                                                // callback on the next line does not wait for it.
                                                mActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        JuHeToolUtils.juHeToast(mActivity, msg);
                                                    }
                                                });
                                                // The server's own code is replaced by SERVER_ERROR,
                                                // but its message is kept.
                                                loginCallback.onLoginFailed(JUHE_RESULT.SERVER_ERROR.code, msg);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            loginCallback.onLoginFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                                        }
                                    }

                                    @Override
                                    public void onFailure(int i, String s) {
                                        // The server's code and message are dropped here, whereas
                                        // switchAccount passes the message s through.
                                        loginCallback.onLoginFailed(JUHE_RESULT.NETWORK_ERROR.code, JUHE_RESULT.NETWORK_ERROR.msg);
                                    }
                                });
                    }
                    break;
                    case 22: { // 未授权外部存储，请求存储权限
                        // Only the permission prompt is shown; loginCallback is not called and
                        // login is not retried, so the caller has to call login again.
                        requestStoragePermission(REQUEST_STORAGE_PERMISSION_LOGIN);
                        break;
                    }
                    default: // 其它错误
                        // The Nubia result is appended to the message; for example, result 5 gives
                        // NUBIA_ERROR.msg followed by ":5".
                        loginCallback.onLoginFailed(JUHE_RESULT.NUBIA_ERROR.code, JUHE_RESULT.NUBIA_ERROR.msg + ":" + result);
                }
            }
        });
    }

    /**
     * Uses mActivity rather than the login Activity, so init must have run first.
     */
    private void requestStoragePermission(int requestCode) {
        ActivityCompat.requestPermissions(mActivity,
                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, requestCode);
    }

    @Override
    public void logout() {
        // Only notifies the caller; the Nubia session is not ended through GameSdk here.
        mLoginCallback.onLogoutSuccess("success");
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void pay(final Context context, PayInfo payInfo, final IFlashCallback payCallback) {
        final int appId = ConfigManager.instance().getAppId();
        final int channel = ConfigManager.instance().getJuheChannel();
        final String NUBIA_APPID = JuHeToolUtils.getJuHeString("NUBIA_APPID");
        final String NUBIA_APPKEY = JuHeToolUtils.getJuHeString("NUBIA_APPKEY");
        // Normalises the amount to two decimals with a US locale so the separator is always a dot:
        // "6" becomes "6.00" and "9.999" becomes "10.00". A non-numeric amount throws
        // NumberFormatException before any callback fires.
        final String amount = String.format(Locale.US, "%.2f", Double.parseDouble(payInfo.getAmount()));
        JSONObject data = new JSONObject();
        try {
            // Channel-specific order fields sent with createOrder. The quantity is fixed at "1",
            // and the product name is also used as the description.
            data.put("uid", GameSdk.getLoginUid());
            data.put("app_id", NUBIA_APPID);
            data.put("amount", amount);
            data.put("number", "1");
            data.put("product_name", payInfo.getProductName());
            data.put("product_des", payInfo.getProductName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Uses the token from the most recent successful login, or the empty string if none has
        // arrived.
        LittleApiImp.createOrder(mAccessToken, payInfo, appId, channel, data.toString(), new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    JSONObject extensionJSON;
                    if (code == 0) {
                        JSONObject dataJSON = jsonObject.getJSONObject("data");
                        String juheOrderId = dataJSON.getString("juheOrderId");
                        // extension is a JSON document carried as a string, so it is parsed a
                        // second time to get the signature and timestamp.
                        String extension = dataJSON.getString("extension");
                        extensionJSON = new JSONObject(extension);
                        String cp_order_sign = extensionJSON.getString("cp_order_sign");
                        String data_timestamp = extensionJSON.getString("data_timestamp");

                        // Session, uid and game id are read from GameSdk's current login state
                        // rather than from the login reply, and the same normalised amount fills
                        // both amount and price.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("token_id", GameSdk.getSessionId());
                        map.put("uid", GameSdk.getLoginUid());
                        map.put("game_id", GameSdk.getLoginGameId());
                        map.put("app_id", NUBIA_APPID);
                        map.put("app_key", NUBIA_APPKEY);
                        map.put("amount", amount);
                        map.put("price", amount);

                        map.put("number", "1");
                        map.put("product_name", payInfo.getProductName());
                        map.put("product_des", payInfo.getProductName());
                        // The server-issued juheOrderId ties the Nubia payment to the order
                        // created above.
                        map.put("cp_order_id", juheOrderId);//订单号
                        map.put("cp_order_sign", cp_order_sign);//签名
                        map.put("data_timestamp", data_timestamp);//时间戳

                        // 调用支付接口
                        GameSdk.doPay((Activity) context, map, new CallbackListener<String>() {
                            @Override
                            public void callback(int result, String msg) {
                                // Maps Nubia pay results: 0 is success, 10001 is cancel, 10002 is
                                // network error, and anything else becomes NUBIA_ERROR with the
                                // number appended.
                                switch (result) {
                                    case 0: { // 购买成功
                                        payCallback.onSuccess("success");
                                        break;
                                    }
                                    case 10002:
                                        payCallback.onFailed(JUHE_RESULT.NETWORK_ERROR.code, JUHE_RESULT.NETWORK_ERROR.msg);
                                        break;
                                    case 10001:
                                        payCallback.onFailed(JUHE_RESULT.PAY_CANCEL.code, JUHE_RESULT.PAY_CANCEL.msg);
                                        break;
                                    default:
                                        payCallback.onFailed(JUHE_RESULT.NUBIA_ERROR.code, JUHE_RESULT.NUBIA_ERROR.msg + ":" + result);
                                }
                            }
                        });
                    } else {
                        // A non-zero server code is passed to payCallback unchanged, unlike login,
                        // which replaces it with SERVER_ERROR.
                        final String msgFinal = jsonObject.getString("msg");
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JuHeToolUtils.juHeToast(mActivity, msgFinal);
                            }
                        });
                        payCallback.onFailed(code, msgFinal);
                    }
                } catch (Exception e) {
                    // This catch takes any exception from the try, not only JSON errors, and
                    // reports each as JSON_EXCEPTION.
                    e.printStackTrace();
                    payCallback.onFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                // The request's own message s is kept, paired with the generic NETWORK_ERROR code.
                payCallback.onFailed(JUHE_RESULT.NETWORK_ERROR.code, s);
            }
        });
    }

    @Override
    public void gameStage(int stage) {

    }

    @Override
    public void submitGameData(GameData gameData, int type) {

    }

    @Override
    public void exitGame() {
        // Before init there is no Activity, so the exit screen is not shown and nothing happens.
        if (mActivity == null) {
            return;
        }
        GameSdk.openExitActivity(mActivity, new CallbackListener<Bundle>() {
            @Override
            public void callback(int i, Bundle bundle) {
                // The game exits whatever result i the exit screen returns.
                JuHeToolUtils.juHeExitGame(mActivity);
            }
        });
    }

    @Override
    public void switchAccount(Activity activity) {
        // Needs the callback stored by login; before a login, switching does nothing.
        if (mLoginCallback == null) {
            return;
        }

        GameSdk.changeAdjunctAccount(activity, new CallbackListener<Bundle>() {
            @Override
            public void callback(int result, Bundle map) {
                // Only result 0 is handled; any other result ends with no callback at all.
                switch (result) {
                    case 0: { // 登录成功
                        if (map == null) {
                            return;
                        }
                        // The caller is told of the logout first, then gets login success or
                        // failure once the server replies.
                        mLoginCallback.onLogoutSuccess("success");
                        String uid = map.getString("uid");
                        String sessionId = map.getString("sessionId");
                        JSONObject data = new JSONObject();
                        try {
                            data.put("sessionId", sessionId);
                            // Same body shape as in login: sessionId, gameId and uid.
                            data.put("gameId", map.getString("gameId"));
                            data.put("uid", uid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        LittleApiImp.juheLogin(ConfigManager.instance().getAppId(), ConfigManager.instance().getJuheChannel(),
                                data.toString(), null, null, new WebAPICallback() {
                                    @Override
                                    public void onSuccess(JSONObject jsonObject) {
                                        JSONObject dataJSON = new JSONObject();
                                        try {
                                            int code = jsonObject.getInt("code");
                                            final String msg = jsonObject.getString("msg");
                                            Log.v("JuheSdkImp", msg);
                                            if (code == 0) {
                                                dataJSON = jsonObject.getJSONObject("data");
                                                if (dataJSON.has("token")) {
                                                    // As in login, the stored token changes only if the
                                                    // new reply carries one.
                                                    mAccessToken = dataJSON.getString("token");
                                                }
                                                String channelUserName = dataJSON.getString("channelUserName");
                                                String channelUserId = dataJSON.getString("channelUserId");

                                                JuHeLoginData juHeLoginData = new JuHeLoginData();
                                                juHeLoginData.setAccessToken(mAccessToken);
                                                juHeLoginData.setCode(code);
                                                juHeLoginData.setUserId(channelUserId);
                                                juHeLoginData.setUserName(channelUserName);
                                                juHeLoginData.setMsg(msg);
                                                juHeLoginData.setChannelId(channelId);
                                                mLoginCallback.onLoginSuccess(JSON.toJSONString(juHeLoginData));
                                            } else {
                                                // Unlike login, a server error here is reported
                                                // without a toast.
                                                mLoginCallback.onLoginFailed(JUHE_RESULT.SERVER_ERROR.code, msg);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            mLoginCallback.onLoginFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                                        }
                                    }

                                    @Override
                                    public void onFailure(int i, String s) {
                                        // Passes the request's message s through, where login uses
                                        // the generic NETWORK_ERROR message.
                                        mLoginCallback.onLoginFailed(JUHE_RESULT.NETWORK_ERROR.code, s);
                                    }
                                });
                    }
                    break;
                }
            }
        });
    }

    @Override
    public String getChannelId() {
        try {
            // Reads the app's string resource named "channel". A missing resource makes
            // getIdentifier return 0 so getString throws; a null mActivity also throws, and both
            // cases return "".
            return mActivity.getResources().getString(mActivity.getResources()
                    .getIdentifier("channel", "string", mActivity.getPackageName()));
        } catch (Exception exception) {
            return "";
        }
    }

    @Override
    public void showContact(String roleId, String roleName, String serverId, String serverName) {

    }

    @Override
    public void showUserCenter() {

    }

    @Override
    public String getExtrasConfig(String key) {
        try {
            // Same lookup as getChannelId but for any key; an unknown key or a call before init
            // yields "".
            return mActivity.getResources().getString(mActivity.getResources()
                    .getIdentifier(key, "string", mActivity.getPackageName()));
        } catch (Exception exception) {
            return "";
        }
    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * Permission results are ignored, so granting storage after a code 22 login does not resume
     * that login.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void initSplashChannel(IFlashCallback iFlashCallback, Activity activity) {

    }

    @Override
    public void getServerState(Activity activity, IFlashCallback iFlashCallback) {

    }
}
