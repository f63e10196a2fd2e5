/*
 * Adapts the shared ISDKApi contract to UCGameSdk, whose results arrive as events rather than as
 * direct callbacks. init stores the Activity and the init callback, starts the SDK and registers
 * the receiver field. The receiver's @Subscribe methods then complete the stored init, login and
 * pay callbacks according to event number. A login event's session id is sent to
 * LittleApiImp.juheLogin, and a code 0 reply fills accessToken and userId, which pay and
 * submitGameData later send to the server. pay creates a server order, then passes its order id,
 * notify URL and sign to UCGameSdk.pay, and the outcome comes back through the receiver via
 * iFlashPayCallback.
 */
package com.norretia.juhesdk.middle.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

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

public class UCImp implements ISDKApi {
    /**
     * Set by init only when both config values are present. It is used for toasts, pay, exit and
     * the resource lookups.
     */
    private Activity mActivity = null;
    /**
     * Server token from the last code 0 login reply. It is empty until then and keeps its value if
     * a reply lacks a token.
     */
    private String accessToken = "";
    /**
     * Stored by login for the receiver's login and logout events. logout calls it directly, so
     * login must have run first.
     */
    private OnLoginCallback loginCallback = null;

    /**
     * channelUserId from the last successful login, sent as accountId in both the order request
     * and the SDK pay params.
     */
    String userId;

    /**
     * Copied into each JuHeLoginData built here.
     */
    private   int  channelId = 11;

    private static UCImp imp;
    @Override
    public void login(Activity activity, OnLoginCallback loginCallback) {
        // Kept in a field because the login result arrives later through the receiver, not from
        // this call.
        this.loginCallback = loginCallback;
        try {
            // The result of this call is delivered as receiver event 4 or 5.
            UCGameSdk.defaultSdk().login(activity, null);
        } catch (Exception e) {
            e.printStackTrace();
            // Only an exception thrown synchronously by the SDK call becomes UC_ERROR right away.
            loginCallback.onLoginFailed(JUHE_RESULT.UC_ERROR.code, JUHE_RESULT.UC_ERROR.msg);
        }
    }

    /**
     * Set by init before the SDK starts, so the receiver's event 1 and event 2 handlers can
     * complete it.
     */
    private IFlashCallback iFlashInitCallback;
    /**
     * Assigned only when createOrder returns code 0, just before UCGameSdk.pay. Events 7 and 8
     * therefore report to the latest pay call whose order succeeded.
     */
    private IFlashCallback iFlashPayCallback;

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
        // Detaches the receiver registered in init; the field is then cleared.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
        receiver = null;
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

