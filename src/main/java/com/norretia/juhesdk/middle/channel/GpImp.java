/*
 * Connects the ISDKApi interface to the IGPApi channel SDK. init reads the app id and key from
 * string resources, gets the IGPApi asynchronously and initializes it, and reports the outcome to
 * the init callback through mInitObsv. login runs the channel login, then checks anti-addiction
 * certification and may open the certification window before juheLogin trades the channel token
 * and uin for an aggregate access token through LittleApiImp. That token is kept in mAccessToken
 * and sent later by submitGameData and by pay. pay first creates a server order and then starts
 * the channel purchase with the returned order id.
 */
package com.norretia.juhesdk.middle.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.flamingo.sdk.access.Callback;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPOpenCertWindowResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPQueryCertInfo;
import com.flamingo.sdk.access.GPQueryCertResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPApi;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPOpenCertWindowObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPQueryCertInfoObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;
import com.norretia.juhesdk.interfaces.ISDKApi;
import com.norretia.juhesdk.middle.common.Constants;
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
 * 国盘SDK渠道对接。
 */
public class GpImp implements ISDKApi {
    /**
     * Null until the factory callback inside init runs. logout checks for null, but login,
     * submitGameData, exitGame and pay call it directly, so they depend on init's callback having
     * already run.
     */
    private IGPApi mIGPApi = null;
    /**
     * Set by init and used later for resource lookups, toasts, finishing on a closed certification
     * window, and as the payment's current activity.
     */
    private Activity mActivity;
    private OnLoginCallback mLoginCallback;
    /**
     * Aggregate token from the login server. It is empty until a successful juheLogin response
     * carries a "token" field, and it is passed to LittleApiImp for game data and order creation.
     */
    private String mAccessToken = "";
    /**
     * Copied into the login data on success. getChannelId does not use this field and reads the
     * "channel" resource instead.
     */
    private int channelId = 27;
    private IFlashCallback mInitCallback;
    /**
     * Overwritten by each pay call. mPayObsv reads this field when the purchase finishes, so the
     * result goes to the most recent caller's callback.
     */
    private IFlashCallback mPayCallback;

    @Override
    public void login(Activity activity, OnLoginCallback loginCallback) {
        // Stored before the channel login starts, because mUserObsv, juheLogin and the SDK logout
        // event all report to this field later. The SDK receives the application object, not the
        // activity.
        mLoginCallback = loginCallback;
        mIGPApi.login(activity.getApplication(), mUserObsv);
    }

    @Override
    public void logout(){
        // Returns without effect if init's asynchronous callback has not yet supplied the API.
        if(mIGPApi == null){
            return;
        }
        mIGPApi.logout();
    }

    @Override
    public void initSplashChannel(IFlashCallback splashCallback,Activity activity) {

    }

