/*
 * Adapts the shared ISDKApi contract to TapLoginHelper for sign-in and to YoFiSDK for payment,
 * game-stage and role reporting. Login takes two hops: TapLoginHelper returns an AccessToken,
 * whose three fields are sent as JSON to LittleApiImp.juheLogin, and only a server reply with code
 * 0 produces a JuHeLoginData, passed to the caller as a fastjson string. The token in that reply
 * is kept in mAccessToken and reused by pay, which asks LittleApiImp.createOrder for an order id
 * before handing the purchase to YoFiSDK. init stores the Activity that getChannelId,
 * getExtrasConfig and the pay failure toast rely on, and sets up TapLoginHelper. The lifecycle
 * hooks do nothing here.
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
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.LoginSdkConfig;
import com.taptap.sdk.RegionType;
import com.taptap.sdk.TapLoginHelper;
import com.yofi.sdk.YoFiSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class TapTapImp implements ISDKApi{

    /**
     * Set only by init. While it is null, getChannelId and getExtrasConfig throw inside their try
     * and so return an empty string.
     */
    private Activity mActivity;
    /**
     * Server-issued token from the last code 0 login reply. It starts empty, so a pay before login
     * sends an empty string to createOrder, and a reply without a token key leaves the previous
     * value in place.
     */
    private String mAccessToken = "";

    /**
     * Copied into each JuHeLoginData this class builds; it is a fixed value, not read from
     * ConfigManager.
     */
    private   int  channelId = 20;

    @Override
    public void login(final Activity activity, final OnLoginCallback loginCallback) {

        // The callback is registered before startTapLogin so that the flow opened below reports
        // here. Each call to login registers a new callback bound to that call's activity and
        // loginCallback.
        TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginSuccess(AccessToken accessToken) {
                try {
                    JSONObject channelLoginReq = new JSONObject();
                    // The three token fields are forwarded unchanged as the channel payload
                    // string, e.g. {"access_token":...,"kid":...,"mac_key":...}.
                    channelLoginReq.put("access_token", accessToken.access_token);
                    channelLoginReq.put("kid",accessToken.kid);
                    channelLoginReq.put("mac_key",accessToken.mac_key);
                    final int appId = ConfigManager.instance().getAppId();
                    // appId and channel both come from the ConfigManager singleton; the payload
                    // goes as a string, and the two null arguments are passed as they stand.
                    LittleApiImp.juheLogin(appId, ConfigManager.instance().getJuheChannel(), channelLoginReq.toString(), null, null, new WebAPICallback() {
                        @Override
                        public void onSuccess(JSONObject data) {
                            Log.v("yofiimp", data.toString());
                            try {
                                // Code 0 is the only success value. Any other code, e.g. 1, takes
                                // the else branch with the server's msg, and a missing code or msg
                                // throws JSONException.
                                int loginCode = data.getInt("code");
                                final String msg = data.getString("msg");
                                Log.v("JuheSdkImp",msg);
                                final String userName;
                                String userId;
                                if (loginCode == 0) {
                                    JSONObject dataObj = data.getJSONObject("data");
                                    // token may be absent from the reply, but channelUserName and
                                    // channelUserId may not: a missing one throws JSONException,
                                    // which is reported below as JSON_EXCEPTION.
                                    if(dataObj.has("token")) {
                                        mAccessToken = dataObj.getString("token");
                                    }
                                    userName = dataObj.getString("channelUserName");
                                    userId = dataObj.getString("channelUserId");//三方返回的用户账号id

                                    JuHeLoginData juHeLoginData = new JuHeLoginData();
                                    juHeLoginData.setAccessToken(mAccessToken);
                                    juHeLoginData.setCode(loginCode);
                                    juHeLoginData.setUserId(userId);
                                    juHeLoginData.setUserName(userName);
                                    juHeLoginData.setMsg(msg);

                                    juHeLoginData.setChannelId(channelId);

                                    // The caller receives the login data as a fastjson JSON
                                    // string, not as an object.
                                    loginCallback.onLoginSuccess(JSON.toJSONString(juHeLoginData));

                                } else {
                                    // The toast is posted to the UI thread, while the failure
                                    // callback below fires at once on the current thread.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            JuHeToolUtils.juHeToast(activity, msg);
                                        }
                                    });

                                    // A server-side rejection maps to SERVER_ERROR and keeps the
                                    // server's msg as the text.
                                    loginCallback.onLoginFailed(JUHE_RESULT.SERVER_ERROR.code, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                loginCallback.onLoginFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            Log.d("JuheSDKLogin", "==============" + errorMsg + errorCode + "    " + appId);

                            // Transport failures map to NETWORK_ERROR; the original errorCode is
                            // only logged.
                            loginCallback.onLoginFailed(JUHE_RESULT.NETWORK_ERROR.code, errorMsg);
                        }
                    });


                } catch (Exception e) {
                    // Reached if building the payload or starting the request throws. It is
                    // reported with the same JSON_EXCEPTION code as a malformed reply.
                    e.printStackTrace();
                    loginCallback.onLoginFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);

                }
            }

            @Override
            public void onLoginCancel() {
                // 登录取消
            }

            @Override
            public void onLoginError(AccountGlobalError accountGlobalError) {
                // The SDK error's own code and message pass straight through instead of a
                // JUHE_RESULT code.
                loginCallback.onLoginFailed(accountGlobalError.getCode(), accountGlobalError.getMessage());
                // 登录发生错误
            }
        });
        // Opens the sign-in flow with only the public_profile scope; the result arrives in the
        // callback registered above.
        TapLoginHelper.startTapLogin(activity, new String[]{"public_profile"});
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
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void showUserCenter() {

    }

    @Override
    public void switchAccount(Activity activity) {

    }

    @Override
    public void init(final Activity activity, final IFlashCallback iFlashInitCallback, Bundle bundle) {

        // The client id is read through JuHeToolUtils.getJuHeString under the key TAPTAP_CLIENTID.
        String clientId = JuHeToolUtils.getJuHeString("TAPTAP_CLIENTID");

        mActivity = activity;

        LoginSdkConfig config = new LoginSdkConfig();
        // The login SDK is pinned to the CN region.
        config.regionType = RegionType.CN;
        TapLoginHelper.init(activity, clientId, config);
        // Success is reported as soon as TapLoginHelper.init returns; no later init event is
        // awaited.
        iFlashInitCallback.onSuccess("success");
    }

    @Override
    public String getChannelId() {
        try {
            // Looks up the string resource named channel in the app package at run time. If the
            // resource is missing or mActivity is null, the call throws inside the try and the
            // result is an empty string.
            return mActivity.getResources().getString(mActivity.getResources().getIdentifier("channel", "string", mActivity.getPackageName()));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getExtrasConfig(String key) {
        try {
            // Uses the same lookup as getChannelId with a caller-chosen resource name, e.g. key
            // "x" reads the string resource x. Any failure gives an empty string.
            return mActivity.getResources().getString(mActivity.getResources().getIdentifier(key, "string", mActivity.getPackageName()));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void initSplashChannel(IFlashCallback callback, Activity activity) {

    }

    @Override
    public void logout() {

        // Only the Tap login session is cleared; mAccessToken keeps its value.
        TapLoginHelper.logout();


    }

    @Override
    public void getServerState(Activity activity, IFlashCallback callback) {

    }

    @Override
    public void gameStage(int stage) {

        // Forwarded unchanged to YoFiSDK.
        YoFiSDK.gameStage(stage);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void submitGameData( GameData gameData, int type) {
        // Copies eight fields one by one into YoFiSDK's own GameData type, because the two classes
        // share field names but not a type. type is passed through unchanged.
        com.yofi.sdk.imp.middle.data.GameData yofiGameData = new com.yofi.sdk.imp.middle.data.GameData();
        yofiGameData.setBattlePoint(gameData.getBattlePoint());
        yofiGameData.setRoleCreateTime(gameData.getRoleCreateTime());
        yofiGameData.setRoleId(gameData.getRoleId());
        yofiGameData.setRoleLevel(gameData.getRoleLevel());
        yofiGameData.setRoleName(gameData.getRoleName());
        yofiGameData.setServerId(gameData.getServerId());
        yofiGameData.setServerName(gameData.getServerName());
        yofiGameData.setVipLevel(gameData.getVipLevel());
        YoFiSDK.submitGameData(yofiGameData, type);



    }

    @Override
    public void exitGame() {


    }

    @Override
    public void showContact(String roleId, String roleName, String serverId, String serverName) {

    }

    @Override
    public void onBackPressed(Activity activity) {


    }


    @Override
    public void pay(final Context context, final PayInfo payInfo, final IFlashCallback payCallback) {

        // The order is created on the server first, so the YoFi payment carries the server's order
        // id.
        int juheChannel = ConfigManager.instance().getJuheChannel();
        int  appId = ConfigManager.instance().getAppId();

        // The empty string fills the extra-parameter argument that UCImp.pay fills with a JSON
        // object of its order fields.
        LittleApiImp.createOrder(mAccessToken,payInfo, appId, juheChannel,"",new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    int code = data.getInt("code");
                    // Only code 0 goes on to YoFiSDK.pay. Any other code toasts the server msg and
                    // reports NETWORK_ERROR with that msg.
                    if (code == 0) {
                        JSONObject dataObj = data.getJSONObject("data");

                        //三方合作者订单id（本平台生成）
                        String cpOrderId = dataObj.getString("juheOrderId");
                        // The server's juheOrderId becomes the cp order id, and the remaining
                        // fields are copied from the caller's PayInfo.
                        final com.yofi.sdk.imp.middle.data.PayInfo yofiPayInfo = new com.yofi.sdk.imp.middle.data.PayInfo();
                        yofiPayInfo.setCpOrderId(cpOrderId);
                        yofiPayInfo.setAmount(payInfo.getAmount());
                        yofiPayInfo.setProductId(payInfo.getProductId());
                        yofiPayInfo.setProductName(payInfo.getProductName());
                        yofiPayInfo.setServerId(payInfo.getServerId());
                        yofiPayInfo.setServerName(payInfo.getServerName());
                        yofiPayInfo.setRoleId(payInfo.getRoleId());
                        yofiPayInfo.setRoleName(payInfo.getRoleName());
                        yofiPayInfo.setRoleLevel(payInfo.getRoleLevel());
                        yofiPayInfo.setExtraParam(payInfo.getExtraParam());
                        YoFiSDK.pay(context, yofiPayInfo, new com.yofi.sdk.IFlashCallback() {
                            @Override
                            public void onSuccess(String s) {

                                // The YoFi result string is not passed on; on success the caller
                                // sees the fixed text "pay success".
                                payCallback.onSuccess("pay success");
                                Log.d("LittleDemo", "success");

                            }

                            @Override
                            public void onFailed(int result) {
                                // The YoFi numeric result is appended to the message under the
                                // fixed YOFI_ERROR code, e.g. result 3 gives YOFI_ERROR.msg
                                // followed by ":3".
                                payCallback.onFailed(JUHE_RESULT.YOFI_ERROR.code, JUHE_RESULT.YOFI_ERROR.msg + ":" + result);

                                Log.d("LittleDemo code", result + "");
                            }
                        });

                    } else {
                        final String msg = data.getString("msg");

                        // The toast uses the Activity stored by init rather than the context
                        // argument, and is posted to the UI thread.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JuHeToolUtils.juHeToast(mActivity, msg);
                            }
                        });

                        payCallback.onFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);

                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Any exception while reading the reply or building the YoFi order is reported
                    // as JSON_EXCEPTION.
                    payCallback.onFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

                // Request-level failures drop the original errorCode and report NETWORK_ERROR.
                payCallback.onFailed(JUHE_RESULT.NETWORK_ERROR.code, errorMsg);

            }
        });


    }


}
