/*
 * Connects the ISDKApi contract to SMPlatformManager. init stores the Activity and initialises the
 * platform with an app key taken from a string resource. login runs the platform login, then
 * exchanges the platform token key with LittleApiImp.juheLogin and keeps the returned token in
 * mAccessToken. pay uses that token to create a server order and passes the signed order to the
 * platform's pay screen; submitGameData reports role data to both the server and the platform.
 * mActivity (set by init) and mAccessToken (set by login) are shared state, so init and then login
 * must run before the other calls.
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
import com.smwl.smsdk.abstrat.SMInitListener;
import com.smwl.smsdk.abstrat.SMLoginListener;
import com.smwl.smsdk.abstrat.SMLoginOutListener;
import com.smwl.smsdk.abstrat.SMPayListener;
import com.smwl.smsdk.app.SMPlatformManager;
import com.smwl.smsdk.bean.RoleInfo;
import com.smwl.smsdk.bean.SMUserInfo;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaoqiImp implements ISDKApi {

    /**
     * Stays empty until a successful login response carries "token". pay and submitGameData send
     * whatever value is here at call time.
     */
    private String mAccessToken = "";
    /**
     * The last GameData passed to submitGameData; sendGameInfo reads it from here.
     */
    private GameData mGameData;
    /**
     * Assigned only in init. The toasts, pay, exitGame, getChannelId and getExtrasConfig all read
     * it.
     */
    private Activity mActivity;
    /**
     * Fixed value copied into every JuHeLoginData. It is separate from ConfigManager's
     * getJuheChannel and from the "channel" resource that getChannelId returns.
     */
    private int channelId = 28;

    @Override
    public void login(Activity activity, final OnLoginCallback loginCallback) {
        // Login has two stages: the platform's own login, then a server exchange inside
        // onLoginSuccess. The caller hears only the result of the second stage.
        SMPlatformManager.getInstance().login(activity, new SMLoginListener() {
            @Override
            public void onLoginSuccess(SMUserInfo smUserInfo) {
                // The platform token key is wrapped as {"tokenKey": ...} and sent as the extras
                // string. If put throws, the trace is printed and the object is still sent.
                JSONObject extrasObj = new JSONObject();
                try{
                    extrasObj.put("tokenKey",smUserInfo.getTokenkey());
                }catch (Exception e){
                    e.printStackTrace();
                }
                LittleApiImp.juheLogin(ConfigManager.instance().getAppId(), ConfigManager.instance().getJuheChannel(),
                        extrasObj.toString(), null, null, new WebAPICallback() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                try {
                                    // Reading "code" or "msg" and, on success, "data",
                                    // "channelUserName" and "channelUserId" can throw
                                    // JSONException, which ends in JSON_EXCEPTION below.
                                    int code = response.getInt("code");
                                    final String msg = response.getString("msg");
                                    Log.v("JuheSdkImp", msg);
                                    // Only code 0 counts as success. Any other code shows the
                                    // server message as a toast and reports SERVER_ERROR with that
                                    // message.
                                    if (code == 0) {
                                        JSONObject data = response.getJSONObject("data");
                                        // "token" is optional. When it is absent, mAccessToken
                                        // keeps its earlier value, which may be "" or the token
                                        // from a previous login.
                                        if (data.has("token")) {
                                            mAccessToken = data.getString("token");
                                        }
                                        String channelUserName = data.getString("channelUserName");
                                        String channelUserId = data.getString("channelUserId");

                                        JuHeLoginData juHeLoginData = new JuHeLoginData();
                                        juHeLoginData.setAccessToken(mAccessToken);
                                        juHeLoginData.setCode(code);
                                        juHeLoginData.setUserId(channelUserId);
                                        juHeLoginData.setUserName(channelUserName);
                                        juHeLoginData.setMsg(msg);
                                        juHeLoginData.setChannelId(channelId);
                                        // The success payload is the JuHeLoginData bean serialised
                                        // to a JSON string with fastjson, not the object itself.
                                        loginCallback.onLoginSuccess(JSON.toJSONString(juHeLoginData));
                                    } else {
                                        // runOnUiThread makes the toast run on the main thread,
                                        // whatever thread delivers this callback; this relies on
                                        // mActivity having been set by init.
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                JuHeToolUtils.juHeToast(mActivity,msg);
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
                            public void onFailure(int code, String msg) {
                                // Transport failures always map to NETWORK_ERROR with the
                                // callback's message; the incoming code is not passed on.
                                loginCallback.onLoginFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);
                            }
                        });
            }

            @Override
            public void onLoginCancell(String s) {

            }

            @Override
            public void onLoginFailed(String message) {
                // The platform's failure text is appended after XIAOQI_ERROR's message and a
                // colon, e.g. "<msg>:<message>".
                loginCallback.onLoginFailed(JUHE_RESULT.XIAOQI_ERROR.code, JUHE_RESULT.XIAOQI_ERROR.msg + ":" + message);
            }

            @Override
            public void onLogoutSuccess() {
                // Platform logout events arrive through this login listener, so loginCallback
                // keeps receiving them after login has finished.
                loginCallback.onLogoutSuccess("success");
            }

        });
    }

    @Override
    public void getServerState(Activity activity, IFlashCallback initCallback) {

    }

    @Override
    public void initSplashChannel(IFlashCallback initCallback,Activity activity) {

    }

    @Override
    public void logout() {
        SMPlatformManager.getInstance().logout();
    }

    @Override
    public void init(Activity activity, final IFlashCallback initCallback,Bundle extras) {
        mActivity = activity;
        // The key is looked up by resource name "XIAOQI_APPKEY". If the resource is missing,
        // getIdentifier returns 0 and getString throws Resources.NotFoundException, which this
        // method does not catch.
        String appKey = activity.getResources().getString(activity.getResources().getIdentifier("XIAOQI_APPKEY", "string", activity.getPackageName()));
        // initCallback hears only the platform's result: "success" or XIAOQI_ERROR with the
        // platform message.
        SMPlatformManager.getInstance().init(activity, appKey, new SMInitListener() {
            @Override
            public void onSuccess() {
                initCallback.onSuccess("success");
            }

            @Override
            public void onFail(String message) {
                initCallback.onFailed(JUHE_RESULT.XIAOQI_ERROR.code, JUHE_RESULT.XIAOQI_ERROR.msg + ":" + message);
            }
        });
    }

    @Override
    public void exitGame() {
        // Only a confirmed exit finishes mActivity and ends the process with System.exit(0).
        // Cancel and failure do nothing, so the game keeps running.
        SMPlatformManager.getInstance().exitApp(new SMLoginOutListener() {
            @Override
            public void loginOutSuccess() {
                mActivity.finish();
                System.exit(0);
            }

            @Override
            public void loginOutCancel() {
            }

            @Override
            public void loginOutFail(String message) {

            }
        });
    }

    @Override
    public void showUserCenter() {

    }

    @Override
    public void switchAccount(Activity activity) {
    }

    @Override
    public void pay(Context context, final PayInfo payInfo,final IFlashCallback payCallback) {
        // Both values are read from ConfigManager at each call, not cached.
        int juHeChannel = ConfigManager.instance().getJuheChannel();
        int appId = ConfigManager.instance().getAppId();

        // The order is created server-side with the login token, so pay before a successful login
        // sends an empty token.
        LittleApiImp.createOrder(mAccessToken, payInfo, appId, juHeChannel, "", new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if (code == 0) {
                        JSONObject data = response.getJSONObject("data");
                        // "payCallbackUrl" must be present, because getString throws without it,
                        // but its value is not used. The order id, sign and guid go into the
                        // platform order.
                        String juheOrderId = data.getString("juheOrderId");
                        data.getString("payCallbackUrl");
                        String game_sign = data.getString("game_sign");
                        String game_guid = data.getString("game_guid");

                        com.smwl.smsdk.bean.PayInfo smPayInfo = new com.smwl.smsdk.bean.PayInfo();
                        smPayInfo.setExtends_info_data("");
                        smPayInfo.setGame_level(String.valueOf(payInfo.getRoleLevel()));
                        smPayInfo.setGame_role_id(payInfo.getRoleId());
                        smPayInfo.setGame_role_name(payInfo.getRoleName());
                        smPayInfo.setGame_area(payInfo.getServerName());
                        smPayInfo.setGame_guid(game_guid);
                        smPayInfo.setGame_orderid(juheOrderId);
                        // The amount is formatted with two decimals under Locale.US, so the
                        // separator is always a dot: an amount of 6 gives "6.00", and 6.5 gives
                        // "6.50".
                        smPayInfo.setGame_price(String.format(Locale.US, "%.2f", Float.valueOf(payInfo.getAmount())));
                        smPayInfo.setNotify_id("-1");
                        smPayInfo.setSubject(payInfo.getProductName());
                        smPayInfo.setGame_sign(game_sign);
                        // The payment screen opens on mActivity from init, not on the context
                        // argument.
                        SMPlatformManager.getInstance().pay(mActivity, smPayInfo, new SMPayListener() {
                            @Override
                            public void onPaySuccess(Object result) {
                                payCallback.onSuccess("success");
                            }

                            @Override
                            public void onPayCancell(Object result) {
                                payCallback.onFailed(JUHE_RESULT.PAY_CANCEL.code, JUHE_RESULT.PAY_CANCEL.msg);
                            }

                            @Override
                            public void onPayFailed(Object result) {
                                // The platform's failure result is cast to String and appended
                                // after XIAOQI_ERROR's message.
                                payCallback.onFailed(JUHE_RESULT.XIAOQI_ERROR.code,JUHE_RESULT.XIAOQI_ERROR.msg + ":" + (String) result);
                            }
                        });
                    } else {
                        // Unlike login, a non-zero code here is reported as NETWORK_ERROR,
                        // carrying the server's msg after the toast.
                        final String msg = response.getString("msg");
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JuHeToolUtils.juHeToast(mActivity,msg);
                            }
                        });
                        payCallback.onFailed(JUHE_RESULT.NETWORK_ERROR.code,msg);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    payCallback.onFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                payCallback.onFailed(JUHE_RESULT.NETWORK_ERROR.code,msg);
            }
        });

    }

    @Override
    public void submitGameData(GameData gameData, int type) {
        // Stored before both reports because sendGameInfo reads the field rather than taking a
        // parameter.
        mGameData = gameData;
        // 服务端上报
        LittleApiImp.submitGameData(type, mActivity, mAccessToken, gameData);
        // 客户端上报
        sendGameInfo();
    }

    private void sendGameInfo() {
        // Only area, area id and role id and name are taken from mGameData. The guid is the
        // constant "-1", and type is not used in this report.
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setGame_area(mGameData.getServerName());
        roleInfo.setGame_area_id(mGameData.getServerId());
        roleInfo.setGame_guid("-1");
        roleInfo.setGame_role_id(mGameData.getRoleId());
        roleInfo.setGame_role_name(mGameData.getRoleName());

        // Sent on every submitGameData call, whatever the type.
        SMPlatformManager.getInstance().smAfterChooseRoleSendInfo(mActivity, roleInfo);
    }

    @Override
    public String getChannelId() {
        String juHeChannel;
        try {
            // Resolves the string resource named "channel". Any exception, including a missing
            // resource or an unset mActivity, yields "".
            juHeChannel = mActivity.getResources().getString(mActivity.getResources().getIdentifier("channel", "string", mActivity.getPackageName()));
        } catch (Exception e) {
            juHeChannel = "";
        }
        return juHeChannel;
    }

    @Override
    public String getExtrasConfig(String configKey) {
        String configValue;
        try {
            // Same lookup for any resource name; a missing or unreadable key returns "" instead of
            // throwing.
            configValue = mActivity.getResources().getString(mActivity.getResources().getIdentifier(configKey, "string", mActivity.getPackageName()));
        } catch (Exception e) {
            configValue = "";
        }
        return configValue;
    }

    @Override
    public void gameStage(int stage) {

    }

    @Override
    public void showContact(String roleId, String roleName, String serverId,String serverName) {

    }

    /**
     * This and the other Activity lifecycle hooks below do nothing here.
     */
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
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

}