    // UC SDK event ids
    SDKEventReceiver receiver = new SDKEventReceiver() {
        // Each @Subscribe method is chosen by its event number, not by its name, once init has
        // registered the receiver. Event 1 completes the init callback with success.
        @Subscribe(event = 1)
        private void onInitSucc() {
            Log.v("JuheSdkImp", "ucinit");
            iFlashInitCallback.onSuccess("success");
        }

        @Subscribe(event = 2)
        private void onInitFailed(String data) {
            // The event's data string becomes the failure message under INIT_ERROR.
            iFlashInitCallback.onFailed(JUHE_RESULT.INIT_ERROR.code, data);
        }

        @Subscribe(event = 4)
        private void onLoginSucc(final String sessionId) {
            // The session id is wrapped as {"sid": sessionId} and exchanged with the server for
            // the platform's login data.
            try {
                JSONObject obj = new JSONObject();
                obj.put("sid", sessionId);
                final int appId = ConfigManager.instance().getAppId();
                LittleApiImp.juheLogin(appId, ConfigManager.instance().getJuheChannel(),
                        obj.toString(), null, null,
                        new WebAPICallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        try {
                            int loginCode = data.getInt("code");
                            final String msg = data.getString("msg");
                            Log.v("JuheSdkImp",msg);
                            final String userName;
                            // Only code 0 builds login data; other codes toast msg on the UI
                            // thread and report SERVER_ERROR.
                            if (loginCode == 0) {
                                JSONObject dataObj = data.getJSONObject("data");
                                // token may be absent, in which case the previous accessToken is
                                // kept.
                                if(dataObj.has("token")) {
                                    accessToken = dataObj.getString("token");
                                }

                                // A missing channelUserName or channelUserId throws JSONException,
                                // reported as JSON_EXCEPTION. userId is written to the field on
                                // the next line so that pay can use it.
                                userName = dataObj.getString("channelUserName");
                                userId = dataObj.getString("channelUserId");//三方返回的用户账号id

                                JuHeLoginData juHeLoginData = new JuHeLoginData();
                                juHeLoginData.setAccessToken(accessToken);
                                juHeLoginData.setCode(loginCode);
                                juHeLoginData.setUserId(userId);
                                juHeLoginData.setUserName(userName);
                                juHeLoginData.setMsg(msg);

                                juHeLoginData.setChannelId(channelId);


                                // The caller receives the data as a fastjson string.
                                loginCallback.onLoginSuccess(JSON.toJSONString(juHeLoginData));

                            } else {
                                // Uses the mActivity saved by init, because this event carries no
                                // Activity of its own.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        JuHeToolUtils.juHeToast(mActivity, msg);
                                    }
                                });

                                Log.d("JuheSDKLogin", "==============" + msg + "    " + appId);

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

                        // The transport errorCode is only logged; the caller sees NETWORK_ERROR.
                        loginCallback.onLoginFailed(JUHE_RESULT.NETWORK_ERROR.code, errorMsg);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                // Covers a JSONException raised while building the sid payload.
                loginCallback.onLoginFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
            }
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String data) {
            // The SDK's failure text is passed on under UC_ERROR.
            loginCallback.onLoginFailed(JUHE_RESULT.UC_ERROR.code, data);
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            // Logout events are reported with an empty payload.
            loginCallback.onLogoutSuccess("");
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {

        }

        @Subscribe(event = 15)
        private void onExit(String data) {
            // An exit event ends the whole process with status 0 rather than finishing the
            // Activity.
            System.exit(0);
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String data) {
        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo data) {
            if (data != null) {
                // A null OrderInfo reports nothing to the pay callback.
                iFlashPayCallback.onSuccess("success");
            }
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo data) {
            // Event 8 is reported as a cancellation with the PAY_CANCEL code and message.
            iFlashPayCallback.onFailed(JUHE_RESULT.PAY_CANCEL.code, JUHE_RESULT.PAY_CANCEL.msg);

        }
    };

    @Override
    public void init(Activity activity,   final IFlashCallback iFlashInitCallback, Bundle bundle) {
        // Orientation and game id are both required. If either is null, init toasts a
        // configuration prompt and fails with INIT_ERROR without touching the SDK.
        String orientation = JuHeToolUtils.getOrientation();
        String gameId = JuHeToolUtils.getJuHeString("UcGameId");
        if(orientation!=null&&gameId!=null){
            this.iFlashInitCallback = iFlashInitCallback;
            mActivity = activity;
            ParamInfo gameParamInfo = new ParamInfo();
            // gameId must be a decimal integer string. A non-numeric value throws
            // NumberFormatException, which leaves init because only AliLackActivityException is
            // caught.
            gameParamInfo.setGameId(Integer.parseInt(gameId));
            //设置游戏横竖屏
            if(orientation.equals("1")){
                // Only the exact value "1" selects portrait; any other value, e.g. "0" or "2",
                // gives landscape.
                gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
            }else{
                gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
            }
            SDKParams sdkParams = new SDKParams();
            // The ParamInfo is passed to the SDK under the gameParams key.
            sdkParams.put("gameParams", gameParamInfo);

            try {
                UCGameSdk.defaultSdk().initSdk(activity, sdkParams); //1 初始化sdk
                // Registration follows initSdk in the same try, so if initSdk throws
                // AliLackActivityException the receiver is not registered.
                UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver); //2 注册事件监听器

            } catch (AliLackActivityException e) {
                e.printStackTrace();
                // This path reports failure synchronously, whereas success is reported only later
                // by event 1.
                iFlashInitCallback.onFailed(JUHE_RESULT.INIT_ERROR.code,JUHE_RESULT.INIT_ERROR.msg);
            }
        }else{
            JuHeToolUtils.juHeToast(activity,"请配置渠道参数！");
            iFlashInitCallback.onFailed(JUHE_RESULT.INIT_ERROR.code,JUHE_RESULT.INIT_ERROR.msg);
        }
    }


    @Override
    public void initSplashChannel(IFlashCallback callback, Activity activity) {

    }

    @Override
    public void logout() {
        // Calls the stored login callback directly without going through the SDK.
        loginCallback.onLogoutSuccess("");
    }

    @Override
    public void getServerState(Activity activity, IFlashCallback callback) {

    }

