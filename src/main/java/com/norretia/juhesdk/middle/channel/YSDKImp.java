/*
 * Connects the aggregate SDK's ISDKApi calls to YSDKApi login, payment and anti-addiction. init
 * reads the isSandbox setting. On the first run it shows a policy dialog that must be accepted
 * before the YSDK listeners are registered and initCallback succeeds; on later runs it registers
 * them at once. login shows a QQ/WX picker, and userListener receives the YSDK result, calls
 * LittleApiImp.juheLogin and stores accessToken and extensionPay. pay depends on both of those
 * values. isLogin is set by submitGameData and cleared by logout, and while it is true, login
 * notifications are ignored.
 */
package com.norretia.juhesdk.middle.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.norretia.juhesdk.interfaces.ISDKApi;
import com.norretia.juhesdk.middle.common.Constants;
import com.norretia.juhesdk.middle.common.JUHE_RESULT;
import com.norretia.juhesdk.middle.data.GameData;
import com.norretia.juhesdk.middle.data.JuHeLoginData;
import com.norretia.juhesdk.middle.data.PayInfo;
import com.norretia.juhesdk.middle.manager.ConfigManager;
import com.norretia.juhesdk.middle.manager.LittleApiImp;
import com.norretia.juhesdk.middle.view.YsdkLoginView;
import com.norretia.juhesdk.sdk.IFlashCallback;
import com.norretia.juhesdk.sdk.OnLoginCallback;
import com.norretia.juhesdk.utils.JuHeToolUtils;
import com.norretia.juhesdk.web.WebAPICallback;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-activity state in its fields, so init must run before login, pay or any method that
 * reads mActivity.
 */
public class YSDKImp implements ISDKApi {
    private static YSDKImp imp = null;
    private Activity mActivity = null;
    // 登录后AccessToken,聚合登录成功后的AccessToken
    private String accessToken = "";
    /**
     * Kept from the last login call; the YSDK listener, logout and the anti-addiction dialog all
     * report through it.
     */
    private OnLoginCallback loginCallback = null;
    private IFlashCallback initCallback = null;
    /**
     * Copied into every JuHeLoginData sent to the game on login success.
     */
    private int channelId = 10;
    /**
     * Assigned in init and read by the policy dialog, which writes the "ysdk" flag once the user
     * agrees.
     */
    SharedPreferences sp;
    /**
     * Sent as accountType in the login payload.
     */
    int accountType = 1;

    /**
     * Cleared by init and logout, and set by submitGameData with the LOGIN type; while true,
     * OnLoginNotify returns before doing anything.
     */
    private boolean isLogin;

