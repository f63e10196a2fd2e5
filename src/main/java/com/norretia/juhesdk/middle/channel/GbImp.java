/*
 * Connects a token-based channel to the ISDKApi interface, with the server doing all verification.
 * juHeLogin(token) posts the token to LittleApiImp.juheLogin and answers the callback saved by
 * login(), so login() must be called before it. A code-0 reply sets accessToken and userId, and
 * submitGameData() and pay() then send that token. pay() creates a server order and reads its
 * order id, goods id and callback URL from the reply. init() keeps the activity used for toasts
 * and resource lookups.
 */
package com.norretia.juhesdk.middle.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channel adapter in which init() keeps the activity and answers at once, and login() only stores
 * the callback. The server check runs when juHeLogin() is handed a channel token.
 */
public class GbImp implements ISDKApi {
    private static GbImp imp;

    private Activity mActivity = null;
    /**
     * Starts empty and changes only when a code-0 login reply includes a token; an earlier value
     * survives a reply without one.
     */
    private String accessToken = "";
    /**
     * Stays null until login() runs. juHeLogin() and logout() call it without a check, so login()
     * has to run before either.
     */
    private OnLoginCallback loginCallback = null;

    /**
     * Holds the callback of the latest order that the server accepted with code 0.
     */
    IFlashCallback iFlashPayCallback;

    /**
     * Copied into every JuHeLoginData built by juHeLogin().
     */
    private int channelId = 21;
    /**
     * Set from channelUserId on each successful login.
     */
    String userId;

    /**
     * Answers success at once without any platform setup. The activity it keeps is needed for
     * toasts and for getChannelId() and getExtrasConfig().
     */
    @Override
    public void init(Activity activity, final IFlashCallback callback, Bundle data) {
        Log.e("gb", "1");
        mActivity = activity;
        callback.onSuccess("init success");
    }

