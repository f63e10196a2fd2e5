/*
 * Adapts the Meizu game SDK to the aggregation layer's ISDKApi interface. init reads the Meizu app
 * id and key from config, creates the game bar and starts the Meizu platform. login runs the Meizu
 * login on the UI thread, then sends the Meizu session and uid to the aggregation server through
 * LittleApiImp.juheLogin, keeping the returned token and channel user id in fields. pay relies on
 * those fields: it asks the server to create an order, then starts Meizu online payment with the
 * signed values the server returns, and the result comes back through mzPayListener. The pause,
 * resume and destroy hooks forward to the game bar once init has created it.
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
import com.meizu.gamesdk.model.callback.MzAuthenticateListener;
import com.meizu.gamesdk.model.callback.MzExitListener;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.GameRoleInfo;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.model.model.MzBuyInfo;
import com.meizu.gamesdk.online.common.exception.ParamsException;
import com.meizu.gamesdk.online.core.MzGameBarPlatform;
import com.meizu.gamesdk.online.core.MzGameCenterPlatform;

import org.json.JSONException;
import org.json.JSONObject;

public class MeizuImp implements ISDKApi {

    private static MeizuImp imp = null;

    private Activity mActivity = null;

    private String appId;
    private String appKey;
    /**
     * Starts empty and is replaced only when a successful login response carries a "token".
     * submitGameData and createOrder send it as it stands, so calls made before login send an
     * empty token.
     */
    private String accessToken = "";
    /**
     * The channel user id from the server's login response. pay sends it as the uid in the order
     * request and in MzBuyInfo, so it is null until a login succeeds.
     */
    String userId;

    /**
     * Replaced on every login call. logout reports through this field, so login must have been
     * called before logout.
     */
    private OnLoginCallback loginCallback = null;
    private IFlashCallback iFlashInitCallback;
    /**
     * Holds the callback of the latest pay call. mzPayListener reports every Meizu pay result to
     * it.
     */
    private IFlashCallback iFlashPayCallback;

    /**
     * Sent as the channel id in the login data handed to the game.
     */
    private int channelId = 8;

    /**
     * Created in init, so it stays null until init passes the config check. The lifecycle hooks
     * test it for null.
     */
    MzGameBarPlatform mzGameBarPlatform;

    @Override
    public void init(Activity act, final IFlashCallback initCallback, Bundle bundle) {

        appId=JuHeToolUtils.getJuHeString("MZAppId");
        appKey=JuHeToolUtils.getJuHeString("MZAppKey");
        // Only null is rejected, so an empty configured value gets through. On failure the toast
        // is shown and INIT_ERROR is reported, and mActivity and the init callback stay unset.
        if (appId==null||appKey==null){
            JuHeToolUtils.juHeToast(act,"请配置渠道参数！");
            initCallback.onFailed(JUHE_RESULT.INIT_ERROR.code,JUHE_RESULT.INIT_ERROR.msg);
            return;
        }

        iFlashInitCallback = initCallback;
        mActivity = act;
        mzGameBarPlatform = new MzGameBarPlatform(mActivity, 1);
        // onActivityCreate runs right after construction, so the bar is already created before the
        // later pause, resume and destroy calls reach it.
        mzGameBarPlatform.onActivityCreate();

        MzGameCenterPlatform.init(act, appId, appKey);
        MzGameCenterPlatform.setMzAuthenticateListener(act, mzAuthenticateListener);
        // Success is reported as soon as the init and listener calls return. It does not wait for
        // any result from the Meizu SDK.
        iFlashInitCallback.onSuccess("success");
    }

    @Override
    public void login(Activity act, final OnLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
        // The Meizu login is started on the UI thread of the given activity.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MzGameCenterPlatform.login(act, new MzLoginListener() {
                    @Override
                    public void onLoginResult(final int code, MzAccountInfo info, final String s) {
                        // Code 0 goes on to the server login, -1 (cancel) is reported as a logout,
                        // and any other code is passed to onLoginFailed unchanged.
                        switch (code) {
                            case 0: //登陆成功
                                    try {
                                        String sessionId = info.getSession();
                                        String uid = info.getUid();
                                        // The Meizu credentials are packed into the channel
                                        // payload for the server, for example
                                        // {"sessionId":"s1","uid":"42"}.
                                        JSONObject result=new JSONObject();
                                        result.put("sessionId",sessionId);
                                        result.put("uid",uid);
                                        final int appIdInt = ConfigManager.instance().getAppId();
                                        int juheChannel = ConfigManager.instance().getJuheChannel();

                                        // The app id and aggregation channel come from
                                        // ConfigManager. The result arrives in the WebAPICallback
                                        // below, not as a return value.
                                        LittleApiImp.juheLogin(appIdInt, juheChannel, result.toString(), null, null, new WebAPICallback() {
                                            @Override
                                            public void onSuccess(JSONObject j) {
                                                JSONObject data = new JSONObject();
                                                try {
                                                    int cd = j.getInt("code");
                                                    String msg = j.getString("msg");
                                                    Log.v("JuheSdkImp", msg);
                                                    // A response code of 0 means the server accepted the
                                                    // login and "data" holds the account. Any other code
                                                    // shows the server message in a toast and reports
                                                    // SERVER_ERROR with that message.
                                                    if (cd == 0) {
                                                        data = j.getJSONObject("data");
                                                        // The token is optional. Without it, accessToken
                                                        // keeps its earlier value.
                                                        if (data.has("token")) {
                                                            accessToken = data.getString("token");
                                                        }
                                                        // channelUserName and channelUserId are required. If
                                                        // either is missing, a JSONException is thrown and
                                                        // caught below, and the failure is reported as
                                                        // JSON_EXCEPTION.
                                                        String userName = data.getString("channelUserName");
                                                        userId = data.getString("channelUserId");

                                                        JuHeLoginData juHeLoginData = new JuHeLoginData();
                                                        juHeLoginData.setAccessToken(accessToken);
                                                        juHeLoginData.setCode(cd);
                                                        juHeLoginData.setUserId(userId);
                                                        juHeLoginData.setUserName(userName);
                                                        juHeLoginData.setMsg(msg);
                                                        juHeLoginData.setChannelId(channelId);
                                                        // The login data is serialized with fastjson, and
                                                        // the game receives it as a JSON string.
                                                        MeizuImp.this.loginCallback.onLoginSuccess(JSON.toJSONString(juHeLoginData));

                                                    } else {
                                                        final String tips = msg;
                                                        Log.d("JuheSDKLogin", "==============" + msg + "    " + appIdInt);
                                                        // The toast is posted through runOnUiThread, so it
                                                        // runs on the UI thread whatever thread delivers
                                                        // this response.
                                                        mActivity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                JuHeToolUtils.juHeToast(mActivity, tips);
                                                            }
                                                        });
                                                        MeizuImp.this.loginCallback.onLoginFailed(JUHE_RESULT.SERVER_ERROR.code, tips);
                                                    }

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    MeizuImp.this.loginCallback.onLoginFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                                                }
                                            }

                                            @Override
                                            public void onFailure(final int cd, final String msg) {
                                                Log.d("JuheSDKLogin", "==============" + msg + cd + "    " + appIdInt);
                                                // Every transport failure is reported as
                                                // NETWORK_ERROR. The server's own code is dropped,
                                                // but its message is kept.
                                                MeizuImp.this.loginCallback.onLoginFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);
                                            }
                                        });

                                    } catch (JSONException jsonException) {
                                        jsonException.printStackTrace();
                                        // Here the exception can only come from result.put while
                                        // the payload is being built.
                                        MeizuImp.this.loginCallback.onLoginFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                                    }
                                    break;
                            case -1: //登录取消
                                    // A cancelled Meizu login is reported as a logout with an
                                    // empty string. It goes through the method's parameter, which
                                    // at this point is the same object as the field.
                                    loginCallback.onLogoutSuccess("");
                                    break;
                            default://登陆失败
                                    MeizuImp.this.loginCallback.onLoginFailed(code, s);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void showUserCenter() {

    }

    @Override
    public void switchAccount(Activity act) {

    }

    @Override
    public void logout() {
        // No Meizu SDK call is made here. The stored login callback is simply told that logout
        // succeeded.
        loginCallback.onLogoutSuccess("");
    }

    @Override
    public void showContact(String roleId, String roleName, String serverId, String serverName) {

    }

    @Override
    public void submitGameData(GameData gameData, int type) {

        // The role data goes to the aggregation server first and then to Meizu, so the server
        // submission happens even if the Meizu call below fails.
        LittleApiImp.submitGameData(type, mActivity, accessToken, gameData);

        String roleId = gameData.getRoleId();
        String roleName = gameData.getRoleName();
        int roleLevel = gameData.getRoleLevel();
        String serverId = gameData.getServerId();

        // The server id becomes the Meizu role zone.
        GameRoleInfo info = new GameRoleInfo();
        info = info
                .setRoleId(roleId)
                .setRoleName(roleName)
                .setRoleZone(serverId)
                .setRoleLevel(roleLevel);

        try {
            MzGameCenterPlatform.submitRoleInfo(mActivity, info.toBundle());
        } catch (ParamsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pay(Context context, final PayInfo info, final IFlashCallback iFlashCallback) {

        iFlashPayCallback=iFlashCallback;
        final int appIdInt = ConfigManager.instance().getAppId();
        final int juheChannel = ConfigManager.instance().getJuheChannel();

        final String amount = info.getAmount();
        final String productId = info.getProductId();
        final String productName = info.getProductName();

        // This is the order request body. The product name fills both body and subject, and with
        // buy_amount fixed at 1 the same amount fills per price and total; an amount of "6.00"
        // gives "6.00" for both.
        JSONObject payParams=new JSONObject();

        try {
            payParams.put("app_id", appId);
            payParams.put("uid", userId);
            payParams.put("product_id", productId);
            payParams.put("product_body", productName);
            payParams.put("product_subject", productName);
            payParams.put("product_unit", "");
            payParams.put("buy_amount", 1);
            payParams.put("product_per_price", amount);
            payParams.put("total_price", amount);
            payParams.put("pay_type", 0);

            // The server creates the order. The Meizu payment starts only from the success branch
            // of this callback.
            LittleApiImp.createOrder(accessToken, info, appIdInt, juheChannel, payParams.toString(), new WebAPICallback() {
                @Override
                public void onSuccess(JSONObject j) {
                    try {

                        int code = j.getInt("code");
                        // Code 0 means "data" holds an "extension" field. That field is itself a
                        // JSON string, so it is parsed a second time into payObject.
                        if (code==0){
                            iFlashPayCallback = iFlashCallback;
                            JSONObject data = j.getJSONObject("data");

                            String extension = data.getString("extension");
                            JSONObject payObject =  new JSONObject(extension);
                    // The server's juheOrderId becomes the Meizu order id.
                    String orderId  = data.getString("juheOrderId");
                    data.getString("payCallbackUrl");

                    // The sign, sign type, user info, create time and pay type come from the
                    // server's extension. The amount, product and user fields come from local
                    // values.
                    String signType = payObject.getString("sign_type");
                    String sign = payObject.getString("sign");
                    String mCpUserinfo = payObject.getString("user_info");
                    long mCreateTime = payObject.getLong("create_time");
                    int mPayType= payObject.getInt("pay_type");
                    MzBuyInfo mBuyInfo = new MzBuyInfo()
                            .setBuyCount(1)
                            .setCreateTime(mCreateTime)
                            .setCpUserInfo(mCpUserinfo)
                            .setOrderAmount(amount)
                            .setPerPrice(amount)
                            .setProductUnit("")
                            .setProductBody(productName)
                            .setProductId(productId)
                            .setProductSubject(productName)
                            .setSign(sign)
                            .setSignType(signType).setOrderId(orderId).setAppid(appId).setUserUid(userId).setPayType(mPayType);
                    // The payment outcome is delivered to mzPayListener, which reports to
                    // iFlashPayCallback, and not to this callback.
                    MzGameCenterPlatform.payOnline(mActivity, mBuyInfo.toBundle(), mzPayListener);


                        }else {

                        // When the server rejects the order, its code and message go to the caller
                        // unchanged, and the message is also shown as a toast on the UI thread.
                        String msg=j.getString("msg");
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JuHeToolUtils.juHeToast(mActivity, msg);
                            }
                        });
                        iFlashCallback.onFailed(code, msg);
                    }

                    }catch (Exception e) {
                        e.printStackTrace();
                        iFlashCallback.onFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    iFlashCallback.onFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            iFlashCallback.onFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
        }
    }

    @Override
    public void exitGame() {
        MzGameCenterPlatform.exitSDK(mActivity, new MzExitListener() {
            @Override
            public void callback(int code, String s) {
                // Only code 1 ends the game. Any other code leaves it running.
                if (code == 1) {
                    JuHeToolUtils.juHeExitGame(mActivity);
                }
            }
        });

    }

    @Override
    public void onPause(Activity act) {
        // Until init has created the bar, lifecycle events are ignored.
        if (mzGameBarPlatform == null) {
            return;
        }
        mzGameBarPlatform.onActivityPause();
    }

    @Override
    public void onDestroy(Activity act) {
        if (mzGameBarPlatform == null) {
            return;
        }
        mzGameBarPlatform.onActivityDestroy();
    }

    @Override
    public void onResume(Activity act) {
        if (mzGameBarPlatform == null) {
            return;
        }
        mzGameBarPlatform.onActivityResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void getServerState(Activity activity, IFlashCallback cb) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public String getChannelId() {
        try {
            // The id of the "channel" string resource is looked up by name. A missing resource, or
            // a call made before init while mActivity is still null, throws, and the catch turns
            // that into an empty string.
            return mActivity.getResources().getString(mActivity.getResources().getIdentifier("channel", "string", mActivity.getPackageName()));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getExtrasConfig(String key) {
        try {
            // Any key is read the same way as a string resource of the app package, and it returns
            // an empty string on any failure.
            return mActivity.getResources()
                    .getString(mActivity.getResources().getIdentifier(key, "string", mActivity.getPackageName()));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void gameStage(int stage) {

    }

    @Override
    public void initSplashChannel(IFlashCallback callback, Activity activity) {

    }


    /**
     * Authentication results from Meizu are received here and not acted on.
     */
    MzAuthenticateListener mzAuthenticateListener = new MzAuthenticateListener() {
        @Override
        public void onAuthenticateIDResult(int i, String s) {
        }
    };

    /**
     * 支付回调
     */
    MzPayListener mzPayListener = new MzPayListener() {

        // The callback comes from the latest pay call, so pay must have run before any result
        // arrives here.
        @Override
        public void onPayResult(int code, Bundle bundle, String s) {
            // 0 reports success, 2 (cancelled by the user) PAY_CANCEL, and any other code reports
            // failure with the SDK message.
            switch (code) {
                case 0:
                    iFlashPayCallback.onSuccess("pay success");
                    break;
                case 2:
                    iFlashPayCallback.onFailed(JUHE_RESULT.PAY_CANCEL.code, JUHE_RESULT.PAY_CANCEL.msg);
                    break;
                default:
                    iFlashPayCallback.onFailed(code, s);
            }
        }
    };
}
