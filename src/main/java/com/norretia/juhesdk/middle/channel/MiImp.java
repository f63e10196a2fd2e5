/*
 * Connects the game to the MiCommplatform game SDK behind the ISDKApi interface. On the first
 * launch, init shows a privacy dialog, tracked by the "xm" flag in the activity's private
 * preferences. It reports init success only once the user agrees, and on later launches it agrees
 * at once. Login runs MiCommplatform login, then finishLoginProcess sends the session and uid to
 * LittleApiImp.juheLogin. The server token it returns is stored in mAccessToken, which pay and
 * submitGameData reuse. Pay creates a server order first and hands its ids to miUniPay. init must
 * run before the methods that read mActivity or sp.
 */
package com.norretia.juhesdk.middle.channel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.norretia.juhesdk.app.channel.MiApp;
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
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MiImp implements ISDKApi,OnLoginProcessListener{

    /**
     * Set only by init; exitGame checks it for null, while the login, pay and resource lookups use
     * it directly.
     */
    Activity mActivity;
    OnLoginCallback mLoginCallback;
    /**
     * Stays "" until a login response carries a "token" field; pay and submitGameData send
     * whatever value it holds.
     */
    String mAccessToken = "";
    /**
     * Copied into every JuHeLoginData. It is unrelated to the string that getChannelId reads from
     * resources.
     */
    private int channelId = 14;
    /**
     * Message codes and timings for SplashHandler: it polls every 200 ms, then waits 2000 ms more
     * after the channel splash ends.
     */
    private static final int MSG_CHECK_MISPLASH = 1000;
    private static final int MSG_FINISH_MY_SPLASH = 2000;
    private static final int CHECK_INTERVAL_MS = 200;
    private static final int SPLASH_TIME_MS = 2000;
    /**
     * Opened in init and written by the dialog's agree button; its "xm" entry decides whether the
     * privacy dialog appears.
     */
    SharedPreferences sp;
    /**
     * Built with the no-argument Handler constructor, so it handles messages on the looper of the
     * thread that creates this object.
     */
    private SplashHandler mHandler = new SplashHandler();
    /**
     * Kept so the agree button, which runs after init has returned, can still report init success.
     */
    IFlashCallback iFlashCallbackInit;
    /**
     * Filled in by initSplashChannel and called once the splash wait ends.
     */
    private IFlashCallback splashCallBack;


    /**
     * 小米官方自定义闪屏逻辑处理
     */
    private class SplashHandler extends Handler {
        /**
         * Drives a polling loop. Each check message either queues the next check 200 ms later or,
         * once MiApp.miSplashEnd is true, queues one finish message 2000 ms later.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CHECK_MISPLASH: {
                    Log.v("mi","MSG_CHECK_MISPLASH");
                    // Example: if the flag turns true 50 ms after a check, the next check at 200
                    // ms sees it, and the callback fires at about 2200 ms. The loop runs for as
                    // long as the flag stays false.
                    if (MiApp.miSplashEnd) {
                        // Returning here ends the check chain, so only one finish message is
                        // queued.
                        sendEmptyMessageDelayed(MSG_FINISH_MY_SPLASH, SPLASH_TIME_MS);
                        return;
                    }
                    sendEmptyMessageDelayed(MSG_CHECK_MISPLASH, CHECK_INTERVAL_MS);
                    break;
                }
                case MSG_FINISH_MY_SPLASH: {
                    Log.v("mi","initSplashChannel");
                    splashCallBack.onSuccess("success");
                }
                break;
            }
        }
    }

    @Override
    public void login(Activity activity,OnLoginCallback loginCallback) {
        Log.v("miimp","login");
        this.mLoginCallback = loginCallback;
        MiCommplatform.getInstance().miLogin(activity, this);
    }

    @Override
    public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
        // 0: 小米登录成功; -18006 不回调失败
        if (code == 0) {
            // If a put fails, the exception is only printed and the payload is sent without that
            // field.
            final JSONObject jo = new JSONObject();
            try {
                jo.put("session", miAccountInfo.getSessionId());
                jo.put("uid", miAccountInfo.getUid());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Exchanges the channel session for this server's login result; the two null arguments
            // are passed through to LittleApiImp as they are.
            LittleApiImp.juheLogin(ConfigManager.instance().getAppId(),
                    ConfigManager.instance().getJuheChannel(),
                    jo.toString(),
                    null,
                    null,
                    new WebAPICallback() {
                        @Override
                        public void onSuccess(JSONObject json) {
                            try {
                                int code = json.getInt("code");
                                String msg = json.getString("msg");
                                Log.v("JuheSdkImp",msg);
                                if (code == 0) {
                                    JSONObject data = json.getJSONObject("data");
                                    // The token is optional. When it is absent, mAccessToken keeps
                                    // whatever it held before.
                                    if (data.has("token")) {
                                        mAccessToken = data.getString("token");
                                    }
                                    // getString throws JSONException when a field is missing,
                                    // which leads to the JSON_EXCEPTION failure below.
                                    String userName = data.getString("channelUserName");
                                    String userId = data.getString("channelUserId");

                                    JuHeLoginData loginData = new JuHeLoginData();
                                    loginData.setAccessToken(mAccessToken);
                                    loginData.setCode(code);
                                    loginData.setUserId(userId);
                                    loginData.setUserName(userName);
                                    loginData.setMsg(msg);
                                    loginData.setChannelId(channelId);

                                    mLoginCallback.onLoginSuccess(JSON.toJSONString(loginData));
                                } else {

                                    // The toast is posted to the UI thread, so it runs there
                                    // whichever thread delivers this callback.
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            JuHeToolUtils.juHeToast(mActivity,msg);
                                        }
                                    });

                                    mLoginCallback.onLoginFailed(JUHE_RESULT.SERVER_ERROR.code, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mLoginCallback.onLoginFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // Any transport failure is reported as NETWORK_ERROR, and the server's
                            // own status code is dropped.
                            mLoginCallback.onLoginFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);
                        }
                    });

        } else if (-18006 != code) {
            // Example: SDK code -102 yields the XIAOMI_ERROR message followed by ":-102".
            mLoginCallback.onLoginFailed(JUHE_RESULT.XIAOMI_ERROR.code, JUHE_RESULT.XIAOMI_ERROR.msg+":"+code);
        }
    }

    @Override
    public void getServerState(Activity activity, IFlashCallback iFlashServerState) {

    }

    @Override
    public void switchAccount(Activity activity) {

    }

    @Override
    public void logout() {

    }



    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void init(Activity activity, IFlashCallback iFlashCallback, Bundle bundle) {
        iFlashCallbackInit = iFlashCallback;
        mActivity = activity;
        sp = activity.getPreferences(Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install with no stored value shows the dialog.
        boolean isFirst = sp.getBoolean("xm", true);
        String url = "https://policy.example/juhe/api/html/privacyPolicy.html?appId=%s&channelId=%s";
        // Debug mode switches the policy page to the test host.
        if (ConfigManager.instance().getIsDebug()) {
            url = "https://policy-test.example/juhe/api/html/privacyPolicy.html?appId=%s&channelId=%s";
        }
        // The two %s placeholders take the app id and the channel from ConfigManager, in that
        // order.
        url = String.format(url,
                ConfigManager.instance().getAppId(),
                ConfigManager.instance().getJuheChannel()
        );
        Log.v("miimp","init");
        // On this path iFlashCallback fires only from the agree button. Declining exits the game
        // without calling it.
        if (isFirst) {
            final Dialog_web_xieyi d = new Dialog_web_xieyi(activity,url);
            d.show();
        } else {
            // The SDK is told the user agreed before success is reported, the same order the agree
            // button uses.
            MiCommplatform.getInstance().onUserAgreed(mActivity);
            iFlashCallback.onSuccess("success");
        }
    }


    /**
     * Shows the policy page in a WebView with agree and decline buttons, all looked up by resource
     * name in the host app's package.
     */
    public class Dialog_web_xieyi extends Dialog {
        private String url;
        private WebView webView;
        private Context context;

        public Dialog_web_xieyi(Context c, String url) {
            super(c);
            this.context = c;
            this.url = url;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Android requires window features to be requested before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back and outside touches cannot close the dialog, so the user must press agree or
            // decline.
            setCancelable(false);
            setContentView(mActivity.getResources().getIdentifier("juhexieyi", "layout", mActivity.getPackageName()));
            this.findViewById(mActivity.getResources().getIdentifier("tv_agree", "id", mActivity.getPackageName())).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // commit writes synchronously, so the flag is stored before success is
                            // reported, and the next init skips the dialog.
                            sp.edit().putBoolean("xm", false).commit();

                            MiCommplatform.getInstance().onUserAgreed(mActivity);
                            iFlashCallbackInit.onSuccess("success");
                            dismiss();
                        }
                    });

                }
            });
            this.findViewById(mActivity.getResources().getIdentifier("tv_noagree", "id", mActivity.getPackageName())).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();

                            // Declining dismisses the dialog and exits the game; init success is
                            // never reported.
                            JuHeToolUtils.juHeExitGame(mActivity);

                        }
                    });
                }
            });
            webView = findViewById(mActivity.getResources().getIdentifier("juhewv", "id", mActivity.getPackageName()));
            WebSettings webSettings = webView.getSettings();
            webSettings.setAllowUniversalAccessFromFileURLs(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowFileAccessFromFileURLs(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setDatabaseEnabled(true);//支持数据库
            webSettings.setDomStorageEnabled(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setJavaScriptEnabled(true);//开启js
            webSettings.setDefaultTextEncodingName("utf-8");
            // The page loads from the URL that init built.
            webView.loadUrl(this.url);

            // The size is taken from the activity's display, and the longer side picks the shape.
            DisplayMetrics dm = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            WindowManager.LayoutParams p = getWindow().getAttributes();
            // Landscape 1920x1080 gives 1188x972; portrait 1080x1920 gives 864x1152.
            if (screenWidth > screenHeight) {
                p.width = (int) (screenHeight * 1.1f);
                p.height = (int) (screenHeight * 0.9f);
            } else {
                p.width = (int) (screenWidth * 0.8f);
                p.height = (int) (screenHeight * 0.6f);
            }
            // The changed attributes apply only once they are written back to the window.
            getWindow().setAttributes(p);
        }
    }

    @Override
    public void pay(Context context, PayInfo payInfo, IFlashCallback payCallback) {
        Log.v("miimp","pay");
        final int appId = ConfigManager.instance().getAppId();
        final int juheChannel = ConfigManager.instance().getJuheChannel();

        // mAccessToken comes from the last successful login; it is "" if no login has succeeded.
        LittleApiImp.createOrder(
                mAccessToken,
                payInfo,
                appId,
                juheChannel,
                null,
                new WebAPICallback() {
                    @Override
                    public void onSuccess(JSONObject json) {

                        try {
                            int code = json.getInt("code");
                            if (code == 0) {
                                JSONObject data = json.getJSONObject("data");

                                // The server's order id becomes the SDK's CP order id, and the
                                // channel goods id becomes its product code.
                                String juHeOrderId = data.getString("juheOrderId");
                                String productCode = data.getString("channelGoodsId");

                                MiBuyInfo miBuyInfo = new MiBuyInfo();
                                miBuyInfo.setCpOrderId(juHeOrderId);
                                miBuyInfo.setProductCode(productCode); // 设置商品code
                                // The quantity is always 1.
                                miBuyInfo.setCount(1); //添加数量

                                // context is cast to Activity. Any exception in this try block,
                                // including from this cast, is reported as JSON_EXCEPTION.
                                MiCommplatform.getInstance().miUniPay(((Activity)context), miBuyInfo, new OnPayProcessListener() {
                                    @Override
                                    public void finishPayProcess(int resultCode) {
                                        // 0: 支付成功; -18004: 取消支付
                                        switch (resultCode) {
                                            case 0:
                                                payCallback.onSuccess("success");
                                                break;
                                            case -18004:
                                                payCallback.onFailed(JUHE_RESULT.PAY_CANCEL.code, JUHE_RESULT.PAY_CANCEL.msg);
                                                break;
                                            default:
                                                payCallback.onFailed(JUHE_RESULT.XIAOMI_ERROR.code, JUHE_RESULT.XIAOMI_ERROR.msg+":"+resultCode);
                                        }
                                    }
                                });
                            } else {
                                String msg = json.getString("msg");
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        JuHeToolUtils.juHeToast(mActivity,msg);
                                    }
                                });
                                // When the server rejects the order, this is reported as
                                // NETWORK_ERROR together with the server's message.
                                payCallback.onFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            payCallback.onFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMsg) {
                        payCallback.onFailed(JUHE_RESULT.NETWORK_ERROR.code, errorMsg);
                    }
                });
    }

    @Override
    public void submitGameData(GameData gameData, int submitDataType) {
        // Forwards the report together with the activity from init and the current login token.
        LittleApiImp.submitGameData(submitDataType,mActivity,mAccessToken,gameData);
    }

    @Override
    public void showUserCenter() {

    }

    @Override
    public void exitGame() {
        // Before init there is no activity for the SDK exit dialog, so the call does nothing.
        if (mActivity == null) {
            return;
        }
        MiCommplatform.getInstance().miAppExit(mActivity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                // 10001: 确认退出
                if (code == 10001) {
                    // Only confirm code 10001 ends the game; any other code leaves it running.
                    JuHeToolUtils.juHeExitGame(mActivity);
                }
            }
        });
    }

    @Override
    public void showContact(String roleId, String roleName, String serverId, String serverName) {

    }

    @Override
    public void gameStage(int stage) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void initSplashChannel(IFlashCallback iFlashCallback, Activity activity) {
        splashCallBack = iFlashCallback;
        mHandler.sendEmptyMessage(MSG_CHECK_MISPLASH);
    }

    @Override
    public String getChannelId() {
        try {
            return mActivity.getResources().getString(mActivity.getResources().getIdentifier("channel", "string", mActivity.getPackageName()));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getExtrasConfig(String key) {
            // Same lookup for any string resource name key. It returns "" when that name is missing.
            try {
                return mActivity.getResources().getString(mActivity.getResources().getIdentifier(key, "string", mActivity.getPackageName()));
            } catch (Exception e) {
                return "";
            }
    }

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
    public void onRestart(Activity activity) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }


    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
