/*
 * Connects one channel's account and pay SDKs to the aggregation server behind the ISDKApi
 * interface. init reads the orientation, app id and pay key from config and builds the cloud login
 * client and the pay client. login gets an authorization code from the channel, exchanges it
 * through LittleApiImp.juheLogin, keeps the server token and builds the channel account info. pay
 * first creates a server order with that token, then starts channel payment with the returned
 * order id and the stored account info. So init must run before login, and login before pay, since
 * each step reads fields the earlier one sets.
 */
package com.norretia.juhesdk.middle.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.coolcloud.uac.android.api.Coolcloud;
import com.coolcloud.uac.android.api.ErrInfo;
import com.coolcloud.uac.android.api.OnResultListener;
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
import com.yulong.android.paysdk.api.CoolpayApi;
import com.yulong.android.paysdk.base.IPayResult;
import com.yulong.android.paysdk.base.common.CoolPayResult;
import com.yulong.android.paysdk.base.common.CoolYunAccessInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CoolPayImp implements ISDKApi {

    /**
     * Set only by init, and only when the config is complete; dialogs, toasts, payment and the
     * resource lookups in getChannelId and getExtrasConfig all use it.
     */
    private Activity mActivity = null;

    private static CoolPayImp imp;
    /**
     * Aggregation server token, empty until a login response carries "token"; createOrder and
     * submitGameData both send it.
     */
    private String accessToken = "";
    /**
     * Saved by login so its nested async callbacks and logout can reach it; each login call
     * replaces the earlier one.
     */
    private OnLoginCallback loginCallback = null;

    /**
     * Fixed id put into JuHeLoginData; getChannelId does not return it but reads a string resource
     * instead.
     */
    private int channelId = 5;

    Coolcloud coolcloud;
    CoolpayApi coolpayApi;
    /**
     * Null until the first successful server login, then handed to startPay on every payment.
     */
    CoolYunAccessInfo accountInfo;

    /**
     * Read in init; "1" becomes orientation 1 and any other value becomes 0, both for the login
     * screen and for the pay screen.
     */
    String juHeOrientation;
    /**
     * This and coolPayKey come from config in init; the app id builds both clients, and both
     * values go into every channel pay request.
     */
    private String coolPayAppId;
    private String coolPayKey;


    /**
     * 聚合登录接口
     */
    @Override
    public void login(final Activity activity, final OnLoginCallback cb) {
        // Stored before the async login starts, because the server callbacks report through the
        // field rather than through cb.
        this.loginCallback = cb;

        Bundle bundle = new Bundle();
        // For example, an orientation of "1" sends screenOrientation 1, while "0" or "2" sends 0.
        if (juHeOrientation.equals("1")){
            bundle.putInt("screenOrientation", 1);
        }else{
            bundle.putInt("screenOrientation", 0);
        }
        // Asks the channel for an authorization code, not a token, because the code is what the
        // server exchange below expects.
        bundle.putString("responseType", "code");
        bundle.putString("scope", "get_basic_userinfo");
        // The listener gets a Handler bound to the activity's main looper.
        coolcloud.login(activity, bundle, new Handler(activity.getMainLooper()), new OnResultListener() {
            public void onError(ErrInfo errInfo) {
                // Channel errors are passed on with the SDK's own code and message, not mapped to
                // JUHE_RESULT.
                cb.onLoginFailed(errInfo.getError(), errInfo.getMessage());
            }

            public void onResult(Bundle values) {
                try {
                    String code = values.getString("code");
                    // The code is wrapped as JSON text, for example {"code":"abc"}, and sent as
                    // the login extension.
                    JSONObject postData = new JSONObject();
                    postData.put("code", code);
                    String extension = postData.toString();
                    final int appId = ConfigManager.instance().getAppId();
                    LittleApiImp.juheLogin(appId, ConfigManager.instance().getJuheChannel(), extension, null, null, new WebAPICallback() {

                        @Override
                        public void onSuccess(JSONObject data) {

                            try {
                                // This inner code is the server status and hides the channel code
                                // string above; 0 means success.
                                int code = data.getInt("code");
                                final String msg = data.getString("msg");
                                Log.v("JuheSdkImp", msg);

                                if(code == 0){
                                    JSONObject json =  data.getJSONObject("data");
                                    // When "token" is absent, accessToken keeps its previous
                                    // value, which is empty before any login.
                                    if (json.has("token")){
                                        accessToken = json.getString("token");
                                    }
                                    String channelUserName = json.getString("channelUserName");
                                    String channelUserId = json.getString("channelUserId");
                                    // The "extension" value is itself JSON text, parsed again to
                                    // read channelAccessToken; a missing key throws JSONException
                                    // and ends in JSON_EXCEPTION.
                                    String channelExten = json.getString("extension");
                                    JSONObject jsonObject = new JSONObject(channelExten);
                                    String accessTokenChannel = jsonObject.getString("channelAccessToken");
                                    // A fresh account object is made for each successful login;
                                    // a failed one keeps the last account for pay.
                                    accountInfo = new CoolYunAccessInfo();
                                    accountInfo.setAccessToken(accessTokenChannel);
                                    accountInfo.setOpenId(channelUserId);

                                    // The result is turned into a JSON string with fastjson for
                                    // the game; its code is always 0 on this branch.
                                    JuHeLoginData juHeLoginData = new JuHeLoginData();
                                    juHeLoginData.setAccessToken(accessToken);
                                    juHeLoginData.setCode(code);
                                    juHeLoginData.setUserId(channelUserId);
                                    juHeLoginData.setUserName(channelUserName);
                                    juHeLoginData.setMsg(msg);
                                    juHeLoginData.setChannelId(channelId);

                                    loginCallback.onLoginSuccess(JSON.toJSONString(juHeLoginData));

                                }else{
                                    // The toast is posted with runOnUiThread so it runs on the UI
                                    // thread, whatever thread the web callback uses.
                                    mActivity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            JuHeToolUtils.juHeToast(mActivity, msg);
                                        }
                                    });
                                    Log.d("JuheSDKLogin","=============="+msg+"    "+appId);

                                    // Any non-zero server status is reported as SERVER_ERROR, and
                                    // the server's message is kept.
                                    loginCallback.onLoginFailed(JUHE_RESULT.SERVER_ERROR.code, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                loginCallback.onLoginFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            Log.d("JuheSDKLogin","=============="+msg+code+"    "+appId);

                            // A transport failure is reported as NETWORK_ERROR; the original code
                            // only reaches the log.
                            loginCallback.onLoginFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);

                        }

                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    loginCallback.onLoginFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                }
            }

            // A cancelled login calls nothing, so the caller gets neither success nor failure.
            public void onCancel() {

            }
        });

    }

    /**
     * 初始化 游戏
     */
    @Override
    public void init(Activity activity, IFlashCallback flashCallback, Bundle data) {
        juHeOrientation =  JuHeToolUtils.getOrientation();
        coolPayAppId = JuHeToolUtils.getJuHeString("COOLPAYAPPID");
        coolPayKey = JuHeToolUtils.getJuHeString("COOLPAYKEY");
        // Config is complete only if all three values are non-null; otherwise nothing is created
        // and mActivity stays unset.
        if (juHeOrientation != null && coolPayAppId != null && coolPayKey != null) {
            mActivity = activity;
            coolcloud = Coolcloud.get(mActivity, coolPayAppId);
            coolpayApi = CoolpayApi.createCoolpayApi(mActivity, coolPayAppId);
            // Success is reported only when both factory calls return a client.
            if (coolcloud != null && coolpayApi != null){
                flashCallback.onSuccess("init success");
            }else{
                flashCallback.onFailed(JUHE_RESULT.INIT_ERROR.code, JUHE_RESULT.INIT_ERROR.msg);
            }
        } else {
            JuHeToolUtils.juHeToast(activity, "请配置渠道参数！");
            flashCallback.onFailed(JUHE_RESULT.INIT_ERROR.code, JUHE_RESULT.INIT_ERROR.msg);
        }
    }

    /**
     * 退出游戏
     */
    @Override
    public void exitGame() {
        // Asks for confirmation first: the positive button logs out of the channel account and
        // then exits, while the negative button only closes the dialog.
        AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
        alert.setTitle("你确定要离开吗？");
        alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The channel logout happens before the game exits.
                coolcloud.logout(mActivity);
                dialog.dismiss();
                JuHeToolUtils.juHeExitGame(mActivity);

            }
        });
        alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.create().show();
    }

    /**
     * 创建SDK订单
     */
    @Override
    public void pay(final Context context,PayInfo payInfo, final IFlashCallback flashCallback) {
        // Payment takes two network steps: a server order, then the channel pay screen keyed by
        // that order's id.
        final int appid = ConfigManager.instance().getAppId();
        int juHeChannel = ConfigManager.instance().getJuheChannel();
        final String productName = payInfo.getProductName();
        final String amount = payInfo.getAmount();
        // Uses the token from the last login and an empty extension string.
        LittleApiImp.createOrder(accessToken, payInfo, appid, juHeChannel, "", new WebAPICallback() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    if(code == 0){
                        int juHeOrient = 0;
                        if (juHeOrientation.equals("1")){
                            juHeOrient = 1;
                        }else{
                            juHeOrient = 0;
                        }
                        JSONObject json =  jsonObject.getJSONObject("data");
                        final String juHeOrderId = json.getString("juheOrderId");
                        com.yulong.android.paysdk.base.common.PayInfo coolPayInfo = new com.yulong.android.paysdk.base.common.PayInfo();
                        coolPayInfo.setAppId(coolPayAppId); //CP向酷云申请的应用ID
                        coolPayInfo.setPayKey(coolPayKey); //CP向酷云申请的支付秘钥
                        coolPayInfo.setName(productName);
                        // Point and quantity are fixed at 1, so each call buys a single item.
                        coolPayInfo.setPoint(1);
                        coolPayInfo.setQuantity(1);  //购买的商品数量
                        coolPayInfo.setCpOrder(juHeOrderId);  //CP提供的应用订单

                        // The amount text is multiplied by 100, so "6" becomes 600; non-integer
                        // text throws NumberFormatException, which the catch below reports as
                        // JSON_EXCEPTION.
                        coolPayInfo.setPrice(Integer.parseInt(amount) * 100);

                        // Passes the account from the last successful login, a constant 1 and the
                        // mapped orientation.
                        coolpayApi.startPay(mActivity, coolPayInfo, accountInfo, new IPayResult(){	 //调用SDK支付接口
                            @Override
                            public void onResult(CoolPayResult result) {
                                // A null result makes no callback at all.
                                if (result != null) {
                                    String retMsg = result.getResult();	//支付SDK返回的数据
                                    int retCode = result.getResultStatus(); //支付SDK返回的状态码
                                    // Status 0 means success; any other status is passed on as the
                                    // failure code along with the SDK's message.
                                    if (retCode == 0) {
                                        flashCallback.onSuccess("pay success");
                                        JuHeToolUtils.juHeToast(mActivity,"支付成功");
                                    } else {
                                        JuHeToolUtils.juHeToast(mActivity,"支付失败");
                                        flashCallback.onFailed(retCode, retMsg);
                                    }
                                }
                            }}, 1, juHeOrient);

                    }else{
                        final String msg = jsonObject.getString("msg");
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                JuHeToolUtils.juHeToast(mActivity, msg);
                            }
                        });
                        // Unlike login, a server failure here passes on the server's own code, not
                        // SERVER_ERROR.
                        flashCallback.onFailed(code, msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    flashCallback.onFailed(JUHE_RESULT.JSON_EXCEPTION.code,  JUHE_RESULT.JSON_EXCEPTION.msg);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                flashCallback.onFailed(JUHE_RESULT.NETWORK_ERROR.code,  errorMsg);
            }

        });

    }

    /**
     * 游戏提交数据 在游戏被创建或登录的时候提交
     */
    @Override
    public void submitGameData(GameData data,int type) {
        // Passes the type through unchanged, along with the stored activity and server token.
        LittleApiImp.submitGameData(type, mActivity, accessToken, data);
    }

    /**
     * 切换帐号
     */
    @Override
    public void switchAccount(Activity activity) {

    }

    @Override
    public void logout() {
        // Makes no channel SDK call; it only tells the saved login callback, with an empty
        // message.
        loginCallback.onLogoutSuccess("");

    }

    /**
     * 判断服务器是否可用
     */
    @Override
    public void getServerState(final Activity activity, IFlashCallback flashCallback) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Forwards activity results to the pay client; before init creates it, they are ignored.
        if (coolpayApi != null){
            coolpayApi.onPayResult(requestCode, resultCode, data);
        }
    }

    /**
     * 额外接口：显示用户中心
     */
    @Override
    public void showUserCenter() {

    }

    /**
     * 额外接口：显示客服中心
     */
    @Override
    public void showContact(String roleId, String roleName, String serverId, String serverName) {

    }


    // 额外接口：获取渠道ID

    @Override
    public String getChannelId() {
        // Looks up the string resource named "channel" by name; any exception, such as a missing
        // resource, returns "".
        String channelId = "";
        try {
            channelId = mActivity.getResources().getString(mActivity.getResources().getIdentifier("channel", "string", mActivity.getPackageName()));
        } catch (Exception e) {
            channelId = "";
        }
        return channelId;
    }

    /**
     * 获取自定义参数
     */
    @Override
    public String getExtrasConfig(String key) {
        String config = "";
        try {
            // Uses the same lookup as getChannelId, but for any key, and also returns "" when it
            // fails.
            config = mActivity.getResources().getString(mActivity.getResources().getIdentifier(key, "string", mActivity.getPackageName()));
        } catch (Exception e) {
            config = "";
        }
        return config;
    }

    // 额外接口：生命周期回调

    @Override
    public void onBackPressed(Activity activity) {

    }

    /**
     * This and the remaining lifecycle and extra hooks do nothing for this channel.
     */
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
    public void onResume(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onNewIntent(Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void initSplashChannel(IFlashCallback flashCallback, Activity activity) {

    }

    @Override
    public void gameStage(int stage) {

    }

}
