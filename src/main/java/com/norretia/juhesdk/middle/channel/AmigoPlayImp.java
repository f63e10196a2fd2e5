/*
 * Adapts the imported GamePlatform and GamePayManager SDK to the ISDKApi contract for channel 6.
 * init stores the activity and app key and starts GamePlatform. login runs the platform login,
 * then exchanges its token through LittleApiImp.juheLogin for the server's accessToken and channel
 * user data, which go to the login callback. pay then uses that accessToken and the playerId and
 * userId kept by login to create a server order, and hands the order's extension string to
 * GamePayManager. These fields are shared across calls, so init must come before login and pay,
 * and login before logout.
 */
package com.norretia.juhesdk.middle.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.gionee.gamesdk.floatwindow.AccountInfo;
import com.gionee.gamesdk.floatwindow.GamePayCallBack;
import com.gionee.gamesdk.floatwindow.GamePayManager;
import com.gionee.gamesdk.floatwindow.GamePlatform;
import com.gionee.gameservice.ui.QuitGameCallback;
import com.gionee.gsp.GnEFloatingBoxPositionModel;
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

//6
public class AmigoPlayImp implements ISDKApi {
    private static AmigoPlayImp imp;
    private OnLoginCallback loginCallback=null;
    private IFlashCallback iFlashCallback = null;
    private Activity mainActivity = null;
    /**
     * Starts empty and is replaced only when a login reply's data carries a token; pay and
     * submitGameData send whatever value it holds at that moment.
     */
    private String accessToken="";
    /**
     * playerId and userId are filled from the platform account on login success and sent in pay's
     * extension JSON; before a login they are null.
     */
    private String playerId;
    private String userId;
    private String apiKey;
    /**
     * Reported in JuHeLoginData after login; getChannelId does not use this field and reads a
     * string resource instead.
     */
    private int channelId = 6;


