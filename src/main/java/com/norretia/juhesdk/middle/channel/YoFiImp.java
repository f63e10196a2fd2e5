/*
 * Connects the game-facing SDK interface to the YoFiSDK channel SDK, covering privacy consent,
 * init, login, payment and a few pass-through calls. On first run, init shows a consent dialog;
 * agreeing starts the channel SDK and stores a flag so later runs start it directly, and declining
 * exits the game. Login runs in two stages: the channel login's accessToken is exchanged with the
 * aggregation server, which may return a token kept in mAccessToken. Pay then uses that token to
 * create a server order before calling the channel's pay. init must run first, since it sets
 * mActivity and initCb, which the later calls read.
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
import com.yofi.sdk.YoFiSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class YoFiImp implements ISDKApi {
    IFlashCallback iFlashCallbackInit;
    /**
     * Init callback saved by init and completed from initSdk once the channel SDK answers, so it
     * fires only after consent.
     */
    IFlashCallback initCb;
    private Activity mActivity;
    /**
     * Starts empty and is only replaced when the login response carries a "token"; pay sends
     * whatever value it holds when the order is created.
     */
    private String mAccessToken = "";
    /**
     * Fixed value reported in the login result, separate from the resource string returned by
     * getChannelId.
     */
    private int channelId = 1;
    /**
     * Activity-level preferences, where key "yofi" reads true until the user agrees in the consent
     * dialog.
     */
    SharedPreferences sp;

    /**
     * Inner class, so it reads the outer mActivity, sp and initSdk; init must have set mActivity
     * before show is called.
     */
    public class Dialog_web_xieyi extends Dialog {
        private WebView webView;// 声明webview
        private Context context;// 上下文
        private String url;// 协议页面地址


        public Dialog_web_xieyi(Context context, String url) {
            super(context);
            this.context = context;
            this.url = url;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
            // Back press and outside taps can't close it, so only the agree or decline button
            // leaves the dialog.
            setCancelable(false);
            // The layout and view ids are looked up by name at runtime, so the app must package
            // resources named juhexieyi, tv_agree, tv_noagree and juhewv.
            setContentView(mActivity.getResources().getIdentifier("juhexieyi", "layout", mActivity.getPackageName()));// 设置对话框的布局

            //同意
            View tv_agree = findViewById(mActivity.getResources().getIdentifier("tv_agree", "id", mActivity.getPackageName()));
            tv_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The SDK is started before the flag is written false, so any later
                            // init call skips the dialog and calls initSdk directly.
                            initSdk();
                            sp.edit().putBoolean("yofi",false).commit();
                            Dialog_web_xieyi.this.dismiss();
                        }
                    });
                }
            });

            //不同意
            View tv_noagree = findViewById(mActivity.getResources().getIdentifier("tv_noagree", "id", mActivity.getPackageName()));
            tv_noagree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Declining leaves the "yofi" flag untouched, so the dialog shows
                            // again on the next launch.
                            Dialog_web_xieyi.this.dismiss();
                            JuHeToolUtils.juHeExitGame(mActivity);
                        }
                    });
                }
            });

            //webview
            webView = findViewById(mActivity.getResources().getIdentifier("juhewv", "id", mActivity.getPackageName()));
            // JavaScript and DOM storage are switched on so the policy page can run scripts and
            // keep data.
            WebSettings webSettings = webView.getSettings();
            webSettings.setAllowUniversalAccessFromFileURLs(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowFileAccessFromFileURLs(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setDatabaseEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAppCacheEnabled(true); // 启用缓存
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            webView.loadUrl(url);


            // 设置宽高
            DisplayMetrics d = new DisplayMetrics();
            // Sizing happens after setContentView, using the activity's display rather than the
            // dialog's own size.
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
            int screenWidth = d.widthPixels;
            int screenheight = d.heightPixels;
            WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
            // For example, a 1920x1080 landscape screen gives 1188x972, while a 1080x1920 portrait
            // screen gives 864x1152.
            if (screenWidth > screenheight){
                p.width = (int) (screenheight * 1.1F);     // 宽度设置为屏幕高度的1.1
                p.height = (int) (screenheight * 0.9F);     // 高度设置为屏幕高度的0.9
            }else{
                p.width = (int) (screenWidth * 0.8F);     // 宽度设置为屏幕宽度的0.8
                p.height = (int) (screenheight * 0.6F);     // 高度设置为屏幕高度的0.6
            }
            getWindow().setAttributes(p);     // 设置生效

        }
    }

    @Override
    public void initSplashChannel(IFlashCallback initCb, Activity activity) {

    }

    @Override
    public void init(Activity activity, IFlashCallback initCb, Bundle bundle) {
        this.mActivity = activity;
        this.initCb = initCb;

        //隐私政策
        int appId = ConfigManager.instance().getAppId();
        int juheChannelId = ConfigManager.instance().getJuheChannel();
        sp = activity.getPreferences(Context.MODE_PRIVATE);
        // Defaults to true when the key is absent, so a fresh install always sees the dialog.
        boolean isFirst = sp.getBoolean("yofi",true);
        //隐私政策
        String privacy_url ;
        // The debug flag picks the test host instead of the live host; both use the same path and
        // query.
        if(ConfigManager.instance().getIsDebug()){
            privacy_url = String.format("https://sdktest.gateway.example/juhe/api/html/privacyPolicy.html?appId=%s&channelId=%s",appId,juheChannelId);
        }else{
            privacy_url = String.format("https://live.gateway.example/juhe/api/html/privacyPolicy.html?appId=%s&channelId=%s",appId,juheChannelId);
        }
        Log.v("yofi","init");
        // If the user has not yet agreed, initSdk and initCb wait for the agree button.
        if(isFirst){
            new Dialog_web_xieyi(mActivity,privacy_url).show();
        }else{
            initSdk();
        }
    }
    private void initSdk(){
        // The success text from the channel is dropped and replaced with "success"; the channel
        // failure code is dropped in favour of INIT_ERROR.
        YoFiSDK.init(mActivity, true, new com.yofi.sdk.IFlashCallback() {
            @Override
            public void onSuccess(String s) {
                initCb.onSuccess("success");
            }

            @Override
            public void onFailed(int i) {
                initCb.onFailed(JUHE_RESULT.INIT_ERROR.code, JUHE_RESULT.INIT_ERROR.msg);
            }
        });
    }

    @Override
    public void login(Activity activity, OnLoginCallback loginCallback) {
        // Success is reported only after the server exchange in the nested callback finishes, not
        // when the channel login itself succeeds.
        YoFiSDK.login(activity, new com.yofi.sdk.OnLoginCallback() {
            @Override
            public void onLoginSuccess(String s) {
                String accessToken = "";
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A missing accessToken throws JSONException, which the outer catch turns into
                    // JSON_EXCEPTION without contacting the server.
                    accessToken = jsonObject.getString("accessToken");

                    // The request extension is a JSON object holding only the channel accessToken,
                    // sent as a string.
                    JSONObject extension = new JSONObject();
                    try {
                        extension.put("accessToken", accessToken);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    int appId = ConfigManager.instance().getAppId();
                    int juheChannelId = ConfigManager.instance().getJuheChannel();
                    LittleApiImp.juheLogin(appId, juheChannelId, extension.toString(), null, null,new WebAPICallback(){

                        @Override
                        public void onSuccess(JSONObject json) {
                            try {
                                int resultCode = json.getInt("code");
                                final String msg = json.getString("msg");
                                Log.v("JuheSdkImp",msg);
                                // Code 0 is the only success; any other code shows the server
                                // message as a toast and fails with SERVER_ERROR.
                                if(resultCode == 0) {
                                    JSONObject data = json.getJSONObject("data");
                                    // The token is optional; without it, mAccessToken keeps its
                                    // earlier value, which pay then uses.
                                    if(data.has("token"))
                                        mAccessToken = data.getString("token");

                                    // Unlike token, these two fields are required, and if either
                                    // is missing the catch reports JSON_EXCEPTION.
                                    String userName = data.getString("channelUserName");
                                    String userId = data.getString("channelUserId");
                                    JuHeLoginData data_login = new JuHeLoginData();
                                    data_login.setAccessToken(mAccessToken);
                                    data_login.setCode(resultCode);
                                    data_login.setUserId(userId);
                                    data_login.setUserName(userName);
                                    data_login.setMsg(msg);

                                    data_login.setChannelId(channelId);
                                    // The login data is serialized with fastjson and handed to the
                                    // game as a JSON string.
                                    loginCallback.onLoginSuccess(JSON.toJSONString(data_login));
                                }else {
                                    // The toast is posted to the UI thread, and the failure
                                    // callback runs right away without waiting for it.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            JuHeToolUtils.juHeToast(activity,msg);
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
                        public void onFailure(int errorCode, String msg) {
                            Log.d("JuheSDKLogin", "==============" + msg + errorCode+"    " + appId);
                            // The transport error code is only logged; the game always receives
                            // NETWORK_ERROR with the message.
                            loginCallback.onLoginFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    loginCallback.onLoginFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                }
            }

            @Override
            public void onLogoutSuccess(String s) {
                Log.d("TAG", "onLogoutSuccess: yofi_logout_success");
                loginCallback.onLogoutSuccess("success");
            }

            @Override
            public void onLoginFailed(int i) {
                // The channel's failure code is dropped and reported as NETWORK_ERROR.
                loginCallback.onLoginFailed(JUHE_RESULT.NETWORK_ERROR.code, JUHE_RESULT.NETWORK_ERROR.msg);
            }

            @Override
            public void onHaveNewMessages() {
                loginCallback.onHaveNewMessages();
            }

            @Override
            public void onTapTapMomentMessage(boolean b) {

            }
        });
    }

    @Override
    public void switchAccount(Activity activity) {
        //do nothing
    }

    @Override
    public void logout() {
        YoFiSDK.logout();
    }

    @Override
    public void pay(Context context, final PayInfo payInfo, final IFlashCallback payCb) {
        int juheChannelId = ConfigManager.instance().getJuheChannel();
        int appId = ConfigManager.instance().getAppId();

        LittleApiImp.createOrder(mAccessToken, payInfo, appId, juheChannelId, "",new WebAPICallback(){

            @Override
            public void onSuccess(JSONObject json) {
                try {
                    int resultCode = json.getInt("code");
                    if(resultCode == 0) {
                        JSONObject data = json.getJSONObject("data");
                        // The server order id becomes the channel cpOrderId, and the server's
                        // channel goods id replaces the game's product id; the other fields are
                        // copied from payInfo.
                        String juheOrderId = data.getString("juheOrderId");
                        String channelGoodsId = data.getString("channelGoodsId");
                        //开始支付
                        final com.yofi.sdk.imp.middle.data.PayInfo info = new com.yofi.sdk.imp.middle.data.PayInfo();
                        info.setCpOrderId(juheOrderId);
                        info.setAmount(payInfo.getAmount());
                        info.setProductId(channelGoodsId);
                        info.setProductName(payInfo.getProductName());
                        info.setServerId(payInfo.getServerId());
                        info.setServerName(payInfo.getServerName());
                        info.setRoleId(payInfo.getRoleId());
                        info.setRoleName(payInfo.getRoleName());
                        info.setRoleLevel(payInfo.getRoleLevel());
                        info.setExtraParam(payInfo.getExtraParam());
                        YoFiSDK.pay(context, info, new com.yofi.sdk.IFlashCallback() {
                            @Override
                            public void onSuccess(String s) {
                                payCb.onSuccess("pay success");
                                Log.d("LittleDemo", "success");
                            }

                            @Override
                            public void onFailed(int i) {
                                // The channel code is passed through unchanged, with the message
                                // suffixed by it, e.g. code 5 gives YOFI_ERROR.msg followed by
                                // ":5".
                                payCb.onFailed(i, JUHE_RESULT.YOFI_ERROR.msg + ":" + i);
                                Log.d("LittleDemo code", i + "");
                            }
                        });
                    }else {
                        final String msg = json.getString("msg");
                        // The toast uses mActivity rather than the context passed in.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JuHeToolUtils.juHeToast(mActivity,msg);
                            }
                        });
                        // A non-zero server code is reported as NETWORK_ERROR with the server
                        // message.
                        payCb.onFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    payCb.onFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                payCb.onFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);
            }
        });

    }

    @Override
    public void exitGame() {
        //do nothing
    }

    @Override
    public void getServerState(Activity activity, final IFlashCallback iFlashCallback) {
        YoFiSDK.getServerState(activity, new com.yofi.sdk.IFlashCallback() {
            @Override
            public void onSuccess(String s) {
                iFlashCallback.onSuccess(s);
            }

            @Override
            public void onFailed(int i) {
                iFlashCallback.onFailed(i,"");
            }
        });
    }

    @Override
    public void submitGameData(GameData gameData, int type) {
        // Copies the game data field by field into the channel's GameData type. The type argument is
        // forwarded unchanged.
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
    public void gameStage(int stage) {
        YoFiSDK.gameStage(stage);
    }

    /**
     * Of the lifecycle hooks, only onResume and onPause reach the channel SDK; the others are
     * empty.
     */
    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        YoFiSDK.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        YoFiSDK.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void showContact(String roleId, String roleName, String serverId, String serverName) {
        YoFiSDK.showContact(roleId,roleName,serverId,serverName);
    }

    @Override
    public void showUserCenter() {
        YoFiSDK.showUserCenter();
    }

    @Override
    public String getChannelId() {
        try {
            return mActivity.getResources().getString(mActivity.getResources().getIdentifier("channel", "string", mActivity.getPackageName()));
        }catch (Exception e){
            return "";
        }
    }

    @Override
    public String getExtrasConfig(String key) {
        try {
            return mActivity.getResources().getString(mActivity.getResources().getIdentifier(key, "string", mActivity.getPackageName()));
        }catch (Exception e){
            return "";
        }
    }
}