    @Override
    public void gameStage(int stage) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void submitGameData( GameData gameData, int type) {

        // Role data is reported to the platform server with the current token and mActivity, not
        // to UCGameSdk.
        LittleApiImp.submitGameData(type, mActivity, accessToken,  gameData);

        gameData.getRoleId();

        gameData.getRoleName();

        gameData.getRoleLevel();

        gameData.getServerId();

        gameData.getServerName();
    }

    @Override
    public void exitGame() {

        try {
            // Exit is delegated to the SDK with a null second argument, and an exit event from the
            // SDK ends the process in the receiver. Exceptions here are printed and otherwise
            // ignored.
            UCGameSdk.defaultSdk().exit(mActivity, null);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void showContact(String roleId, String roleName, String serverId, String serverName) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }



    @Override
    public void pay(final Context context, final PayInfo payInfo, final IFlashCallback payCallback) {

        final int  appId = ConfigManager.instance().getAppId();
        final int juheChannel = ConfigManager.instance().getJuheChannel();

        // extraParam is forwarded as callbackInfo both in the order request and in the SDK pay
        // params.
        final String callbackInfo = payInfo.getExtraParam();

        final String amount =  payInfo.getAmount();

        // These four fields go to createOrder as a JSON string, e.g.
        // {"accountId":"123","signType":"MD5","callbackInfo":"x","amount":"6.00"}, with accountId
        // taken from the last login.
        JSONObject extraParams =  new JSONObject();
        try {
         extraParams.put("accountId",userId);
         extraParams.put("signType","MD5");
         extraParams.put("callbackInfo",callbackInfo);
         extraParams.put("amount",amount);

        // The request is sent inside the try, so a JSONException while building extraParams skips
        // it; that exception is only printed by the catch at the end.
        LittleApiImp.createOrder(accessToken,payInfo, appId, juheChannel,extraParams.toString(),new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    int code = data.getInt("code");
                    if (code == 0) {
                        // The pay callback is stored only at this point, so the receiver's order
                        // events report to the call whose order succeeded.
                        iFlashPayCallback = payCallback;
                        JSONObject dataObj = data.getJSONObject("data");


                        // extension is a JSON string nested inside the reply. It must parse and
                        // contain sign, or the catch below reports JSON_EXCEPTION.
                        String extension = dataObj.getString("extension");
                        JSONObject extObj = new JSONObject(extension);


                        String cpOrderId = dataObj.getString("juheOrderId");
                        String payCallbackUrl = dataObj.getString("payCallbackUrl");
                        String sign = extObj.getString("sign");

                        // The SDK params repeat the order request's fields and add the order id,
                        // notify URL and sign, all three taken from the server reply.
                        SDKParams sdkParams = new SDKParams();
                        sdkParams.put("callbackInfo", callbackInfo);

                        sdkParams.put("amount", amount);

                        sdkParams.put("accountId", userId);
                        //签名方式
                        sdkParams.put("signType", "MD5");
                        //本平台游戏唯一订单号（必传）
                        sdkParams.put("cpOrderId", cpOrderId);
                        //(必传参数)支付结果通知地址(服务器地址)
                        sdkParams.put("notifyUrl", payCallbackUrl);
                        sdkParams.put("sign", sign);

                        // Uses the mActivity from init rather than the context argument; the
                        // outcome comes back as receiver events.
                        UCGameSdk.defaultSdk().pay(mActivity, sdkParams);

                    } else {
                        final String msg = data.getString("msg");

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JuHeToolUtils.juHeToast(mActivity, msg);
                            }
                        });

                        // Unlike TapTapImp.pay, the server's own code is passed through here
                        // instead of a JUHE_RESULT code.
                        payCallback.onFailed(code, msg);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    payCallback.onFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

                // Request-level failures drop the original errorCode and report NETWORK_ERROR.
                payCallback.onFailed(JUHE_RESULT.NETWORK_ERROR.code, errorMsg);

            }
        });

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public String getChannelId() {
        try {
            // Reads the channel string resource by name at run time. A missing resource or a null
            // mActivity yields an empty string.
            return mActivity.getResources().getString(mActivity.getResources().getIdentifier("channel", "string", mActivity.getPackageName()));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getExtrasConfig(String key) {
        try {
            // Uses the same lookup with a caller-chosen resource name, and any failure gives an
            // empty string.
            return mActivity.getResources().getString(mActivity.getResources().getIdentifier(key, "string", mActivity.getPackageName()));
        } catch (Exception e) {
            return "";
        }
    }
}
