/*
 * Connects the aggregation SDK's ISDKApi calls to YoFiSDK for one channel. init shows a
 * privacy-policy WebView dialog until the user agrees once, and only then starts YoFiSDK. login
 * exchanges YoFiSDK's accessToken with the backend through LittleApiImp.juheLogin and keeps the
 * returned token in mAccessToken. pay then sends that token to LittleApiImp.createOrder and hands
 * the backend order id to YoFiSDK.pay. init must run first, because it sets mActivity, sp and
 * initCb, which initSdk, pay, the dialog and the resource lookups read.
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
import android.view.Display;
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

public class ZhongChenImp implements ISDKApi {
    private String tag = ZhongChenImp.class.getSimpleName();
    /**
     * Kept so initSdk can report the result later, after the dialog's agree button, and not only
     * from inside init.
     */
    IFlashCallback initCb;
    /**
     * Activity-scoped preferences holding the "zhongchen" boolean, which is true until the user
     * agrees to the privacy policy.
     */
    SharedPreferences sp;
    /**
     * Empty until a successful backend login returns a "token"; pay sends whatever value is here
     * at the time of the call.
     */
    private String mAccessToken = "";
    /**
     * Null until init runs; pay's error toast, getChannelId, getExtrasConfig and the dialog all
     * read it.
     */
    private Activity mActivity;
    private int channelId = 23;

    @Override
    public void login(final Activity activity,final OnLoginCallback loginCallback) {
        YoFiSDK.login(activity, new com.yofi.sdk.OnLoginCallback() {
            public void onLoginSuccess(String data) {
                Log.v("yofiimp", data);
                String channelAccessToken = null;
                try {
                    // getString throws JSONException if "accessToken" is absent; the catch at the
                    // end of this method turns that into a JSON_EXCEPTION failure.
                    JSONObject jsonObject = new JSONObject(data);
                    channelAccessToken = jsonObject.getString("accessToken");

                    JSONObject jsonParamsObj = new JSONObject();
                    try {
                        jsonParamsObj.put("accessToken", channelAccessToken);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final int appId = ConfigManager.instance().getAppId();
                    final int juheChannel = ConfigManager.instance().getJuheChannel();
                    // Only the channel access token goes in the params JSON; the two null
                    // arguments are passed through unchanged.
                    LittleApiImp.juheLogin(appId, juheChannel, jsonParamsObj.toString(), null, null, new WebAPICallback() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            Log.v("yofiimp", jsonObject.toString());
                            JSONObject data = new JSONObject();
                            try {
                                int code = jsonObject.getInt("code");
                                final String msg = jsonObject.getString("msg");
                                Log.v("JuheSdkImp", msg);

                                // A backend code of 0 is success; any other code is a server-side
                                // refusal, and its msg is shown and forwarded.
                                if (code == 0) {
                                    data = jsonObject.getJSONObject("data");
                                    // "token" is optional; if it is missing, mAccessToken keeps
                                    // its earlier value, which is "" on a first login.
                                    if (data.has("token")) {
                                        mAccessToken = data.getString("token");
                                    }
                                    // Both user fields are required; a missing one throws
                                    // JSONException and becomes a JSON_EXCEPTION failure instead
                                    // of a success.
                                    String channelUserName = data.getString("channelUserName");
                                    String channelUserId = data.getString("channelUserId");

                                    JuHeLoginData juHeLoginData = new JuHeLoginData();
                                    juHeLoginData.setAccessToken(mAccessToken);
                                    juHeLoginData.setCode(code);
                                    juHeLoginData.setUserId(channelUserId);
                                    juHeLoginData.setUserName(channelUserName);
                                    juHeLoginData.setMsg(msg);
                                    // This uses the field channelId (23), not the configured
                                    // channel; the configured one is only sent to juheLogin.
                                    juHeLoginData.setChannelId(channelId);

                                    loginCallback.onLoginSuccess(JSON.toJSONString(juHeLoginData));
                                } else {
                                    // Only the toast is posted to the UI thread; onLoginFailed is
                                    // called directly on whatever thread delivered this response.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            JuHeToolUtils.juHeToast(activity, msg);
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
                        public void onFailure(int error, String errMsg) {
                            // Transport-level failure: the server's errMsg is forwarded under
                            // NETWORK_ERROR, and the numeric error is only logged.
                            Log.d("JuheSDKLogin", "==============" + errMsg + error + "    " + appId);
                            loginCallback.onLoginFailed(JUHE_RESULT.NETWORK_ERROR.code, errMsg);
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    loginCallback.onLoginFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                }
            }

            // The YoFiSDK error code is dropped; every failure is reported as the generic
            // NETWORK_ERROR code and message.
            public void onLoginFailed(int i) {
                loginCallback.onLoginFailed(JUHE_RESULT.NETWORK_ERROR.code, JUHE_RESULT.NETWORK_ERROR.msg);

            }

            // Logout events arrive through the login listener, so logout only reaches the game if
            // login was called earlier; the status is replaced by "success".
            public void onLogoutSuccess(String status) {
                Log.d("TAG", "onLogoutSuccess:zhongchen_logout_success");
                loginCallback.onLogoutSuccess("success");
            }

            public void onHaveNewMessages() {
                loginCallback.onHaveNewMessages();
            }

            public void onTapTapMomentMessage(boolean b) {
            }

        });
    }


    @Override
    public void init(final Activity activity,final IFlashCallback initCb, Bundle bundle) {
        mActivity = activity;
        this.initCb = initCb;
        sp = activity.getPreferences(Activity.MODE_PRIVATE);
        // The flag defaults to true, so a fresh install, or one with cleared data, shows the
        // dialog.
        boolean isFirst = sp.getBoolean("zhongchen",true);
        final int appId = ConfigManager.instance().getAppId();
        final int juheChannel = ConfigManager.instance().getJuheChannel();
        String url;
        // Debug mode picks the test host; both URLs carry the configured appId and juheChannel as
        // query parameters.
        if (ConfigManager.instance().getIsDebug()) {
            url = String.format("https://sdktest.gateway.game-portal.example/juhe/api/html/privacyPolicy.html?appId=%s&channelId=%s", appId, juheChannel);
        } else {
            url = String.format("https://juhe.gateway.game-portal.example/juhe/api/html/privacyPolicy.html?appId=%s&channelId=%s", appId, juheChannel);
        }
        Log.v("zhongchen","init");
        // Show the privacy policy dialog until the user has agreed once
        if (isFirst) {
            // initCb is not called here; it fires only after the user taps agree. If the user
            // declines, the game exits and initCb is never called.
            new Dialog_web_xieyi(activity,url).show();
        } else {
            initSdk();
        }
    }

    /**
     * Reads mActivity and initCb set by init, so it must not run before init. A failure maps to
     * INIT_ERROR and drops the YoFiSDK code.
     */
    private void initSdk() {


        YoFiSDK.init(mActivity, true, new com.yofi.sdk.IFlashCallback() {
            public void onSuccess(String s) {
                initCb.onSuccess("success");
            }

            public void onFailed(int i) {
                initCb.onFailed(JUHE_RESULT.INIT_ERROR.code, JUHE_RESULT.INIT_ERROR.msg);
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
        int appId = ConfigManager.instance().getAppId();
        Log.d(tag, payInfo.toString());
        // Uses mAccessToken from login; before a login that returned a token, it sends "".
        LittleApiImp.createOrder(mAccessToken, payInfo, appId, juheChannel, "", new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.d(tag, jsonObject.toString());

                try {
                    // The catch below takes any Exception in this block, including a missing data
                    // field or a synchronous throw from YoFiSDK.pay, and reports it all as
                    // JSON_EXCEPTION.
                    if (jsonObject.getInt("code") == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String juheOrderId = data.getString("juheOrderId");
                        String channelGoodsId = data.getString("channelGoodsId");

                        // The YoFiSDK order uses the backend's juheOrderId and channelGoodsId in
                        // place of the caller's own ids; the other fields are copied from payInfo.
                        com.yofi.sdk.imp.middle.data.PayInfo yoFiPayInfo = new com.yofi.sdk.imp.middle.data.PayInfo();

                        yoFiPayInfo.setCpOrderId(juheOrderId);//设置自己生成的订单号
                        yoFiPayInfo.setAmount(payInfo.getAmount());//设置商品金额
                        yoFiPayInfo.setProductId(channelGoodsId);//根据自己的ID设置商品id
                        yoFiPayInfo.setProductName(payInfo.getProductName());//设置商品名称
                        yoFiPayInfo.setServerId(payInfo.getServerId());//设置当前角色所在服务器编号
                        yoFiPayInfo.setServerName(payInfo.getServerName());//设置所选角色所在服务器名称
                        yoFiPayInfo.setRoleId(payInfo.getRoleId());//设置当前登录角色Id
                        yoFiPayInfo.setRoleName(payInfo.getRoleName());//设置当前登录角色名
                        yoFiPayInfo.setRoleLevel(payInfo.getRoleLevel());//设置角色等级
                        yoFiPayInfo.setExtraParam(payInfo.getExtraParam());



                        YoFiSDK.pay(context, yoFiPayInfo, new com.yofi.sdk.IFlashCallback() {

                            public void onSuccess(String s) {
                                payCallback.onSuccess("pay success");
                                Log.d("LittleDemo", "success");
                            }

                            public void onFailed(int i) {
                                // The YoFiSDK code is passed through both as the code and in the
                                // message, e.g. code 3 gives YOFI_ERROR.msg followed by ":3".
                                payCallback.onFailed(i, JUHE_RESULT.YOFI_ERROR.msg + ":" + i);
                                Log.d("LittleDemo code", "" + i);

                            }
                        });
                    } else {
                        // A non-zero backend code is reported as NETWORK_ERROR, even though the
                        // server did answer, with the server's msg as the text.
                        final String error = jsonObject.getString("msg");
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JuHeToolUtils.juHeToast(mActivity, error);
                            }
                        });
                        payCallback.onFailed(JUHE_RESULT.NETWORK_ERROR.code, error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    payCallback.onFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                }

            }

            @Override
            public void onFailure(int error, String errMsg) {
                Log.d(tag, errMsg);
                payCallback.onFailed(JUHE_RESULT.NETWORK_ERROR.code, errMsg);
            }
        });


    }

    @Override
    public void initSplashChannel(final IFlashCallback callback, Activity activity) {

    }


    @Override
    public void exitGame() {

    }

    @Override
    public void switchAccount(Activity activity) {

    }


    @Override
    public void getServerState(Activity activity, final IFlashCallback cb) {
        // Straight pass-through; on failure the YoFiSDK code is kept and the message is empty.
        YoFiSDK.getServerState(activity, new com.yofi.sdk.IFlashCallback() {
            public void onSuccess(String serverState) {
                cb.onSuccess(serverState);
            }

            public void onFailed(int i) {
                cb.onFailed(i, "");
            }
        });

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

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void submitGameData(GameData gameData, int dataType) {
        // Copies the eight role fields into YoFiSDK's own GameData type; dataType is passed on
        // unchanged.
        com.yofi.sdk.imp.middle.data.GameData yofiData = new com.yofi.sdk.imp.middle.data.GameData();

        yofiData.setBattlePoint(gameData.getBattlePoint());
        yofiData.setRoleCreateTime(gameData.getRoleCreateTime());
        yofiData.setRoleId(gameData.getRoleId());
        yofiData.setRoleLevel(gameData.getRoleLevel());
        yofiData.setRoleName(gameData.getRoleName());
        yofiData.setServerId(gameData.getServerId());
        yofiData.setServerName(gameData.getServerName());
        yofiData.setVipLevel(gameData.getVipLevel());
        YoFiSDK.submitGameData(yofiData, dataType);
    }

    @Override
    public void gameStage(int stage) {
        YoFiSDK.gameStage(stage);

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {
        YoFiSDK.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        YoFiSDK.onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void showContact(String roleId, String roleName, String serverId, String serverName) {
        YoFiSDK.showContact(roleId, roleName, serverId, serverName);

    }

    @Override
    public void showUserCenter() {
        YoFiSDK.showUserCenter();
    }


    @Override
    public String getChannelId() {
        try {
            return mActivity.getResources().getString(mActivity.getResources()
                    .getIdentifier("channel", "string",
                            mActivity.getPackageName()));
        } catch (Exception e) {

        }
        return "";
    }

    @Override
    public String getExtrasConfig(String key) {
        try {
            return mActivity.getResources().getString(mActivity.getResources()
                    .getIdentifier(key, "string",
                            mActivity.getPackageName()));
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Inner, non-static class, so it reads the outer mActivity and sp and calls initSdk. Its
     * layout and view ids are resolved by name from the host app's resources.
     */
    public class Dialog_web_xieyi extends Dialog {
        private Context context;
        private String url;

        public Dialog_web_xieyi(Context context, String urlPath) {
            super(context);
            this.context = context;
            this.url = urlPath;
        }

        private WebView webView;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so back or an outside tap cannot close it; only the two buttons
            // dismiss it.
            this.setCancelable(false);

            setContentView(mActivity.getResources().getIdentifier("juhexieyi", "layout",
                    mActivity.getPackageName()));

            findViewById(mActivity.getResources().getIdentifier("tv_agree", "id",
                    mActivity.getPackageName())).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The SDK starts before the flag is saved; commit writes
                            // synchronously, so the next init skips the dialog.
                            initSdk();
                            sp.edit().putBoolean("zhongchen",false).commit();
                            dismiss();
                        }
                    });
                }
            });

            findViewById(mActivity.getResources().getIdentifier("tv_noagree", "id",
                    mActivity.getPackageName())).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Declining does not change the flag, so the dialog appears again on
                            // the next launch.
                            dismiss();
                            JuHeToolUtils.juHeExitGame(mActivity);
                        }
                    });
                }
            });

            webView = findViewById(mActivity.getResources().getIdentifier("juhewv", "id",
                    mActivity.getPackageName()));
            // JavaScript and DOM storage are on so the remote policy page can run its scripts.
            WebSettings setting = webView.getSettings();
            setting.setAllowUniversalAccessFromFileURLs(true);
            setting.setAllowFileAccess(true);
            setting.setAllowFileAccessFromFileURLs(true);
            setting.setCacheMode(WebSettings.LOAD_DEFAULT);
            setting.setDatabaseEnabled(true);
            setting.setDomStorageEnabled(true);
            setting.setAppCacheEnabled(true);
            setting.setJavaScriptEnabled(true);
            setting.setDefaultTextEncodingName("utf-8");
            webView.loadUrl(url);


            // 获取屏幕的宽和高
            DisplayMetrics dm = new DisplayMetrics();
            // 通过getWindowManager()方法获取
            Display display = mActivity.getWindowManager().getDefaultDisplay();
            display.getMetrics(dm);
            // 通过DisplayMetrics 可以获取到屏幕尺寸数据
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            // 获取对话框当前的参数值
            WindowManager.LayoutParams p = getWindow().getAttributes();
            // Landscape is sized from the short side. On a 1920x1080 screen, landscape gives
            // 1188x972 (1080*1.1 by 1080*0.9), and portrait 1080x1920 gives 864x1152 (1080*0.8 by
            // 1920*0.6).
            if (width > height) {// 横屏
                p.width = (int) (height * 1.1f); // 宽度设置为屏幕高度的110%
                p.height = (int) (height * 0.90f); // 高度设置为屏幕高度的90%
            } else {
                p.width = (int) (width * 0.8f); // 宽度设置为屏幕的80%
                p.height = (int) (height * 0.60f); // 高度设置为屏幕的60%
            }
            // Applied after setContentView, so the size overrides the layout's default window
            // size.
            getWindow().setAttributes(p);

        }


    }


}