    @Override
    public void init(final Activity activity, IFlashCallback initCallback, Bundle savedInstanceState) {
        // Both values are stored before the asynchronous factory call, because mInitObsv reads
        // mInitCallback when initialization finishes.
        mActivity = activity;
        mInitCallback = initCallback;
        //获取GP平台分配的AppID 和 AppKey
        int resGPAppID = activity.getResources().getIdentifier("GP_APPID", "string", activity.getPackageName());
        // If the resource is missing, getIdentifier returns 0 and getString(0) throws
        // Resources.NotFoundException, so init throws before contacting the SDK.
        final String appId = activity.getResources().getString(resGPAppID);
        int resGPAppKEY = activity.getResources().getIdentifier("GP_APPKEY", "string", activity.getPackageName());
        final String appKey = activity.getResources().getString(resGPAppKEY);
        GPApiFactory.getGPApiForMarshmellow(activity, new Callback() {
            @Override
            public void onCallBack(IGPApi cpApi) {
                mIGPApi = cpApi;
                mIGPApi.setLogOpen(false);
                // onCreate runs before initSdk, and the init result arrives in mInitObsv rather
                // than here.
                mIGPApi.onCreate(activity);
                //初始化GP SDK
                mIGPApi.initSdk(activity, appId, appKey, mInitObsv);
                //设置GPSDK内置事件观察者
                mIGPApi.setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {

                    @Override
                    public void onSdkLogout() {
                            // SDK-initiated logout is forwarded to the stored login callback, so
                            // it relies on login having set mLoginCallback.
                            mLoginCallback.onLogoutSuccess("success");
                        Log.d("GuoPanChannel", "GuoPan注销");
                    }

                    // Account switches raised by the SDK are ignored.
                    @Override
                    public void onSdkSwitchAccount() {
                    }
                });
            }
        });
    }

    @Override
    public String getChannelId() {
        String result = "";
        // Any exception, including the NullPointerException thrown when init has not set
        // mActivity, is swallowed, and the method returns an empty string.
        try {
            int res = mActivity.getResources().getIdentifier("channel", "string", mActivity.getPackageName());
            result = mActivity.getResources().getString(res);
        }catch (Exception e){
        }
        return result;
    }


    @Override
    public String getExtrasConfig(String name) {
        String result = "";
        try {
            // Looks up an arbitrary string resource by name. A missing name or a missing activity
            // yields an empty string instead of an exception.
            int res = mActivity.getResources().getIdentifier(name, "string", mActivity.getPackageName());
            result = mActivity.getResources().getString(res);
        }catch (Exception e){
        }
        return result;
    }

    /**
     * Handles the channel login result. Error code 0 continues to the certification check, 1
     * reports failure, and any other code produces no callback at all.
     */
    private IGPUserObsv mUserObsv = new IGPUserObsv() {
        //处理登录结果
        @Override
        public void onFinish(GPUserResult result) {
            switch (result.mErrCode) {
                // The certification query goes through GPApiFactory.getGPApi() rather than
                // mIGPApi. Every outcome except a closed window ends in juheLogin, so a failed
                // query still logs the player in.
                case 0:
                    //查询是否已经获得防沉迷认证
                    GPApiFactory.getGPApi().queryCertInfo(new IGPQueryCertInfoObsv() {
                        // Certified players go straight to juheLogin. Uncertified players see the
                        // certification window, whose result code picks the next step.
                        @Override
                        public void onQueryCertInfoFinish(GPQueryCertResult result, final GPQueryCertInfo queryCertInfo) {
                            //取得了认证信息
                            if(result.mErrCode == 0){
                                //判断防沉迷是否已经成功
                                if(queryCertInfo.mHasCertified){
                                    juheLogin();
                                }else{
                                    //打开认证窗口
                                    GPApiFactory.getGPApi().openCertWindow(new IGPOpenCertWindowObsv() {
                                        @Override
                                        public void onOpenCertWindowFinish(GPOpenCertWindowResult result) {
                                            // Codes 0 (certified) and 2 (result still pending)
                                            // both continue to juheLogin. Code 1 ends the process,
                                            // and any other code leaves login unanswered.
                                            switch (result.mErrCode) {
                                                case 0:
                                                    //防沉迷认证成功
                                                    juheLogin();
                                                    break;
                                                case 1:
                                                    //防沉迷界面关闭，退出游戏
                                                    mActivity.finish();
                                                    // The activity is finished before System.exit, so
                                                    // the process terminates instead of returning to a
                                                    // login screen.
                                                    System.exit(0);
                                                    break;
                                                case 2:
                                                    //防沉迷结果尚未返回
                                                    juheLogin();
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                                }
                            }else{
                                //查询认证信息失败时直接登录
                                juheLogin();
                            }
                        }
                    });
                    break;
                // The failure message joins the error text, the SDK code and its extra field. For
                // example, code 1 with ext "x" gives GP_ERROR.msg + ":1 msg:x".
                case 1:
                    //登录失败
                    mLoginCallback.onLoginFailed(JUHE_RESULT.GP_ERROR.code,JUHE_RESULT.GP_ERROR.msg+":"+result.mErrCode+" msg:" + result.mExt);
                    break;
                default:
                    break;
            }
        }
    };

    private IGPUploadPlayerInfoObsv mGPUploadPlayerInfoObsv = new IGPUploadPlayerInfoObsv() {

        @Override
        public void onUploadFinish(GPUploadPlayerInfoResult result) {

        }
    };

    /**
     * Translates the SDK init result for the caller. Code 0 means success, and any other code is
     * reported as GP_ERROR with that code appended.
     */
    private IGPSDKInitObsv mInitObsv = new IGPSDKInitObsv() {
        @Override
        public void onInitFinish(final GPSDKInitResult result) {
            Log.i("GuoPanChannel", "GuoPan mInitErrCode: " + result.mInitErrCode);
            if (result.mInitErrCode == 0) {
                mInitCallback.onSuccess("success");
            }else {
                mInitCallback.onFailed(JUHE_RESULT.GP_ERROR.code,JUHE_RESULT.GP_ERROR.msg+":"+result.mInitErrCode);
            }
        }
    };

    @Override
    public void submitGameData(GameData role, int submitType) {
        // Game data goes first to the aggregate server with mAccessToken, which is still empty if
        // juheLogin has not succeeded, and then to the channel SDK.
        LittleApiImp.submitGameData(submitType,mActivity,mAccessToken,role);
        GPSDKPlayerInfo playerInfo = new GPSDKPlayerInfo();
        playerInfo.mGameLevel = String.valueOf(role.getRoleLevel());
        playerInfo.mPlayerId = role.getRoleId();

        playerInfo.mPlayerNickName = role.getRoleName();
        playerInfo.mServerId = role.getServerId();
        playerInfo.mServerName = role.getServerName();
        // Balance is always sent as 0 and the party name as empty, because GameData supplies
        // neither value here.
        playerInfo.mBalance = 0;
        playerInfo.mGameVipLevel = String.valueOf(role.getVipLevel());
        playerInfo.mPartyName = "";
        // Maps submit types to channel event codes: CREATE to 102, LOGIN to 100 and LEVELUP to
        // 101. Any other type leaves mType at the default of GPSDKPlayerInfo.
        if(submitType == Constants.SUBMIT_TYPE.CREATE.getValue()){
            playerInfo.mType = 102;
        }else if(submitType == Constants.SUBMIT_TYPE.LOGIN.getValue()){
            playerInfo.mType = 100;
        }else if(submitType == Constants.SUBMIT_TYPE.LEVELUP.getValue()){
            playerInfo.mType = 101;
        }
        // The upload result reaches mGPUploadPlayerInfoObsv, whose handler does nothing, so upload
        // failures are not reported.
        mIGPApi.uploadPlayerInfo(playerInfo,mGPUploadPlayerInfoObsv);
    }

    private IGPExitObsv mExitObsv = new IGPExitObsv() {

        @Override
        public void onExitFinish(GPExitResult result) {
            // Only result code 1 terminates the process. Any other code, such as a cancelled exit
            // dialog, leaves the game running.
            if (result.mResultCode == 1) {
                System.exit(0);
            }
        }

    };

    @Override
    public void switchAccount(Activity activity) {

    }

    @Override
    public void exitGame() {
        mIGPApi.exit(mExitObsv);
    }

    @Override
    public void gameStage(int stageCode) {

    }

    private IGPPayObsv mPayObsv = new IGPPayObsv() {
        @Override
        public void onPayFinish(GPPayResult result) {
            // Without a stored callback or a result, there is nowhere to report or nothing to
            // report, so the method returns silently.
            if (mPayCallback == null) {
                return;
            }
            if (result == null) {
                return;
            }
            // Code 0 reports success. Code 4 is deliberately not reported, so the caller receives
            // no callback for it. Every other code is reported as GP_ERROR with the code and the
            // result's toString appended.
            switch (result.mErrCode) {
                case 0:
                    mPayCallback.onSuccess("success");
                    break;
                case 4:
                    //错误码4时不回调
                    break;
                default:
                    mPayCallback.onFailed(JUHE_RESULT.GP_ERROR.code,JUHE_RESULT.GP_ERROR.msg+":"+result.mErrCode+" | msg:"+result.toString());
                    break;
            }
        }

    };

    @Override
    public void pay(Context ctx, PayInfo payInfo, final IFlashCallback payCallback) {
        // Stored before the server call, because the channel purchase reports back through
        // mPayObsv, which reads this field rather than the parameter.
        mPayCallback = payCallback;
        final int juheChannel = ConfigManager.instance().getJuheChannel();
        // The order is created on the aggregate server first, and the channel purchase starts only
        // after the server returns code 0 with data.juheOrderId.
        final int appId = ConfigManager.instance().getAppId();

        //首先生成订单号
        LittleApiImp.createOrder(mAccessToken,payInfo, appId,juheChannel,"",new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    if(code == 0){
                        JSONObject data = jsonObject.getJSONObject("data");
                        String juheOrderId = data.getString("juheOrderId");

                        // The server's order id becomes the channel serial number, so the
                        // aggregate order and the channel purchase share one identifier.
                        GPSDKGamePayment payment = new GPSDKGamePayment();
                        payment.mItemName = payInfo.getProductName();
                        payment.mPaymentDes = payInfo.getProductName();
                        //单价
                        payment.mItemPrice = Float.valueOf(payInfo.getAmount());
                        //商品数量
                        payment.mItemCount = 1;
                        //获取当前的游戏Activity
                        payment.mCurrentActivity = mActivity;
                        //订单号
                        payment.mSerialNumber = juheOrderId;
                        //产品ID
                        payment.mItemId = payInfo.getProductId();
                        //游戏中角色ID
                        payment.mPlayerId = payInfo.getRoleId();

                        //游戏中角色昵称
                        payment.mPlayerNickName = payInfo.getRoleName();

                        //游戏中区服ID
                        payment.mServerId = payInfo.getServerId();
                        //游戏中区服名称
                        payment.mServerName = payInfo.getServerName();

                        //游戏币换算比例
                        payment.mRate  = 10;
                        //开始游戏支付
                        mIGPApi.buy(payment, mPayObsv);
                    }else{
                        // A non-zero code takes the server's msg. The toast is posted with
                        // runOnUiThread so it shows on the main thread whichever thread this
                        // callback runs on.
                        String msg = jsonObject.getString("msg");
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JuHeToolUtils.juHeToast(mActivity,msg);
                            }
                        });
                        // Server-side rejections are reported as NETWORK_ERROR, with the server's
                        // message.
                        payCallback.onFailed(JUHE_RESULT.NETWORK_ERROR.code,msg);
                    }
                }catch (Exception e){
                    // A missing field or an amount Float.valueOf cannot parse lands here and is
                    // reported as JSON_EXCEPTION.
                    e.printStackTrace();
                    payCallback.onFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                }
            }

            @Override
            public void onFailure(int code, String s) {
                // Transport failures keep the server's own code out of the result and report
                // NETWORK_ERROR with the message only.
                payCallback.onFailed(JUHE_RESULT.NETWORK_ERROR.code,s);
            }
        });
    }

    @Override
    public void showUserCenter() {

    }

    @Override
    public void getServerState(final Activity activity, final IFlashCallback listener) {

    }

    @Override
    public void showContact(String roleId, String roleName, String serverId, String serverName) {
    }

    @Override
    public void onStart(Activity context) {
    }

    @Override
    public void onStop(Activity context) {
    }

    @Override
    public void onDestroy(Activity context) {
    }

    @Override
    public void onRestart(Activity context) {
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onNewIntent(Intent intent) {
    }


    @Override
    public void onPause(Activity context) {
    }

    @Override
    public void onBackPressed(Activity context) {
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Sends the channel login token and uin to the aggregate login server. On success it stores
     * the returned access token and reports a JuHeLoginData as JSON to mLoginCallback; on any
     * failure it calls onLoginFailed.
     */
    private void juheLogin(){
        JSONObject jsonObject = new JSONObject();
        // If either put throws, the error is only printed, and the request is still sent with
        // whatever fields were added.
        try {
            jsonObject.put("token",mIGPApi.getLoginToken());
            jsonObject.put("gameUin",mIGPApi.getLoginUin());
        } catch (Exception e) {
            e.printStackTrace();
        }
        int appId = ConfigManager.instance().getAppId();
        int juheChannel = ConfigManager.instance().getJuheChannel();
        // The two null arguments are passed unchanged to LittleApiImp.juheLogin.
        LittleApiImp.juheLogin(appId,juheChannel,jsonObject.toString(),null,null,new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    // A missing "msg" throws JSONException even when code is 0, and the login is
                    // then reported as JSON_EXCEPTION.
                    final String msg = response.getString("msg");
                    Log.v("JuheSdkImp",msg);
                    if( code == 0){
                        JSONObject data = response.getJSONObject("data");
                        // The token is replaced only when the response carries one. Otherwise the
                        // earlier value stays, which is an empty string on the first login.
                        if(data.has("token")){
                            mAccessToken = data.getString("token");
                        }
                        // channelUserName and channelUserId are both required. If either is
                        // missing, the catch below reports JSON_EXCEPTION instead of success.
                        String channelUserName = data.getString("channelUserName");
                        String channelUserId = data.getString("channelUserId");

                        JuHeLoginData loginData = new JuHeLoginData();
                        loginData.setAccessToken(mAccessToken);
                        loginData.setCode(code);
                        loginData.setUserId(channelUserId);
                        loginData.setUserName(channelUserName);
                        loginData.setMsg(msg);
                        loginData.setChannelId(channelId);
                        // The login data is serialized with fastjson, so the caller receives its
                        // fields as a JSON string.
                        mLoginCallback.onLoginSuccess(JSON.toJSONString(loginData));
                    }else{
                        // A non-zero code is shown as a toast on the main thread and reported as
                        // SERVER_ERROR, with the server's message.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JuHeToolUtils.juHeToast(mActivity,msg);
                            }
                        });
                        mLoginCallback.onLoginFailed(JUHE_RESULT.SERVER_ERROR.code,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mLoginCallback.onLoginFailed(JUHE_RESULT.JSON_EXCEPTION.code,JUHE_RESULT.JSON_EXCEPTION.msg);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Transport failures are reported as NETWORK_ERROR, with the failure message.
                mLoginCallback.onLoginFailed(JUHE_RESULT.NETWORK_ERROR.code,message);
            }
        });
    }
}
