/*
 * Bridges the aggregation layer's ISDKApi calls to YoFiSDK, and holds the token it needs between
 * calls. init first shows a privacy-policy dialog in a WebView until the user agrees, remembering
 * the choice in the activity's preferences. Only after agreement is YoFiSDK initialised. Login
 * sends the channel's access token to the aggregation server and keeps the returned token in
 * mAccessToken, which pay later sends when creating an order. pay creates an order on the server,
 * then starts a channel payment with the returned order and goods ids. Most other calls are passed
 * through or do nothing.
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

/**
 * Every method that touches mActivity (initSdk, the dialog, the failure toast in pay,
 * getChannelId, getExtrasConfig) relies on init having run first, because init is the only place
 * mActivity is assigned.
 */
public class YuMingImp implements ISDKApi {

    /**
     * Assigned only in init and then reused by the dialog, pay's error toast and the resource
     * lookups.
     */
    private Activity mActivity;
    /**
     * Starts as an empty string and is replaced only when a login response has code 0 and its data
     * holds "token". pay sends whatever value it holds at that moment, so an order created before
     * a successful login carries the empty string.
     */
    private String mAccessToken = "";

    /**
     * This fixed value is what login reports as the channel id. pay() takes ConfigManager's channel
     * instead, so the two can differ.
     */
    private int channelId = 22;
    private String tag = YuMingImp.class.getSimpleName();
    /**
     * Per-activity preferences from init; the "ym" flag in it decides whether init shows the
     * dialog again.
     */
    SharedPreferences sp;

    @Override
    public void init(final Activity activity, final IFlashCallback initCb, Bundle savedInstanceState) {

        mActivity = activity;
        this.initCb = initCb;
        sp = mActivity.getPreferences(Context.MODE_PRIVATE);

        // "ym" stays true until the user accepts the privacy agreement
        boolean isFirst = sp.getBoolean("ym",true);
        // Both ids go into the query string of the policy page, so it is tailored to this app and
        // channel.
        int appid = ConfigManager.instance().getAppId();
        int channel_id = ConfigManager.instance().getJuheChannel();

        // The debug flag selects the test host; otherwise the production host is used, with the
        // same path and query.
        String url =  ConfigManager.instance().getIsDebug() ?
                String.format("https://sdktest.privacy.example/juhe/api/html/privacyPolicy.html?appId=%s&channelId=%s",appid,channel_id):
                String.format("https://privacy.example/juhe/api/html/privacyPolicy.html?appId=%s&channelId=%s",appid,channel_id);

        Log.v("yum","init");
        // On the first run initSdk is deferred until the agree button is pressed, so initCb fires
        // only after agreement. The decline path exits the game and never calls initCb.
        if(isFirst){
            new Dialog_web_xieyi(activity,url).show();
        }else{
           initSdk();
        }
    }

