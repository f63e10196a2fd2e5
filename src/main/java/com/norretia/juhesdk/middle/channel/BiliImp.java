/*
 * Adapts the BSGameSdk channel SDK to the aggregate ISDKApi. init shows a privacy-policy dialog
 * until the user agrees once, then biliInit initializes BSGameSdk and keeps its instance in
 * gameSdk. login runs the channel login and trades the channel uid and access token with the
 * aggregate server through LittleApiImp.juheLogin, which yields mAccessToken. pay sends that token
 * with order data to LittleApiImp.createOrder and hands the signed fields the server returns to
 * gameSdk.pay. login, logout, pay and exitGame call gameSdk without a null check, so biliInit must
 * have run before them, while the lifecycle hooks only call static BSGameSdk methods.
 */
package com.norretia.juhesdk.middle.channel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.bsgamesdk.android.BSGameSdk;
import com.bsgamesdk.android.callbacklistener.AccountCallBackListener;
import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.bsgamesdk.android.callbacklistener.CallbackListener;
import com.bsgamesdk.android.callbacklistener.ExitCallbackListener;
import com.bsgamesdk.android.callbacklistener.InitCallbackListener;
import com.bsgamesdk.android.callbacklistener.OrderCallbackListener;
import com.bsgamesdk.android.utils.LogUtils;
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
 * Shared state connects the calls: init stores mActivity and the callbacks, biliInit fills the
 * server fields and gameSdk, login fills mUid, mUserName and mAccessToken, and pay and
 * submitGameData read them.
 */
public class BiliImp implements ISDKApi {
    /**
     * Channel user id from the login bundle; pay sends it in the order extra and also parses it to
     * a long for gameSdk.pay.
     */
    String mUid;
    String mUserName;
    /**
     * Set only by init; a null value makes logout skip stop and floatLogout, makes exitGame return
     * early, and makes the resource lookups return "".
     */
    Activity mActivity;

    /**
     * Preferences private to the init activity; key "bili" stays true, its default, until the user
     * accepts the privacy dialog.
     */
    SharedPreferences sp;
    OnLoginCallback mLoginCallback;
    IFlashCallback mInitCallback;
    String mServerId;
    String mServerName;
    /**
     * Aggregate server token, "" until a successful juheLogin reply carries "token"; createOrder
     * and submitGameData send whatever value it holds.
     */
    String mAccessToken = "";
    /**
     * Null until biliInit passes its config check; it is assigned right after initialize, without
     * waiting for the init callback.
     */
    BSGameSdk gameSdk;
    /**
     * Re-entry guard for login: set before the channel login starts and cleared in each channel
     * callback, before the server exchange has finished.
     */
    private boolean isLogin = false;
    /**
     * Channel id reported in JuHeLoginData; it is separate from the configured juheChannel that
     * server calls and the privacy URL use.
     */
    private int channelId = 15;