    /**
     * Read from the aggregate config in init; only null fails init, and the raw value is copied
     * into both login payloads.
     */
    String isSandbox;
    @Override
    public void login(final Activity activity, OnLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // View ids are looked up by resource name on each click, so the layout must define
                // iv_qq and iv_wx ids; clicks on other views do nothing.
                if (v.getId() == activity.getResources().getIdentifier("iv_qq", "id", activity.getPackageName())) {
                    Log.v("ysdk", "click qq");
                    accountType = 1;
                    YSDKApi.login(ePlatform.QQ);
                } else if (v.getId() == activity.getResources().getIdentifier("iv_wx", "id", activity.getPackageName())) {
                    Log.v("ysdk", "click wx");
                    accountType = 2;
                    YSDKApi.login(ePlatform.WX);
                }
            }
        };
        ysdkLoginView = new YsdkLoginView(activity, listener);
        ysdkLoginView.show();

    }

    @Override
    public void init(Activity activity, IFlashCallback callback, Bundle info) {
        isSandbox = JuHeToolUtils.getJuHeString("isSandbox");
        Log.v("ysdk", String.valueOf(isSandbox));
        if (isSandbox == null) {
            JuHeToolUtils.juHeToast(activity, "请配置渠道参数！");
            callback.onFailed(JUHE_RESULT.INIT_ERROR.code, JUHE_RESULT.INIT_ERROR.msg);
            return;
        }
        // Reset so that a fresh init accepts the next login notification.
        isLogin = false;
        this.mActivity = activity;
        this.initCallback = callback;
        // The agreement flag is stored in this activity's private preferences, so it is tracked
        // per activity class.
        sp = mActivity.getPreferences(Context.MODE_PRIVATE);

        // Defaults to true, so the dialog is shown until the agree button has written false.
        boolean isFirst = sp.getBoolean("ysdk", true);
        int appId = ConfigManager.instance().getAppId();
        int juheChannel = ConfigManager.instance().getJuheChannel();
        String url = "";
        // The debug setting picks the test host, otherwise the release host; appId and juheChannel
        // are appended as query parameters in both cases.
        if (ConfigManager.instance().getIsDebug()) {
            url = String.format("https://test.gateway.sdkvendor.example/juhe/api/html/privacyPolicy.html?appId=%s&channelId=%s", appId, juheChannel);
        } else {
            url = String.format("https://release.gateway.sdkvendor.example/juhe/api/html/privacyPolicy.html?appId=%s&channelId=%s", appId, juheChannel);
        }
        // On the first run the callback is deferred to the dialog. If the user declines, the game
        // exits and initCallback is never called.
        if (isFirst) {
            Dialog_web_xieyi dialog_web_xieyi = new Dialog_web_xieyi(activity, url);
            dialog_web_xieyi.show();
        } else {
            // The same five YSDK registrations are made in the dialog's agree handler; both places
            // need to stay in step.
            YSDKApi.setUserListener(userListener);
            YSDKApi.setBuglyListener(buglyListener);
            YSDKApi.setAntiAddictListener(antiAddictListener);
            YSDKApi.setAntiRegisterWindowCloseListener(antiRegisterWindowCloseListener);
            YSDKApi.setAntiAddictLogEnable(false);
            callback.onSuccess("success");
            Log.v("ysdk", "init success");
        }


    }

    @Override
    public void showContact(String roleId, String roleName, String serverId, String serverName) {

    }

    @Override
    public void getServerState(Activity activity, IFlashCallback iFlashCallback) {

    }


    /**
     * Handles YSDK login results. Flag 0 starts the server login, 3103 is only logged, 3105 logs
     * out, and any other flag is forwarded to loginCallback as the failure code.
     */
    UserListener userListener = new UserListener() {
        @Override
        public void OnLoginNotify(final UserLoginRet userLoginRet) {
            Log.v("ysdk", userLoginRet.toString());
            // Returns before the login view is dismissed, so a notification after the game
            // reported a LOGIN role is dropped entirely.
            if (isLogin) return;
            if (ysdkLoginView != null) {
                ysdkLoginView.dismiss();
            }
            if (loginCallback == null) return;
            if (userLoginRet.flag == 0) {
                Log.d("JuheSDKLogin", "==============" + userLoginRet.flag);
                String openId = userLoginRet.open_id;
                // The token is taken from the token list at the index given by getUserType().
                UserToken userToken = userLoginRet.token.get(userLoginRet.getUserType());

                String token = userToken.value;
                try {
                    // Two payloads are built from one login result. loginExtras carries the login
                    // token for the aggregate login request. extensionPay carries the pay token, pf
                    // and pfkey and is kept for every later createOrder call.
                    JSONObject login = new JSONObject();
                    login.put("openid", openId);
                    login.put("openkey", token);
                    // accountType is 1 until the user clicks; the QQ button sets 1 and the WX button
                    // sets 2, so the value sent is the last button clicked.
                    login.put("accountType", accountType);
                    login.put("isSandbox", isSandbox);
                    String loginExtras = login.toString();

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("openid", userLoginRet.open_id);
                    jsonObject.put("openkey", userLoginRet.getPayToken());
                    jsonObject.put("pf", userLoginRet.pf);
                    jsonObject.put("pfkey", userLoginRet.pf_key);
                    jsonObject.put("isSandbox", isSandbox);
                    extensionPay = jsonObject.toString();

                    // final so the anonymous callback below can log it.
                    final int appId = ConfigManager.instance().getAppId();
                    // 调用方法进行登录
                    LittleApiImp.juheLogin(appId, ConfigManager.instance().getJuheChannel(), loginExtras, null,
                            null, new WebAPICallback() {
                                @Override
                                public void onSuccess(JSONObject ret) {
                                    try {

                                        // Missing code or msg keys throw JSONException, which is
                                        // handled by the catch below as a JSON failure.
                                        final int code = ret.getInt("code");
                                        final String msg = ret.getString("msg");
                                        Log.v("JuheSdkImp", msg);

                                        if (code == 0) {
                                            JSONObject data = ret.getJSONObject("data");
                                            // Only the token is optional; channelUserName and
                                            // channelUserId must be present or the catch reports a
                                            // JSON error.
                                            if (data.has("token")) {
                                                accessToken = data.getString("token");
                                            }
                                            String userName = data.getString("channelUserName");
                                            String userId = data.getString("channelUserId");
                                            JuHeLoginData juheLoginData = new JuHeLoginData();
                                            juheLoginData.setAccessToken(accessToken);
                                            juheLoginData.setCode(code);
                                            juheLoginData.setUserId(userId);
                                            juheLoginData.setUserName(userName);
                                            juheLoginData.setMsg(msg);
                                            juheLoginData.setChannelId(channelId);
                                            YSDKApi.setAntiAddictGameStart();
                                            loginCallback.onLoginSuccess(JSON.toJSONString(juheLoginData));
                                        } else {
                                            Log.d("JuheSDKLogin", "==============" + msg+"    "+appId);
                                            // The toast is posted to the UI thread so it works
                                            // whichever thread delivers the response; the failure
                                            // callback itself is called directly.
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
                                public void onFailure(int code, String msg) {
                                    // Transport failures always surface as NETWORK_ERROR, and the
                                    // received code is only logged.
                                    Log.d("JuheSDKLogin", "==============" + msg+code+"    "+appId);
                                    loginCallback.onLoginFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);
                                }
                            });
                } catch (JSONException e) {
                    e.printStackTrace();
                    loginCallback.onLoginFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                }

                // Runs right after juheLogin returns, independent of the server reply.
                if (userLoginRet.getLoginType() != 2) {
                    // 游客不调用
                    YSDKApi.setAntiAddictGameStart();
                }
            } else if (userLoginRet.flag == 3103) {
                // 防沉迷新用户需要实名认证
                Log.d("Login_NeedRegisterRealName", "Login_NeedRegisterRealName: ");
            } else if (userLoginRet.flag == 3105) {
                Log.d("Login_User_Logout", "Login_User_Logout: ");
                // logout ends the anti-addiction session, clears isLogin and reports
                // onLogoutSuccess with an empty string.
                logout();
            } else {
                Log.d("onLoginFailed", userLoginRet.flag + userLoginRet.msg);
                loginCallback.onLoginFailed(userLoginRet.flag, userLoginRet.msg);
            }

        }

        // Wakeup and relation notifications are read and then discarded.
        @Override
        public void OnWakeupNotify(WakeupRet wakeupRet) {
            int errorCode = wakeupRet.errorCode;
        }

        @Override
        public void OnRelationNotify(UserRelationRet relationRet) {
            int errorCode = relationRet.errorCode;
        }
    };

    /**
     * Written on every YSDK login with flag 0, before the server answers, so it is set even when
     * juheLogin then fails; pay does nothing while it is null or empty.
     */
    String extensionPay;

    /**
     * Shows the policy page for first-run consent; it reads mActivity, sp, initCallback and the
     * listener fields of the outer instance, so init must set them before show().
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
            // Back and outside touches cannot close it; only the two buttons dismiss it.
            setCancelable(false);
            // The layout and both button ids are resolved by name from the activity's resources,
            // so the layout must contain juhexieyi, tv_agree, tv_noagree and juhewv.
            this.setContentView(mActivity.getResources().getIdentifier("juhexieyi", "layout", mActivity.getPackageName()));
            View submitBtn = findViewById(mActivity.getResources().getIdentifier("tv_agree", "id", mActivity.getPackageName()));
            View cancelBtn = findViewById(mActivity.getResources().getIdentifier("tv_noagree", "id", mActivity.getPackageName()));

            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The flag is committed before initCallback runs, so a crash after
                            // agreeing does not show the dialog again.
                            sp.edit().putBoolean("ysdk", false).commit();
                            YSDKApi.setUserListener(userListener);
                            YSDKApi.setBuglyListener(buglyListener);
                            YSDKApi.setAntiAddictListener(antiAddictListener);
                            YSDKApi.setAntiRegisterWindowCloseListener(antiRegisterWindowCloseListener);
                            YSDKApi.setAntiAddictLogEnable(false);
                            initCallback.onSuccess("success");
                            dismiss();
                        }
                    });

                }
            });


            //取消
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            // Exiting happens instead of any initCallback call, so the game gets
                            // neither success nor failure.
                            JuHeToolUtils.juHeExitGame(mActivity);
                        }
                    });

                }
            });
            // The page is loaded with JavaScript and DOM storage enabled, in case the page needs
            // them to render.
            webView = findViewById(mActivity.getResources().getIdentifier("juhewv", "id", mActivity.getPackageName()));
            WebSettings settings = webView.getSettings();
            settings.setAllowUniversalAccessFromFileURLs(true);
            settings.setAllowFileAccess(true);
            settings.setAllowFileAccessFromFileURLs(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置 缓存模式
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setAppCacheEnabled(true);
            settings.setJavaScriptEnabled(true);// 是否可以执行js
            settings.setDefaultTextEncodingName("utf-8");//设置编码格式
            webView.loadUrl(url);

            // The dialog is sized from the activity's display. For example, on a 1920x1080
            // landscape screen it becomes 1188x972, and on 1080x1920 portrait it becomes 864x1152.
            DisplayMetrics dm = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            // In landscape the width is derived from the height, 1.1 times it, and the height is
            // 0.9 times the height.
            if (width > height) {
                params.width = (int) (1.1F * height);
                params.height = (int) (0.9F * height);
            } else {
                params.width = (int) (width * 0.8F);
                params.height = (int) (height * 0.6F);
            }

            // The attributes are applied after setContentView so the computed size overrides the
            // layout's own size.
            getWindow().setAttributes(params);
        }
    }


    /**
     * Adds no extra message and an empty byte array to crash reports.
     */
    BuglyListener buglyListener = new BuglyListener() {
        @Override
        public String OnCrashExtMessageNotify() {
            return null;
        }

        @Override
        public byte[] OnCrashExtDataNotify() {
            return new byte[0];
        }

    };

    /**
     * Both time-limit and login-limit notices go to executeInstruction only when ret is 0; other
     * results are ignored.
     */
    AntiAddictListener antiAddictListener = new AntiAddictListener() {
        @Override
        public void onTimeLimitNotify(final AntiAddictRet ret) {
            if (ret.ret == 0) {
                executeInstruction(ret);
            }
        }

        @Override
        public void onLoginLimitNotify(final AntiAddictRet ret) {
            if (ret.ret == 0) {
                executeInstruction(ret);
            }
        }
    };
    /**
     * Closing the real-name registration window triggers no action.
     */
    AntiRegisterWindowCloseListener antiRegisterWindowCloseListener = new AntiRegisterWindowCloseListener() {
        @Override
        public void onWindowClose() {

        }
    };

    @Override
    public void logout() {
        YSDKApi.setAntiAddictGameEnd();
        isLogin = false;
        loginCallback.onLogoutSuccess("");
    }

    @Override
    public void showUserCenter() {

    }

    @Override
    public void switchAccount(Activity activity) {

    }

    @Override
    public void pay(Context context, PayInfo info, IFlashCallback callback) {
        int juheChannel = ConfigManager.instance().getJuheChannel();
        final int appId = ConfigManager.instance().getAppId();

        // Returns without calling the callback, so a pay attempt before login gets no answer.
        if (TextUtils.isEmpty(extensionPay)) return;
        LittleApiImp.createOrder(accessToken, info, appId, juheChannel, extensionPay, new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject ret) {
                Log.v("ysdk", ret.toString());
                try {
                    int code = ret.getInt("code");
                    if (code == 0) {
                        // payCallback is replaced only when an order is created with code 0.
                        payCallback = callback;
                        JSONObject dataObject = ret.getJSONObject("data");
                        String juheOrderId = dataObject.getString("juheOrderId");
                        // The extension field is a JSON string inside data, so it is parsed a
                        // second time to read zoneId and goodsTokenUrl.
                        JSONObject extension = new JSONObject(dataObject.getString("extension"));
                        String zoneId = extension.getString("zoneId");
                        String goodsTokenUrl = extension.getString("goodsTokenUrl");

                        // The icon passed to buyGoods is the drawable named juheysdkmoney,
                        // PNG-encoded; the quality value is ignored for PNG, which is lossless.
                        Bitmap bmp = BitmapFactory.decodeResource(mActivity.getResources(),
                                mActivity.getResources().getIdentifier("juheysdkmoney", "drawable", mActivity.getPackageName()));
                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
                        byte[] picture = output.toByteArray();

                        YSDKApi.buyGoods(zoneId, goodsTokenUrl,
                                picture, "", new PayListener() {
                                    @Override
                                    public void OnPayNotify(PayRet ret) {
                                        Log.v("ysdk", ret.toString());
                                        // With ret 0, payState 0 is success and 1, 2 and -1 are
                                        // passed on as the failure code; any other payState
                                        // produces no callback.
                                        if (ret.ret == 0) {

                                            switch (ret.payState) {
                                                // 支付状态，
                                                // 0，支付成功，
                                                // 1，支付取消
                                                // 2，支付失败
                                                // -1，支付出现异常
                                                case 0:
                                                    callback.onSuccess("success");

                                                    break;
                                                case 1:
                                                    callback.onFailed(1, ret.msg);
                                                    // 这边作为支付取消的回调
                                                    break;
                                                case 2:
                                                    callback.onFailed(2, ret.msg);
                                                    break;
                                                case -1:
                                                    callback.onFailed(-1, ret.msg);
                                                    break;
                                            }
                                        } else {
                                            // When ret is nonzero, flags 4002 and 4001 are passed
                                            // through unchanged, and every other flag becomes -1.
                                            if (ret.flag == 4002) {
                                                callback.onFailed(4002, ret.msg);
                                            } else if (ret.flag == 4001) {
                                                callback.onFailed(4001, ret.msg);
                                            } else {
                                                callback.onFailed(-1, ret.msg);
                                            }
                                        }
                                    }
                                });
                    } else {
                        // A nonzero server code is both toasted on the UI thread and passed as the
                        // failure code.
                        final String msg = ret.getString("msg");
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JuHeToolUtils.juHeToast(mActivity, msg);
                            }
                        });
                        callback.onFailed(code, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);
            }
        });
    }

    private IFlashCallback payCallback;

    @Override
    public void submitGameData(GameData gameData, int type) {
        if (Constants.SUBMIT_TYPE.LOGIN.getValue() == type) {
            isLogin = true;
        }
        LittleApiImp.submitGameData(type, mActivity, accessToken, gameData);

        String serverId = gameData.getServerId();
        String serverName = gameData.getServerName();
        String roleId = gameData.getRoleId();
        String roleName = gameData.getRoleName();
        int level = gameData.getRoleLevel();
        // The timestamp and guild id are sent as 0 and the guild name as null, because GameData
        // supplies no such fields here.
        long timestamp = 0;
        long guildId = 0;
        String guildName = null;
        YSDKApi.reportGameRoleInfo(serverId, serverName, roleId, roleName, timestamp, level, guildId, guildName);
    }

    @Override
    public void gameStage(int stage) {

    }

    @Override
    public void exitGame() {

    }

    @Override
    public void onNewIntent(Intent intent) {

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
    public void onDestroy(Activity activity) {
        // Ends the anti-addiction session that login started.
        YSDKApi.setAntiAddictGameEnd();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d("ysdk", "onActivityResult: ");

        // Forwarded so that YSDK can finish QQ or WX logins that return through an activity
        // result.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    /**
     * A new view is created on each login call and dismissed by OnLoginNotify.
     */
    YsdkLoginView ysdkLoginView;

    @Override
    public String getChannelId() {
        try {
            return mActivity.getResources()
                    .getString(mActivity.getResources().getIdentifier("channel", "string", mActivity.getPackageName()));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getExtrasConfig(String key) {
        try {
            return mActivity.getResources()
                    .getString(mActivity.getResources().getIdentifier(key, "string", mActivity.getPackageName()));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void initSplashChannel(IFlashCallback callback, Activity activity) {

    }

    /**
     * Only type 2 notices show a dialog, and other types are ignored. The execution is reported
     * with the current time as soon as the dialog is shown, not when it is acknowledged.
     */
    private void executeInstruction(AntiAddictRet ret) {
        if (ret.type == 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(ret.title);
            builder.setMessage(ret.content);
            // Copied into a final local so the click handler can decide after the dialog closes;
            // modal 1 forces logout on acknowledgement.
            final int modal = ret.modal;
            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (modal == 1) {
                        // 处理强制下线
                        logout();
                    }
                }
            });
            builder.setCancelable(false);
            builder.show();
            // 数据上报
            YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
        }
    }
}