    /**
     * Modal, untitled policy dialog whose agree button initialises the SDK and stores the flag,
     * and whose decline button exits the game. Its layout and views are found by name in the host
     * package at runtime, so "juhexieyi", "tv_agree", "tv_noagree" and "juhewv" must exist there.
     * If one is missing, getIdentifier returns 0, findViewById returns null and the next call on
     * that view throws.
     */
    public class Dialog_web_xieyi extends Dialog {
        private WebView webView;
        private String url;
        private Context context;
        public Dialog_web_xieyi(Context context,String url) {
            super(context);
            this.context = context;
            this.url = url;
        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Without this, back or an outside tap could close the dialog with neither choice
            // made, leaving the SDK uninitialised and the flag unchanged.
            setCancelable(false);
            int layoutId = mActivity.getResources().getIdentifier("juhexieyi", "layout", mActivity.getPackageName());
            setContentView(layoutId);


            View btn_agree = findViewById(mActivity.getResources().getIdentifier("tv_agree","id",mActivity.getPackageName()));
            btn_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initSdk();
                            // commit writes synchronously, so once it returns, every later init
                            // goes straight to initSdk.
                            sp.edit().putBoolean("ym", false).commit();
                            dismiss();
                        }
                    });
                }
            });

            View btn_noagree = findViewById(mActivity.getResources().getIdentifier("tv_noagree","id",mActivity.getPackageName()));
            btn_noagree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            // Dismiss comes first so the dialog is gone before the exit helper
                            // runs; the flag is not written, so the dialog shows again on the next
                            // launch.
                            JuHeToolUtils.juHeExitGame(mActivity);
                        }
                    });
                }
            });

            int wv_id = mActivity.getResources().getIdentifier("juhewv", "id", mActivity.getPackageName());
            webView = findViewById(wv_id);
            // These settings let the policy page run scripts and use DOM storage and file URLs.
            WebSettings settings = webView.getSettings();
            settings.setAllowUniversalAccessFromFileURLs(true);
            settings.setAllowFileAccess(true);
            settings.setAllowFileAccessFromFileURLs(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setAppCacheEnabled(true);

            settings.setJavaScriptEnabled(true);
            settings.setDefaultTextEncodingName("utf-8");
            webView.loadUrl(url);
            //================下面用来设置dialog大小的==================

            //获取屏幕宽高
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // The dialog size is computed from the full display metrics, not from the activity's
            // content area.
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;

            //设置窗口大小
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            // In landscape both sides follow the screen height. For a 1920x1080 screen: width
            // 1080*1.1 = 1188, height 1080*0.9 = 972. In portrait each side follows its own axis.
            // For 1080x1920: width 1080*0.8 = 864, height 1920*0.6 = 1152. The (int) casts
            // truncate toward zero.
            if (width > height) {
                //横屏
                params.width = (int) (height * 1.1f);
                params.height = (int) (height * 0.9f);
            } else {
                //竖屏
                params.width = (int) (width * 0.8f);
                params.height = (int) (height * 0.6f);
            }
            // The size is set after setContentView so it applies to the laid-out window.
            this.getWindow().setAttributes(params);
        }
    }

    /**
     * Converts YoFiSDK's init callback to the aggregation callback. Success always reports the
     * fixed string "success" whatever the channel returned. Failure drops the channel's int code
     * and reports INIT_ERROR's code and message.
     */
    private void initSdk(){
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
    public void login(final Activity activity, final OnLoginCallback loginCallback) {

        // Two-stage login. The channel's result JSON must contain "accessToken". Only that value
        // is rewrapped into a new JSON object and sent with the app id and aggregation channel to
        // the aggregation server. The server's answer decides which result the caller gets. If
        // "accessToken" is missing or the result is not JSON, the outer catch reports
        // JSON_EXCEPTION and no server request is made.
        YoFiSDK.login(activity, new com.yofi.sdk.OnLoginCallback() {
            @Override
            public void onLoginSuccess(String result) {
                Log.v("yofiimp", result);
                try {
                    JSONObject json = new JSONObject(result);
                    String token = json.getString("accessToken");
                    JSONObject object = new JSONObject();
                    try {
                        object.put("accessToken", token);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int appId = ConfigManager.instance().getAppId();
                    LittleApiImp.juheLogin(appId, ConfigManager.instance().getJuheChannel(), object.toString(), null,  null, new WebAPICallback() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            Log.v("yofiimp", jsonObject.toString());
                            JSONObject data = new JSONObject();
                            try {
                                int code = jsonObject.getInt("code");
                                final String msg = jsonObject.getString("msg");
                                Log.v("JuheSdkImp", msg);
                                // Only code 0 counts as success. data must then hold
                                // channelUserName and channelUserId, or the getString calls throw
                                // and the catch below reports JSON_EXCEPTION. "token" is optional;
                                // if it is absent, mAccessToken keeps its previous value.
                                if (code == 0) {
                                    data = jsonObject.getJSONObject("data");
                                    if (data.has("token")) {
                                        mAccessToken = data.getString("token");
                                    }
                                    String userName = data.getString("channelUserName");
                                    String userId = data.getString("channelUserId");
                                    JuHeLoginData loginData = new JuHeLoginData();
                                    loginData.setAccessToken(mAccessToken);
                                    loginData.setCode(code);
                                    loginData.setUserId(userId);
                                    loginData.setUserName(userName);
                                    loginData.setMsg(msg);
                                    loginData.setChannelId(channelId);
                                    // fastjson serialises the login bean, so the caller receives
                                    // one JSON string with token, code, user id, user name,
                                    // message and the fixed channel id.
                                    loginCallback.onLoginSuccess(JSON.toJSONString(loginData));
                                } else {
                                    // The toast is posted to the UI thread because this server
                                    // callback may arrive on another thread. The failure callback
                                    // itself is called on the current thread, without waiting for
                                    // the toast.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            JuHeToolUtils.juHeToast(activity, msg);
                                        }
                                    });
                                    // A non-zero server code is reported as SERVER_ERROR with the
                                    // server's own message, so the caller sees the text the server
                                    // gave.
                                    loginCallback.onLoginFailed(JUHE_RESULT.SERVER_ERROR.code, msg);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                loginCallback.onLoginFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                            }

                        }

                        @Override
                        public void onFailure(int code, String msg) {

                            Log.d("JuheSDKLogin", "==============" + msg+code+"    "+appId);
                            // A transport failure is reported as NETWORK_ERROR with the message
                            // from LittleApiImp; that layer's code is logged but not passed on.
                            loginCallback.onLoginFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    loginCallback.onLoginFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                }
            }

            @Override
            public void onLoginFailed(int i) {
                // The channel's failure code is discarded, so every channel login failure reaches
                // the caller as NETWORK_ERROR.
                loginCallback.onLoginFailed(JUHE_RESULT.NETWORK_ERROR.code, JUHE_RESULT.NETWORK_ERROR.msg);
            }

            @Override
            public void onLogoutSuccess(String msg) {
                Log.d("TAG", "onLogoutSuccess: yumin_logout_success");
                // Channel logout is reported upward with the fixed text "success"; the channel's
                // message is only logged.
                loginCallback.onLogoutSuccess("success");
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
    public void logout() {
        YoFiSDK.logout();
    }

    @Override
    public void pay(final Context context, final PayInfo payInfo, final IFlashCallback payCallback) {
        int juheChannel = ConfigManager.instance().getJuheChannel();
        int appid = ConfigManager.instance().getAppId();
        Log.d(tag, payInfo.toString());
        LittleApiImp.createOrder(mAccessToken, payInfo, appid,juheChannel, "", new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject json) {
                Log.d(tag, json.toString());
                try {
                    int code = json.getInt("code");
                    // With code 0, the server's juheOrderId becomes the channel's order id and
                    // channelGoodsId becomes its product id. Amount, names, server, role and extra
                    // parameter are copied from the caller's PayInfo unchanged.
                    if(code == 0){
                        JSONObject data = json.getJSONObject("data");
                        String juheOrderId = data.getString("juheOrderId");
                        String channelGoodsId = data.getString("channelGoodsId");
                        com.yofi.sdk.imp.middle.data.PayInfo yofiPayInfo = new com.yofi.sdk.imp.middle.data.PayInfo();
                        yofiPayInfo.setCpOrderId(juheOrderId);
                        yofiPayInfo.setAmount(payInfo.getAmount());
                        yofiPayInfo.setProductId(channelGoodsId);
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
                                payCallback.onSuccess("pay success");
                                Log.d("LittleDemo", "success");
                            }

                            @Override
                            public void onFailed(int i) {
                                // The channel's failure code is passed through as the result code
                                // and also appended to YOFI_ERROR's message. For example, code 3
                                // reaches the caller as code 3 with the message YOFI_ERROR.msg +
                                // ":3".
                                payCallback.onFailed(i, JUHE_RESULT.YOFI_ERROR.msg+":"+i);
                                Log.d("LittleDemo code", "" +i);
                            }
                        });
                    }else{
                        // A non-zero order-creation code is shown as a toast on the UI thread and
                        // reported as NETWORK_ERROR with the server's message.
                        String msg = json.getString("msg");
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JuHeToolUtils.juHeToast(mActivity,msg);
                            }
                        });
                        payCallback.onFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    payCallback.onFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d(tag, msg);
                payCallback.onFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);
            }

        });
    }

    @Override
    public void submitGameData(final GameData data,final int submitType) {
        // Copies the eight role and server fields into the channel's GameData; submitType is
        // passed through unchanged, so its values must match what YoFiSDK expects.
        com.yofi.sdk.imp.middle.data.GameData yofiGameData = new com.yofi.sdk.imp.middle.data.GameData();
        yofiGameData.setBattlePoint(data.getBattlePoint());
        yofiGameData.setRoleCreateTime(data.getRoleCreateTime());
        yofiGameData.setRoleId(data.getRoleId());
        yofiGameData.setRoleLevel(data.getRoleLevel());
        yofiGameData.setRoleName(data.getRoleName());
        yofiGameData.setServerId(data.getServerId());
        yofiGameData.setServerName(data.getServerName());
        yofiGameData.setVipLevel(data.getVipLevel());
        YoFiSDK.submitGameData(yofiGameData,submitType);
    }

    /**
     * Nothing happens here, and iFlashCallback is never called.
     */
    @Override
    public void initSplashChannel(final IFlashCallback iFlashCallback, final Activity activity) {
    }

    @Override
    public void gameStage(int stage) {
        YoFiSDK.gameStage(stage);
    }

    @Override
    public void exitGame() { }

    @Override
    public void getServerState(Activity activity, final IFlashCallback cb) {
        // Success passes the channel's string through as is. Failure passes its int code through
        // but always with an empty message.
        YoFiSDK.getServerState(activity, new com.yofi.sdk.IFlashCallback() {
            @Override
            public void onSuccess(String s) {
                cb.onSuccess(s);
            }

            @Override
            public void onFailed(int i) {
                cb.onFailed(i, "");
            }
        });
    }

    @Override
    public void onResume(final Activity activity) {
        YoFiSDK.onResume(activity);
    }

    @Override
    public void onPause(final Activity activity) {
        YoFiSDK.onPause(activity);
    }

    /**
     * Restart, start, stop, activity results, destroy, back, permission results and new intents do
     * nothing for this channel; only resume and pause reach YoFiSDK.
     */
    @Override
    public void onRestart(final Activity activity) { }

    @Override
    public void onStart(final Activity activity) { }

    @Override
    public void onStop(final Activity activity) { }

    @Override
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) { }

    @Override
    public void onDestroy(final Activity activity) { }

    @Override
    public void onBackPressed(final Activity activity) { }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) { }

    @Override
    public void onNewIntent(final Intent intent) { }

    @Override
    public void showContact(String roleId, String roleName, String serverId, String serverName) {
        YoFiSDK.showContact(roleId, roleName, serverId, serverName);
    }

    @Override
    public void showUserCenter() {
        YoFiSDK.showUserCenter();
    }

    /**
     * Switching account does nothing here; the channel's logout is reported through the login
     * callback's onLogoutSuccess instead.
     */
    @Override
    public void switchAccount(final Activity activity) { }

    @Override
    public String getChannelId() {
        // Returns the "channel" string resource from the host package, not the numeric channelId
        // field. If the resource is missing, getIdentifier returns 0, getString throws, and the
        // empty string is returned.
        try {
            int resId = mActivity.getResources().getIdentifier("channel", "string", mActivity.getPackageName());
            return mActivity.getResources().getString(resId);
        } catch (Exception ex) {
            return "";
        }
    }

    @Override
    public String getExtrasConfig(String extrasKey) {
        // Looks up any string resource by the given key in the host package. A missing key takes
        // the same path to an empty string as getChannelId.
        try {
            int resId = mActivity.getResources().getIdentifier(extrasKey, "string", mActivity.getPackageName());
            return mActivity.getResources().getString(resId);
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Set by init before the dialog can show, so the agree path, which reaches initSdk later,
     * reports to the same callback.
     */
    IFlashCallback initCb;


}