    @Override
    public void login(Activity context, OnLoginCallback loginCallback) {
        Log.v("Login", "调用了login");
        // A second call while a channel login is pending returns at once: its callback is never
        // called and mLoginCallback keeps the first one.
        if (isLogin) {
            return;
        }
        isLogin = true;
        mLoginCallback = loginCallback;
        gameSdk.login(new CallbackListener() {
            @Override
            public void onSuccess(final Bundle bundle) {
                Log.v("Login", "login success");
                isLogin = false;
                // Bundle keys "username", "uid" and "access_token" come from the channel login
                // result; the token is only forwarded, never stored.
                mUserName = bundle.getString("username");
                mUid = bundle.getString("uid");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("accessKey", bundle.getString("access_token"));
                    jsonObject.put("uid", mUid);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The JSON with accessKey and uid is the channel payload the server checks; the
                // configured app id and channel pick the server-side channel setup.
                LittleApiImp.juheLogin(ConfigManager.instance().getAppId(),
                        ConfigManager.instance().getJuheChannel(),
                        jsonObject.toString(), null, null,
                        new WebAPICallback() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                JSONObject data = new JSONObject();
                                try {
                                    int code = jsonObject.getInt("code");
                                    String msg = jsonObject.getString("msg");
                                    Log.v("JuheSdkImp", msg);
                                    // Only code 0 counts as success; any other code passes the
                                    // server's msg to onLoginFailed as SERVER_ERROR.
                                    if (code == 0) {
                                        data = jsonObject.getJSONObject("data");
                                        // If "token" is absent, mAccessToken keeps its earlier
                                        // value, "" on a first login.
                                        if (data.has("token")) {
                                            mAccessToken = data.getString("token");
                                        }
                                        // 用户平台id
                                        String channelUserId = "";
                                        // 用户平台名字
                                        String channelUserName = "";
                                        // Both user fields are required; a missing one throws
                                        // JSONException, which reports JSON_EXCEPTION and skips
                                        // gameSdk.start.
                                        channelUserName = data.getString("channelUserName");
                                        channelUserId = data.getString("channelUserId");
                                        JuHeLoginData juHeLoginData = new JuHeLoginData();
                                        juHeLoginData.setAccessToken(mAccessToken);
                                        juHeLoginData.setCode(code);
                                        juHeLoginData.setUserId(channelUserId);
                                        juHeLoginData.setUserName(channelUserName);
                                        juHeLoginData.setMsg(msg);
                                        juHeLoginData.setChannelId(channelId);
                                        // The game gets JuHeLoginData serialized by fastjson;
                                        // start is called only after that success, and logout is
                                        // where stop is called.
                                        mLoginCallback.onLoginSuccess(JSON.toJSONString(juHeLoginData));
                                        gameSdk.start(context);
                                    } else {
                                        mLoginCallback.onLoginFailed(JUHE_RESULT.SERVER_ERROR.code,
                                                msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    mLoginCallback.onLoginFailed(JUHE_RESULT.JSON_EXCEPTION.code,
                                            JUHE_RESULT.JSON_EXCEPTION.msg);
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                // The server failure code is dropped; every transport failure is
                                // reported as NETWORK_ERROR with the server message.
                                mLoginCallback.onLoginFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);
                            }
                        });
            }

            @Override
            public void onFailed(BSGameSdkError error) {
                Log.e("jsh", "onFailed");
                // Clearing the guard here lets the game retry login after a channel failure.
                isLogin = false;
                LogUtils.d("onFailed\nErrorCode : " + error.getErrorCode() + "\nErrorMessage : " + error.getErrorMessage());
                // Message format: BILI_ERROR.msg + ":" + channel code + " | errorMsg:" + channel
                // message.
                mLoginCallback.onLoginFailed(JUHE_RESULT.BILI_ERROR.code, JUHE_RESULT.BILI_ERROR.msg + ":" + error.getErrorCode() + " | errorMsg:" + error.getErrorMessage());
            }

            @Override
            public void onError(BSGameSdkError error) {
                LogUtils.d("onError\nErrorCode : " + error.getErrorCode() + "\nErrorMessage : " + error.getErrorMessage());
                isLogin = false;
                mLoginCallback.onLoginFailed(JUHE_RESULT.BILI_ERROR.code, JUHE_RESULT.BILI_ERROR.msg + ":" + error.getErrorCode() + " | errorMsg:" + error.getErrorMessage());
            }
        });
    }