    @Override
    public void login(final Activity activity, final OnLoginCallback callback) {
        // Kept in a field because the nested callbacks and logout report through it.
        loginCallback=callback;
        GamePlatform.loginAccount(activity, true, new GamePlatform.LoginListener() {
            @Override
            public void onSuccess(AccountInfo accountInfo) {
                //获得用户登录时所使用的账号信息
                String amigoToken = accountInfo.mToken;
                // Stored in fields rather than locals so that pay can send them later.
                playerId  = accountInfo.mPlayerId;
                userId = accountInfo.mUserId;
                String nickname = accountInfo.mNickName;
                // The extension JSON carries amigoToken, playerId and the nickname under username
                // to the server.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("amigoToken",amigoToken);
                    jsonObject.put("playerId",playerId);
                    jsonObject.put("username",nickname);
                    String extension = jsonObject.toString();
                    int appId = ConfigManager.instance().getAppId();
                    int channel = ConfigManager.instance().getJuheChannel();
                    // The two null arguments are passed as they are; the server reply arrives in
                    // onSuccess as JSON with code, msg and data.
                    LittleApiImp.juheLogin(appId, channel, extension, null, null, new WebAPICallback() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            try {
                                int code = result.getInt("code");
                                String msg = result.getString("msg");
                                Log.v("JuheSdkImp",msg);
                                // code 0 means success; any other code is shown as a toast and
                                // reported as SERVER_ERROR with the server's msg.
                                if(code==0) {
                                    JSONObject data = result.getJSONObject("data");
                                    // Without a token in data, accessToken keeps its previous
                                    // value, which is the empty string on a first login.
                                    if (data.has("token")) {
                                        accessToken = data.getString("token");
                                    }
                                    String userName = data.getString("channelUserName");
                                    // This local shadows the userId field, so the field keeps the
                                    // platform's mUserId while the callback receives the server's
                                    // channelUserId.
                                    String userId = data.getString("channelUserId");
                                    JuHeLoginData loginData = new JuHeLoginData();
                                    loginData.setAccessToken(accessToken);
                                    loginData.setCode(code);
                                    loginData.setUserId(userId);
                                    loginData.setUserName(userName);
                                    loginData.setMsg(msg);
                                    loginData.setChannelId(channelId);
                                    loginCallback.onLoginSuccess(JSON.toJSONString(loginData));
                                }
                                else{
                                    Log.d("JuheSDKLogin","=============="+msg+"    "+appId);
                                    // The toast is posted to the UI thread through mainActivity,
                                    // which only a successful init sets.
                                    mainActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            JuHeToolUtils.juHeToast(mainActivity, msg);
                                        }
                                    });

                                    loginCallback.onLoginFailed(JUHE_RESULT.SERVER_ERROR.code,msg);
                                }
                            } catch (JSONException e) {
                                // A missing code, msg, data or data key lands here and is reported
                                // as JSON_EXCEPTION.
                                e.printStackTrace();
                                loginCallback.onLoginFailed(JUHE_RESULT.JSON_EXCEPTION.code,JUHE_RESULT.JSON_EXCEPTION.msg);
                            }
                        }
                        @Override
                        public void onFailure(int statusCode, final String msg) {
                            // Transport failures are logged with their status code and reported as
                            // NETWORK_ERROR carrying the transport's message.
                            Log.d("JuheSDKLogin","=============="+msg+statusCode+"    "+appId);
                            //登录失败的提示
                            loginCallback.onLoginFailed(JUHE_RESULT.NETWORK_ERROR.code,msg);
                        }
                    });


                } catch (JSONException e) {
                    // Reached only if building the extension JSON fails, before any server call.
                    e.printStackTrace();
                    loginCallback.onLoginFailed(JUHE_RESULT.JSON_EXCEPTION.code,JUHE_RESULT.JSON_EXCEPTION.msg);
                }
            }

            // Cancelling the platform login reports nothing, so the caller receives neither
            // success nor failure.
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(Object arg) {
                // Platform errors use the callback parameter directly, reported as JINLI_ERROR
                // with the error object appended to the message.
                callback.onLoginFailed(JUHE_RESULT.JINLI_ERROR.code, "登录失败:"+arg);
            }

        });
    }

    @Override
    public void init(Activity activity, final IFlashCallback callback, Bundle bundle) {
        // A null key aborts init with a toast and a failure, leaving mainActivity unset so later
        // calls that need it cannot work.
        String apiKey = JuHeToolUtils.getJuHeString("AMIGOAPPKEY");
        this.apiKey = apiKey;
        if(apiKey==null){
            JuHeToolUtils.juHeToast(activity,"请配置渠道参数！");
            // The failure code is JINLI_ERROR while the message is INIT_ERROR's.
            callback.onFailed(JUHE_RESULT.JINLI_ERROR.code,JUHE_RESULT.INIT_ERROR.msg);
            return;
        }
        // Assigned only after the key check passes.
        this.mainActivity =activity;

        /**
         * 初始化SDK
         *
         * @param app     根据运营商接入规则 获取相应Activity参数
         * @param apiKey  根据运营商接入规则 获取相应Apikey参数
         * @param floatBoxGravity  给出浮窗的初始显示方向
         *
         */
        GamePlatform.init(activity, apiKey, GnEFloatingBoxPositionModel.RIGHT_TOP);

        //初始化完成，回调成功
        callback.onSuccess("init success");

    }

    /**
     * Reports logout success through the stored login callback without calling the platform, so
     * login must have been called first.
     */
    @Override
    public void logout() {
        //通知退出成功
        loginCallback.onLogoutSuccess("");
    }

    @Override
    public void pay(Context context, PayInfo payInfo, final IFlashCallback callback) {
        this.iFlashCallback = callback;

        // appId and channel come from ConfigManager, the same source login uses.
        int appId = ConfigManager.instance().getAppId();
        int channel = ConfigManager.instance().getJuheChannel();
        String price = payInfo.getAmount();
        String productName = payInfo.getProductName();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId",userId);
            jsonObject.put("playerId",playerId);
            // The server creates the order from payInfo and the accessToken; on code 0 its
            // data.extension is passed unchanged to GamePayManager.
            LittleApiImp.createOrder(accessToken,payInfo, appId, channel, jsonObject.toString(), new WebAPICallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    try {
                        int code = result.getInt("code");
                        if(code==0){
                            JSONObject data = result.getJSONObject("data");
                            String extension = data.getString("extension");
                            // The payment UI opens on mainActivity from init, not on the context
                            // passed to pay.
                            GamePayManager.getInstance().pay(mainActivity, extension, new GamePayCallBack(){
                                // The platform's order-created step is ignored; only onPaySuccess
                                // and onPayFail reach the caller.
                                @Override
                                public void onCreateOrderSuccess(String arg) {

                                }

                                @Override
                                public void onPaySuccess() {
                                    //支付成功回调。
                                    callback.onSuccess("pay success");
                                }

                                @Override
                                public void onPayFail(Exception exception) {
                                    // Payment failures carry the exception's message under
                                    // JINLI_ERROR.
                                    callback.onFailed(JUHE_RESULT.JINLI_ERROR.code,exception.getMessage());
                                }
                            });

                        }else{
                            // A nonzero code is shown as a toast and reported as NETWORK_ERROR
                            // with the server's msg.
                            final String msg = result.getString("msg");
                            mainActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    JuHeToolUtils.juHeToast(mainActivity, msg);
                                }
                            });

                            callback.onFailed(JUHE_RESULT.NETWORK_ERROR.code,msg);
                        }
                    }catch (Exception e){
                        // Any exception while reading the reply, such as a missing key, is
                        // reported as NETWORK_ERROR with its default message.
                        e.printStackTrace();
                        callback.onFailed(JUHE_RESULT.NETWORK_ERROR.code,JUHE_RESULT.NETWORK_ERROR.msg);
                    }
                }

                @Override
                public void onFailure(int statusCode, String msg) {
                    callback.onFailed(JUHE_RESULT.NETWORK_ERROR.code,msg);
                }
            });
        } catch (JSONException e) {
            // Reached only if building the userId and playerId JSON fails, before any server call.
            e.printStackTrace();
            callback.onFailed(JUHE_RESULT.JSON_EXCEPTION.code,JUHE_RESULT.JSON_EXCEPTION.msg);
        }
    }



    @Override
    public void submitGameData(GameData gameData, int type) {
        // Role data goes to the server together with the type value, the current accessToken and
        // the activity stored by init.
        LittleApiImp.submitGameData(type,mainActivity,accessToken,gameData);
        //提交角色数据
        //角色id
        String roleId = gameData.getRoleId();
        //角色名称
        String roleName = gameData.getRoleName();
        //角色等级
        String level = String.valueOf(gameData.getRoleLevel());
        //服务器id
        String serverId = gameData.getServerId();
        //服务器名称
        String serverName = gameData.getServerName();

    }

    /**
     * Shows the platform's quit prompt; only onQuit ends the game through juHeExitGame, and
     * onCancel leaves it running.
     */
    @Override
    public void exitGame() {
        //退出游戏；
        GamePlatform.quitGame(mainActivity, new QuitGameCallback() {
            @Override
            public void onQuit() {
                //执行退出
                JuHeToolUtils.juHeExitGame(mainActivity);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void showContact(String roleId, String roleName, String serverId, String serverName) {

    }

    /**
     * Never invokes its callback, so a caller waiting on it gets no result.
     */
    @Override
    public void initSplashChannel(IFlashCallback callback, Activity activity) {

    }

    /**
     * Looks up the string resource named channel in the app package by name; a missing resource or
     * a null mainActivity before init throws, and the catch turns that into an empty string.
     */
    @Override
    public String getChannelId() {
        try{
            return mainActivity.getResources().getString(mainActivity.getResources().getIdentifier("channel","string",mainActivity.getPackageName()));
        }catch (Exception e){
            return "";
        }

    }

    /**
     * Same resource lookup as getChannelId with key as the resource name, so key "channel" returns
     * the same value.
     */
    @Override
    public String getExtrasConfig(String key) {
        try{
            return mainActivity.getResources().getString(mainActivity.getResources().getIdentifier(key,"string",mainActivity.getPackageName()));
        }catch (Exception e){
            return "";
        }

    }

    //下面的不管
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
    public void onStart(Activity activity) {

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

    @Override
    public void gameStage(int stage) {

    }

    /**
     * Never invokes its callback, so a caller waiting for the server state gets no result.
     */
    @Override
    public void getServerState(Activity activity, IFlashCallback callback) {

    }

    @Override
    public void showUserCenter() {

    }

    /**
     * Has no body, so an account switch reaches neither the platform nor the login callback.
     */
    @Override
    public void switchAccount(Activity activity) {

    }
}