    @Override
    public void login(Activity activity, final OnLoginCallback loginCallback) {
        this.loginCallback = loginCallback;

    }
    private void sdkLoginOut() {
    }
    /**
     * The request body is a single field, so token "abc" sends {"accessToken":"abc"}. The channel
     * and app id come from ConfigManager.
     */
    public void juHeLogin(final String token) {

        final int appId = ConfigManager.instance().getAppId();
        try {
            final JSONObject json = new JSONObject();
            json.put("accessToken", token);
            LittleApiImp.juheLogin(appId, ConfigManager.instance().getJuheChannel(), json.toString(),null,null, new WebAPICallback() {
                        @Override
                        public void onSuccess(JSONObject json) {
                            sdkLoginOut();
                            try {
                                final int code = json.getInt("code");
                                final String msg = json.getString("msg");
                                Log.v("JuheSdkImp", msg);
                                if (code == 0) {
                                    // Code 0 requires a data object with channelUserName and
                                    // channelUserId. Either one missing is reported as
                                    // JSON_EXCEPTION, and the token is optional.
                                    JSONObject json_data = json.getJSONObject("data");
                                    if(json_data.has("token")){
                                        accessToken = json_data.getString("token");
                                    }
                                    String username = json_data.getString("channelUserName");
                                    userId = json_data.getString("channelUserId");
                                    JuHeLoginData data = new JuHeLoginData();
                                    data.setAccessToken(accessToken);
                                    data.setCode(code);
                                    data.setUserId(userId);
                                    data.setUserName(username);
                                    data.setMsg(msg);
                                    data.setChannelId(channelId);
                                    // The game receives fastjson-serialised JuHeLoginData carrying
                                    // the token, code, userId, name, msg and channelId 21.
                                    loginCallback.onLoginSuccess(JSON.toJSONString(data));
                                } else {
                                    Log.d("JuheSDKLogin", "=============="+msg+"    "+ appId);
                                    // The toast is posted with runOnUiThread so it shows whatever
                                    // thread delivers the reply, then SERVER_ERROR is reported
                                    // with the server's msg.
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
                            Log.d("JuheSDKLogin", "=============="+msg+error+"    "+ appId);
                            // Transport failures report NETWORK_ERROR with the request's message;
                            // the numeric error only goes to the log.
                            loginCallback.onLoginFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showContact(String roleId, String roleName, String serverId, String serverName) {

    }

    @Override
    public void showUserCenter() {

    }

    /**
     * No platform or server call is made. The game is told of the logout at once with an empty
     * message.
     */
    @Override
    public void logout() {

        loginCallback.onLogoutSuccess("");

    }

    @Override
    public void submitGameData(GameData gameData, int type) {

        // Each report is sent with the token from the last successful login.
        LittleApiImp.submitGameData(type, mActivity, accessToken, gameData);

        gameData.getRoleId();
        gameData.getRoleName();
        gameData.getRoleLevel();
        gameData.getServerId();
        gameData.getServerName();
    }

    @Override
    public void pay(final Context context, final PayInfo payInfo, final IFlashCallback payCallback) {
        final int appId = ConfigManager.instance().getAppId();
        final int juheChannel = ConfigManager.instance().getJuheChannel();
        // The amount is read up front because the reply callback parses it after the order exists.
        final String amount = payInfo.getAmount();
        LittleApiImp.createOrder(accessToken,payInfo, appId, juheChannel, "", new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    int code = json.getInt("code");

                    //success
                    if (code == 0) {
                        iFlashPayCallback = payCallback;
                        JSONObject data = json.getJSONObject("data");
                        //获取服务端返回的订单号
                        String orderId = data.getString("juheOrderId");
                        // channelGoodsId and payCallbackUrl are required, so a reply missing
                        // either goes to the catch and is reported as JSON_EXCEPTION.
                        String goodsId = data.getString("channelGoodsId");
                        String callBackUrl = data.getString("payCallbackUrl");

                        // The amount must parse as an int. For example, "600" passes 600, while
                        // "6.00" throws NumberFormatException and is reported as JSON_EXCEPTION.
                        // The product name is passed as both name and description.
                        realPay(orderId, Integer.parseInt(amount), payInfo.getProductId(), payInfo.getProductName(), payInfo.getProductName(), callBackUrl, "");
                    }
                    //failed
                    else {
                        final String msg = json.getString("msg");
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JuHeToolUtils.juHeToast(mActivity, msg);
                            }
                        });
                        // Here the server's own code is passed to the game, not a JUHE_RESULT
                        // code.
                        payCallback.onFailed(code, msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    payCallback.onFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                }
            }

            @Override
            public void onFailure(int error, String msg) {
                // A transport failure reports NETWORK_ERROR, and no order id is read.
                payCallback.onFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);
            }
        });


    }

    private void realPay(final String orderId, int amount, final String goodsId, final String goodsName, final String goodsDesc, final String callBackUrl, final String sn) {

    }

    @Override
    public void exitGame() {

    }

    @Override
    public void initSplashChannel(IFlashCallback iFlashCallback, Activity activity) {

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
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void gameStage(int stage) {

    }

    @Override
    public void getServerState(Activity activity, IFlashCallback iFlashCallback) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void switchAccount(Activity activity) {

    }

    /**
     * Reads the string resource named "channel". Any exception, including one from init() not
     * having run, yields "".
     */
    @Override
    public String getChannelId(){
        try{
            return mActivity.getResources().getString(mActivity.getResources().getIdentifier("channel", "string", mActivity.getPackageName()));
        }catch (Exception e){
            return "";
        }
    }
    /**
     * Uses the same lookup for any resource name, and a missing name or activity returns "".
     */
    @Override
    public String getExtrasConfig(String key) {
        try {
            return mActivity.getResources().getString(mActivity.getResources().getIdentifier(key, "string", mActivity.getPackageName()));
        }catch (Exception e){
            return "";
        }
    }
}
