/*
 * Connects the game to the OperateCenter SDK through the ISDKApi interface. init() reads the game
 * key and orientation from string resources, then configures and initialises the shared
 * OperateCenter instance. It also registers listeners that report platform logouts and account
 * switches through the callback that login() stores. login() sends the platform state and uid,
 * cached or fresh, to LittleApiImp.juheLogin and turns a code-0 reply into a JuHeLoginData JSON
 * string. The token from that reply is kept for submitGameData() and pay(). login() and pay() use
 * the OperateCenter instance that init() stores, so init() has to run first; logout() and
 * exitGame() do nothing without it.
 */
package com.norretia.juhesdk.middle.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.User;

import com.alibaba.fastjson.JSON;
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

public class G4399Imp implements ISDKApi {

    private Activity mActivity;
    private OperateCenter mOpeCenter;
    /**
     * Set by every login() call. The init() listeners and switchAccount() report to it only once
     * it is non-null.
     */
    private OnLoginCallback mLoginCallback;
    /**
     * Starts empty and is replaced only when a code-0 login reply carries a token. A reply without
     * a token keeps the previous value, and pay() and submitGameData() send whatever value is
     * held.
     */
    private String mAccessToken = "";
    /**
     * Written into every JuHeLoginData this class builds.
     */
    private int channelId = 16;
    /**
     * mState and mUid cache the platform user. init(), a fresh login() and switchAccount() set
     * them, and login() reuses them when the platform is already logged in. The logout listeners
     * clear them only after login() has stored a callback.
     */
    private String mState;
    private String mUid;

    @Override
    public void init(Activity activity, final IFlashCallback callback, Bundle data) {
        mActivity = activity;
        mOpeCenter = OperateCenter.getInstance();

        // Both values are string resources looked up by name at runtime. A missing name gives
        // identifier 0, and getString then throws Resources.NotFoundException before any callback
        // is answered, so both names must be defined.
        String appKey = activity.getResources().getString(activity.getResources().getIdentifier("G4399_APPKEY","string", activity.getPackageName()));
        String orientation = activity.getResources().getString(activity.getResources().getIdentifier("ORIENTATION","string", activity.getPackageName()));
        // "0" selects orientation 0, anything else orientation 1
        int screenOrientation = 1;
        if(orientation.equals("0")){
            screenOrientation = 0;
        }


        // The config turns debug off, uses the resource game key and the chosen orientation, and
        // enables excess support. setConfig comes before mOpeCenter.init so that the init call
        // runs with this configuration.
        OperateCenterConfig operateCenterConfig = new OperateCenterConfig.
                Builder(activity).
                setDebugEnabled(false).
                setGameKey(appKey).
                setOrientation(screenOrientation).
                setPopLogoStyle(OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_FOUR).
                setPopWinPosition(OperateCenterConfig.PopWinPosition.POS_LEFT).
                setSupportExcess(true).
                build();
        mOpeCenter.setConfig(operateCenterConfig);

        mOpeCenter.init(activity, new OperateCenter.OnInitGloabListener() {
            @Override
            public void onInitFinished(boolean isSuccess, final User u) {
                // A successful init answers success and caches the user's state and uid; a failed
                // one answers INIT_ERROR.
                if (isSuccess){
                    callback.onSuccess("init success");
                    mState = u.getState();
                    mUid = u.getUid();
                } else {
                    callback.onFailed(JUHE_RESULT.INIT_ERROR.code, JUHE_RESULT.INIT_ERROR.msg);
                }
            }

            // Reports the platform-side logout to the game as onLogoutSuccess("success");
            // fromUserCenter is not consulted.
            @Override
            public void onUserAccountLogout(boolean fromUserCenter) {
                if(mLoginCallback != null){
                    mLoginCallback.onLogoutSuccess("success");
                    mState = null;
                    mUid = null;
                }
            }

            // A switch finished inside the platform is not reported as a new login. The platform
            // session is ended with logout(), the game receives onLogoutSuccess, and the user
            // passed in is not cached.
            @Override
            public void onSwitchUserAccountFinished(boolean fromUserCenter, User user) {
                if(mLoginCallback != null){
                    mOpeCenter.logout();
                    mLoginCallback.onLogoutSuccess("success");
                    mState = null;
                    mUid = null;
                }
            }
        });
    }