    @Override
    public void logout() {
        // stop needs the activity from init; without it only the channel logout runs.
        if(mActivity != null){
            gameSdk.stop(mActivity);
        }
        gameSdk.logout(new CallbackListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                LogUtils.d("onSuccess");
                bundle.getString("tips");
                // onLogoutSuccess is called only when init stored an activity, so the game hears
                // of a logout only in that case.
                if(mActivity != null){
                    BSGameSdk.floatLogout(mActivity);
                    mLoginCallback.onLogoutSuccess("success");
                }

            }

            @Override
            public void onFailed(BSGameSdkError error) {
                // Channel logout failures and errors are only logged; mLoginCallback receives
                // nothing.
                LogUtils.d("onFailed\nErrorCode : " + error.getErrorCode() + "\nErrorMessage : " + error.getErrorMessage());
            }

            @Override
            public void onError(BSGameSdkError error) {
                LogUtils.d("onError\nErrorCode : " + error.getErrorCode() + "\nErrorMessage : " + error.getErrorMessage());
            }
        });
    }

    @Override
    public void init(final Activity context, IFlashCallback initResult, Bundle bundle) {
        mActivity = context;
        mInitCallback = initResult;

        // getPreferences gives a file scoped to this activity class, so the agreement flag belongs
        // to the activity passed to init.
        sp = mActivity.getPreferences(Context.MODE_PRIVATE);
        boolean isFirst = sp.getBoolean("bili",true);

        // appId and juheChannel come from ConfigManager, and the debug flag picks which host the
        // page loads from.
        int appId = ConfigManager.instance().getAppId();
        // The URL uses the configured channel, and %s prints the ints in decimal, so appId 1001
        // and channel 15 give appId=1001&channelId=15.
        int juheChannel = ConfigManager.instance().getJuheChannel();
        String privacyPolicyUrl = "";
        if (ConfigManager.instance().getIsDebug()) {
            privacyPolicyUrl = String.format("https://sdktest.gateway.privacy-host.example/juhe/api/html/privacyPolicy.html?appId=%s&channelId=%s", appId, juheChannel);
        } else {
            privacyPolicyUrl = String.format("https://juhe.gateway.privacy-host.example/juhe/api/html/privacyPolicy.html?appId=%s&channelId=%s", appId, juheChannel);
        }

        // While the dialog is shown, biliInit and mInitCallback wait for the agree button;
        // declining exits the game without calling initResult.
        if(isFirst){
            Dialog_web_xieyi dialogWebXieyi = new Dialog_web_xieyi(mActivity, privacyPolicyUrl);
            dialogWebXieyi.show();
        }else{
            biliInit();
        }
    }


    /**
     * Reads channel parameters by key with JuHeToolUtils.getJuHeString, starts BSGameSdk and
     * reports the result through mInitCallback.
     */
    private void biliInit() {
        // 商户id
        String merchantId = JuHeToolUtils.getJuHeString("BILI_MERCHANTID");
        // 应用id
        String appId = JuHeToolUtils.getJuHeString("BILI_APPID");
        // 默认登陆服ID
        mServerId = JuHeToolUtils.getJuHeString("BILI_SERVERID");
        // 默认登陆服名
        mServerName = JuHeToolUtils.getJuHeString("BILI_SERVERNAME");

        // appKey is not in the null check below, so a missing key still reaches initialize.
        String appKey = JuHeToolUtils.getJuHeString("BILI_APPKEY");

        // If any of the four checked values is null, the user sees a toast, init reports
        // JINLI_ERROR and gameSdk stays null.
        if (merchantId != null && appId != null && mServerId != null && mServerName != null) {
            BSGameSdk.initialize(true, mActivity, merchantId, appId, mServerId, appKey,
                    new InitCallbackListener() {
                        @Override
                        public void onSuccess() {
                            mInitCallback.onSuccess("success");
                        }

                        @Override
                        public void onFailed() {
                            mInitCallback.onFailed(JUHE_RESULT.JINLI_ERROR.code, JUHE_RESULT.JINLI_ERROR.msg);
                        }
                    }, new ExitCallbackListener() {
                        @Override
                        public void onExit() {
                            // 退出
                            mActivity.finish();
                            System.exit(0);
                        }
                    });
            // The instance is taken right after initialize, so it is set even if the init callback
            // later reports failure.
            gameSdk = BSGameSdk.getInstance();
            // When the channel says the account is no longer valid, the game gets a logout through
            // the login callback, but only after login has been called once.
            gameSdk.setAccountListener(new AccountCallBackListener() {
                @Override
                public void onAccountInvalid() {
                    if (mLoginCallback != null) {
                        mLoginCallback.onLogoutSuccess("success");
                    }
                }
            });
        } else {
            JuHeToolUtils.juHeToast(mActivity, "请配置渠道参数！");
            mInitCallback.onFailed(JUHE_RESULT.JINLI_ERROR.code, JUHE_RESULT.JINLI_ERROR.msg);
        }
    }



    @Override
    public void pay(Context context, PayInfo payInfo, final IFlashCallback callback) {
        int appId = ConfigManager.instance().getAppId();
        int juheChannel = ConfigManager.instance().getJuheChannel();

        // 单位分, rounded: "19.9" gives 1990
        int amount = (int) Math.round(Double.parseDouble(payInfo.getAmount()) * 100);
        // Game currency is ten times the fen amount: 1990 fen gives 19900.
        int gameMoney = amount * 10;

        // The extra JSON repeats the fields gameSdk.pay takes, so the server can sign an order
        // that matches them; serverId is the configured BILI_SERVERID.
        JSONObject extraObject = new JSONObject();
        try {
            extraObject.put("uid", mUid);
            extraObject.put("username", mUserName);
            extraObject.put("role", payInfo.getRoleName());
            extraObject.put("serverId", mServerId);
            extraObject.put("total_fee", amount);
            extraObject.put("game_money", gameMoney);
            extraObject.put("subject", payInfo.getProductName());
            extraObject.put("body", payInfo.getProductName());


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Before login, mAccessToken is "", and that is what createOrder receives.
        LittleApiImp.createOrder(mAccessToken,payInfo, appId, juheChannel, extraObject.toString(),
                new WebAPICallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        String content = "";
                        String out_trade_no = "";
                        String extension_info = "";
                        String notify_url = "";
                        String order_sign = "";
                        // If any field is missing, parsing stops at that field, the failure is
                        // reported as JSON_EXCEPTION and no channel payment is started.
                        try {
                            // data.extension is a JSON string, not an object, so it is parsed a
                            // second time into extension.
                            JSONObject data = jsonObject.getJSONObject("data");
                            // 渠道的扩展数据
                            content = data.getString("extension");
                            JSONObject extension = new JSONObject(content);
                            out_trade_no = extension.getString("out_trade_no");
                            extension_info = extension.getString("extension_info");
                            notify_url = extension.getString("notify_url");
                            order_sign = extension.getString("order_sign");
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                            return;
                        }
                        // mUid must be a decimal string; Long.valueOf throws for null or other
                        // text, and nothing here catches that.
                        long uid = Long.valueOf(mUid);
                        String roleName = payInfo.getRoleName();
                        String subject = payInfo.getProductName();
                        String body = payInfo.getProductName();

                        // amount and gameMoney are the same values sent to the server, and
                        // out_trade_no, extension_info, notify_url and order_sign come unchanged
                        // from its reply.
                        gameSdk.pay(uid,
                                mUserName,
                                roleName,
                                mServerId,
                                amount,
                                gameMoney,
                                out_trade_no,
                                subject,
                                body,
                                extension_info,
                                notify_url,
                                order_sign,
                                new OrderCallbackListener() {
                                    @Override
                                    public void onSuccess(String outTradeNo, String extra) {
                                        LogUtils.d("onSuccess");
                                        callback.onSuccess("success");
                                    }

                                    @Override
                                    public void onFailed(String outTradeNo, BSGameSdkError error) {
                                        LogUtils.d("onFailed\npayOutTradeNo: " + outTradeNo + "\nErrorCode : " + error.getErrorCode() + "\nErrorMessage : " + error.getErrorMessage());
                                        // Channel error code 1000 is mapped to PAY_CANCEL; other
                                        // codes become BILI_ERROR with the code and message
                                        // appended.
                                        if (error.getErrorCode() == 1000) {
                                            callback.onFailed(JUHE_RESULT.PAY_CANCEL.code, JUHE_RESULT.PAY_CANCEL.msg);
                                        } else {
                                            callback.onFailed(JUHE_RESULT.BILI_ERROR.code, JUHE_RESULT.BILI_ERROR.msg + error.getErrorCode() + " | errorMsg:" + error.getErrorMessage());
                                        }
                                    }

                                    @Override
                                    public void onError(String outTradeNo, BSGameSdkError error) {
                                        LogUtils.d("onError\npayOutTradeNo: " + outTradeNo + "\nErrorCode : " + error.getErrorCode() + "\nErrorMessage : " + error.getErrorMessage());
                                        // Unlike onFailed, onError makes no cancel check and
                                        // always reports BILI_ERROR.
                                        callback.onFailed(JUHE_RESULT.BILI_ERROR.code, JUHE_RESULT.BILI_ERROR.msg + error.getErrorCode() + " | errorMsg:" + error.getErrorMessage());
                                    }

                                });
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The server failure code is dropped; the game sees NETWORK_ERROR with the
                        // server message.
                        callback.onFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);

                    }
                });
    }


    @Override
    public void switchAccount(Activity context) {

    }

    @Override
    public void showUserCenter() {


    }

    @Override
    public void onBackPressed(Activity context) {

    }

    @Override
    public void gameStage(int stage) {

    }

    @Override
    public void submitGameData(final GameData gameData, int type) {
        // Every submit type goes to the aggregate server first; the channel gets only LOGIN and
        // CREATE.
        LittleApiImp.submitGameData(type, mActivity, mAccessToken, gameData);
        // On LOGIN the channel zone is the configured server id and name, not the game's, plus the
        // game's role id.
        if (type == Constants.SUBMIT_TYPE.LOGIN.getValue()) {
            if (gameSdk != null) {
                String roleName = gameData.getRoleName();
                // Null or empty role names become a fixed placeholder, because notifyZone always
                // receives a role name.
                if (roleName == null || roleName.length() == 0) {
                    roleName = "角色名1";
                }
                gameSdk.notifyZone(mServerId,
                        mServerName,
                        gameData.getRoleId(),
                        roleName);
            }
        } else if (type == Constants.SUBMIT_TYPE.CREATE.getValue()) {
            // Both channel calls are skipped when biliInit never set gameSdk; the server submit
            // above runs anyway.
            if (gameSdk != null) {
                gameSdk.createRole(gameData.getRoleName(), gameData.getRoleId());
            }
        }
    }

    @Override
    public void exitGame() {
        // Without an activity from init, exitGame does nothing.
        if (mActivity == null) {
            return;
        }
        // The exit listener given here calls juHeExitGame, not the finish and System.exit listener
        // passed to initialize.
        gameSdk.exit(new ExitCallbackListener() {
            @Override
            public void onExit() {
                JuHeToolUtils.juHeExitGame(mActivity);
            }
        });
    }

    @Override
    public void getServerState(Activity context, IFlashCallback callback) {

    }

    @Override
    public void onRestart(Activity context) {

    }

    @Override
    public void onStart(Activity context) {

    }

    @Override
    public void onResume(Activity context) {
        // onResume, onStop and onDestroy pass the activity to static BSGameSdk methods, so they
        // work before gameSdk is set.
        BSGameSdk.appOnline(context);

    }

    @Override
    public void onPause(Activity context) {

    }

    @Override
    public void onStop(Activity context) {
        BSGameSdk.appOffline(context);
    }

    @Override
    public void onDestroy(Activity context) {
        BSGameSdk.appDestroy(context);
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

    /**
     * Reads the host app string resource "channel"; getIdentifier returns 0 when it is missing,
     * getString then throws, and the catch returns "".
     */
    @Override
    public String getChannelId() {
        String channelId = "";
        try {
            // A null mActivity also throws here, so this returns "" before init.
            channelId = mActivity.getResources().getString(mActivity.getResources().getIdentifier("channel", "string", mActivity.getPackageName()));
        } catch (Exception ex) {
            channelId = "";
        }
        return channelId;
    }

    /**
     * Same lookup for any string resource name; a missing name or an uninitialized adapter gives
     * "".
     */
    @Override
    public String getExtrasConfig(String key) {
        String configValue = "";
        try {
            configValue = mActivity.getResources().getString(mActivity.getResources().getIdentifier(key, "string", mActivity.getPackageName()));
        } catch (Exception ex) {
            configValue = "";
        }
        return configValue;
    }
    @Override
    public void initSplashChannel(IFlashCallback initResult, Activity activity){

    }
    @Override
    public void showContact(String roleId, String roleName, String serverId, String serverName){
        
    }

    /**
     * Privacy dialog that loads the policy page; it finds layout and views by name through the
     * outer mActivity, and its context field is stored but not read.
     */
    public class Dialog_web_xieyi extends Dialog {

        private WebView webView;
        private Context context;
        private String url;


        public Dialog_web_xieyi(Context context, String url) {
            super(context);
            this.context = context;
            this.url = url;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so back or an outside tap can't close it; only the two buttons end
            // it.
            setCancelable(false);
            // The host app must provide layout juhexieyi with views tv_agree, tv_noagree and
            // juhewv, since they are found by name at runtime.
            setContentView(mActivity.getResources().getIdentifier("juhexieyi", "layout", mActivity.getPackageName()));

            findViewById(mActivity.getResources().getIdentifier("tv_agree", "id", mActivity.getPackageName()))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Click listeners already run on the UI thread, so runOnUiThread runs
                            // this block at once.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // commit writes the flag before biliInit runs, so later init
                                    // calls skip the dialog and go straight to biliInit.
                                    sp.edit().putBoolean("bili", false).commit();
                                    biliInit();
                                    dismiss();
                                }
                            });

                        }
                    });
            findViewById(mActivity.getResources().getIdentifier("tv_noagree", "id", mActivity.getPackageName())).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //退出游戏
                            dismiss();
                            // Declining leaves the flag true, so the dialog appears again at the
                            // next init.
                            JuHeToolUtils.juHeExitGame(mActivity);
                        }
                    });

                }
            });

            webView = findViewById(mActivity.getResources().getIdentifier("juhewv", "id", mActivity.getPackageName()));
            WebSettings webSettings = webView.getSettings();//系统WebView是Webkit引擎
            //打开wenview setting file
            webSettings.setAllowUniversalAccessFromFileURLs(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowFileAccessFromFileURLs(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//默认缓存模式
            webSettings.setDatabaseEnabled(true);//开启数据库存储
            webSettings.setDomStorageEnabled(true);//开启本地存储
            webSettings.setAppCacheEnabled(true);//开启缓存
            webSettings.setJavaScriptEnabled(true);//开启JavaScript交互

            webSettings.setDefaultTextEncodingName("utf-8");//编码

            // The page URL is the one init built from appId and the configured channel.
            webView.loadUrl(url);//加载Html页面

            //获取屏幕宽高
            DisplayMetrics dm = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;

            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // Landscape 1920x1080 gives a 1188x972 window, using 1.1 and 0.9 of the height;
            // portrait 1080x1920 gives 864x1152, using 0.8 of the width and 0.6 of the height.
            if (width > height) {//横屏
                layoutParams.width = (int) (height * 1.1f);
                layoutParams.height = (int) (height * 0.9f);
            } else {
                layoutParams.width = (int) (width * 0.80f);
                layoutParams.height = (int) (height * 0.6f);
            }
            // The size applies only once it is written back to the dialog window.
            getWindow().setAttributes(layoutParams);
        }
    }
}