    /**
     * Stores the callback before anything else so that the listeners from init() can report to it.
     * It then branches on the platform's own login state.
     */
    @Override
    public void login(Activity activity, final OnLoginCallback loginCallback) {
        mLoginCallback = loginCallback;
        if (mOpeCenter.isLogin()) {
            // When nothing is cached, login() returns here and loginCallback receives neither
            // success nor failure.
            if(mState == null || mUid == null){return;}
            JSONObject json = new JSONObject();
            try {
                json.put("state",mState);
                json.put("uid", mUid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // verify the stored state and uid with the platform server
            LittleApiImp.juheLogin(ConfigManager.instance().getAppId(), ConfigManager.instance().getJuheChannel(),
                    json.toString(),null,null, new WebAPICallback() {
                        // The reply is read as top-level code and msg, and on code 0 a data object
                        // with required channelUserName and channelUserId and an optional token. A
                        // missing required field ends in the JSONException branch as
                        // JSON_EXCEPTION. For example,
                        // {code:0,msg:"ok",data:{channelUserName:"a",channelUserId:"7"}} succeeds
                        // and keeps the earlier token.
                        @Override
                        public void onSuccess(JSONObject json) {
                            try {
                                final int code = json.getInt("code");
                                final String msg = json.getString("msg");
                                Log.v("JuheSdkImp", msg);
                                if (code == 0) {
                                    JSONObject json_data = json.getJSONObject("data");
                                    if(json_data.has("token")){
                                        mAccessToken = json_data.getString("token");
                                    }
                                    String username = json_data.getString("channelUserName");
                                    String userId = json_data.getString("channelUserId");
                                    JuHeLoginData data = new JuHeLoginData();
                                    data.setAccessToken(mAccessToken);
                                    data.setCode(code);
                                    data.setUserId(userId);
                                    data.setUserName(username);
                                    data.setMsg(msg);
                                    data.setChannelId(channelId);
                                    // The game receives the JuHeLoginData serialised by fastjson,
                                    // carrying the token, code 0, user id, name, msg and channelId
                                    // 16.
                                    loginCallback.onLoginSuccess(JSON.toJSONString(data));
                                } else {
                                    // runOnUiThread lets the toast show whatever thread delivers
                                    // this reply. The failure is then reported with SERVER_ERROR
                                    // and the server's msg.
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
                            // Transport failures report NETWORK_ERROR with the request's message;
                            // the numeric error is dropped.
                            loginCallback.onLoginFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);
                        }
                    });

        } else {
            //进入登陆
            mOpeCenter.login(activity, new OperateCenter.OnLoginFinishedListener() {
                @Override
                public void onLoginFinished(boolean isLoginSuccess, int resultCode, final User u) {
                    // A failed platform login skips the server and reports G4399_ERROR with the
                    // result code appended. For example, resultCode 3 gives the message
                    // G4399_ERROR.msg + ":3".
                    if (isLoginSuccess) {
                        // 前端传递state和uid给服务器验证
                        String state = u.getState();
                        // This is the same server check as the cached path, but for a user who has
                        // just logged in, whose state and uid are cached for the next login().
                        String uid = u.getUid();
                        mState = state;
                        mUid = uid;
                        final JSONObject json = new JSONObject();
                        try {
                            json.put("state",state);
                            json.put("uid", uid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //juheLogin
                        LittleApiImp.juheLogin(ConfigManager.instance().getAppId(), ConfigManager.instance().getJuheChannel(),
                                json.toString(),null,null, new WebAPICallback() {
                                    // Handles the reply the same way as the cached branch, so both
                                    // paths hand the game the same JuHeLoginData shape.
                                    @Override
                                    public void onSuccess(JSONObject json) {
                                        try {
                                            final int code = json.getInt("code");
                                            final String msg = json.getString("msg");
                                            Log.v("JuheSdkImp", msg);
                                            if (code == 0) {
                                                JSONObject json_data = json.getJSONObject("data");
                                                if(json_data.has("token")){
                                                    mAccessToken = json_data.getString("token");
                                                }
                                                String username = json_data.getString("channelUserName");
                                                String userId = json_data.getString("channelUserId");
                                                JuHeLoginData data = new JuHeLoginData();
                                                data.setAccessToken(mAccessToken);
                                                data.setCode(code);
                                                data.setUserId(userId);
                                                data.setUserName(username);
                                                data.setMsg(msg);
                                                data.setChannelId(channelId);
                                                loginCallback.onLoginSuccess(JSON.toJSONString(data));
                                            } else {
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
                        // 登录失败
                        loginCallback.onLoginFailed(JUHE_RESULT.G4399_ERROR.code, JUHE_RESULT.G4399_ERROR.msg + ":" + resultCode);
                    }
                }
            });
        }
    }

    @Override
    public void showContact(String roleId, String roleName, String serverId, String serverName) {

    }

    @Override
    public void showUserCenter() {

    }

    @Override
    public void logout() {
        // Only ends the platform session. No callback is called here directly; any onLogoutSuccess
        // comes from the listeners registered in init().
        if (mOpeCenter == null) return;
        mOpeCenter.logout();

    }

    @Override
    public void submitGameData(GameData gameData, int type) {
        // Every report goes to the server with the current token. Only LOGIN reports also tell the
        // platform which server the role entered.
        LittleApiImp.submitGameData(type, mActivity, mAccessToken, gameData);
        if (type == Constants.SUBMIT_TYPE.LOGIN.getValue()) {
            mOpeCenter.setServer(gameData.getServerId());
        }
    }

    @Override
    public void pay(final Context context, final PayInfo payInfo, IFlashCallback payCallback) {
        // The order is created on the server first with the current token, and only a code-0 reply
        // leads to recharge().
        final int juheChannel = ConfigManager.instance().getJuheChannel();
        final int appId = ConfigManager.instance().getAppId();
        LittleApiImp.createOrder(mAccessToken,payInfo, appId, juheChannel, "", new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    //request code
                    int code = json.getInt("code");
                    //success
                    if(code == 0){
                        JSONObject data = json.getJSONObject("data");
                        //获取服务端返回的订单号
                        String orderId = data.getString("juheOrderId");
                        // context is cast to Activity, so a non-Activity context throws
                        // ClassCastException into the catch below. The amount string is parsed to
                        // an int, for example "6" becomes 6, and the server's juheOrderId is
                        // passed so the payment is tied to that order.
                        mOpeCenter.recharge(
                                (Activity) context,
                                Integer.parseInt(payInfo.getAmount()),
                                orderId,payInfo.getProductName(),
                                new OperateCenter.OnRechargeFinishedListener() {
                                    @Override
                                    public void onRechargeFinished(boolean isSuccess, int resultCode, String msg) {
                                        if (isSuccess) {   //支付成功
                                            payCallback.onSuccess("success");
                                        } else {
                                            // For resultCode 5 and msg "x" the message is
                                            // G4399_ERROR.msg + ":5 | msg:x".
                                            payCallback.onFailed(JUHE_RESULT.G4399_ERROR.code, JUHE_RESULT.G4399_ERROR.msg + ":" + resultCode + " | msg:" + msg);
                                        }
                                    }
                                }
                        );
                    }
                    //failed
                    else {
                        // A non-zero code toasts the server message on the UI thread and reports
                        // it to the game with NETWORK_ERROR.
                        final String msg = json.getString("msg");
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JuHeToolUtils.juHeToast(mActivity, msg);
                            }
                        });
                        payCallback.onFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);
                    }
                }catch (Exception e){
                    // Exceptions here, including a bad amount or a missing data field, are
                    // reported as JSON_EXCEPTION.
                    e.printStackTrace();
                    payCallback.onFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                }
            }
            @Override
            public void onFailure(int error, String msg) {
                // Order creation that fails in transport reports NETWORK_ERROR, and recharge() is
                // never reached.
                payCallback.onFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);
            }
        });
    }

    @Override
    public void exitGame() {
        // Before init() there is no activity or OperateCenter, so exiting does nothing.
        if(mActivity == null || mOpeCenter== null){
            return;
        }

        // The platform decides whether to quit, and only isQuit == true exits through juHeExitGame
        // with the stored activity.
        mOpeCenter.shouldQuitGame(mActivity, new OperateCenter.OnQuitGameListener() {
            @Override
            public void onQuitGame(boolean isQuit) {
                if (isQuit) {
                    JuHeToolUtils.juHeExitGame(mActivity);
                }
            }
        });

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void initSplashChannel(IFlashCallback iFlashCallback, Activity activity) {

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
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Unlike the init() switch listener, a successful switch here caches the new user's state and
     * uid and then reports onLogoutSuccess. A following login() therefore finds them cached and
     * verifies them with the server if the platform reports isLogin(). A failed switch changes
     * nothing and calls nothing.
     */
    @Override
    public void switchAccount(Activity activity) {
        if (mOpeCenter == null) return;
        mOpeCenter.switchAccount(activity, new OperateCenter.OnLoginFinishedListener() {
            @Override
            public void onLoginFinished(final boolean isLoginSuccess, int resultCode, final User u) {
                if (isLoginSuccess) {
                    mState = u.getState();
                    mUid = u.getUid();
                    if(mLoginCallback != null){
                        mLoginCallback.onLogoutSuccess("success");
                    }
                }
            }
        });
    }
    /**
     * Reads the string resource named "channel". Any exception, including a missing resource or
     * init() not having run, yields the empty string.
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
     * Uses the same lookup for any resource name. For example, key "ORIENTATION" returns the value
     * init() read.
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
