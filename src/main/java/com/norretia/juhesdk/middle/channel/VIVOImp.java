/*
 * Connects the game to VivoUnionSDK for login, payment, lost-order recovery, role reporting and
 * exit, with the aggregation server in between. init must run first. It stores the activity and
 * preferences, and on first launch it shows a policy dialog. Only after the user agrees does it
 * register the account callback and the lost-order handler. A vivo login token goes to
 * LittleApiImp.juheLogin, and the server's token, kept in accessToken, is later used by pay and
 * submitGameData. Payment asks the server to create and sign an order before calling payV2. Lost
 * orders from VivoUnionSDK are checked against the server before being reported complete.
 */
package com.norretia.juhesdk.middle.channel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channel implementation of ISDKApi. Most lifecycle methods are empty because VivoUnionSDK only
 * needs the activity set in init.
 */
public class VIVOImp implements ISDKApi {
    /**
     * Set by login and used by the account callback from register. logout and the logout event
     * call it, so it is null until login has run.
     */
    private OnLoginCallback loginCallback = null;
    /**
     * Payment callback for the latest pay call. Each new pay call replaces it, and the payV2
     * result reads it through VIVOImp.this.
     */
    private IFlashCallback iFlashCallback = null;
    /**
     * Init callback, kept so the agree button in the policy dialog can report init success or
     * failure after init has returned.
     */
    private IFlashCallback iFlashCallbackInit = null;
    /**
     * Activity given to init. Every VivoUnionSDK call, toast and resource lookup goes through it.
     */
    private Activity mainActivity = null;
    private static VIVOImp imp;
    /**
     * Server-issued token from a successful login. It stays "" until then, and pay and
     * submitGameData send whatever it holds.
     */
    private String accessToken = "";
    /**
     * openId from the last vivo login. It is used for the lost-order query and as the payment ext
     * uid.
     */
    private String uid = "";
    /**
     * Activity-private preferences holding the "vivo" first-run flag.
     */
    SharedPreferences sp;
    /**
     * Read from the VIVO_APPID config in init or in the agree handler. pay puts it in both the
     * server extra data and the VivoPayInfo.
     */
    private String vivoAppId;
    /**
     * Passed back unchanged in JuHeLoginData on each successful login.
     */
    private int channelId = 4;

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void login(Activity activity, OnLoginCallback loginCallback) {
        // The callback is stored before the SDK login starts, because the result arrives later
        // through the account callback registered in register.
        this.loginCallback = loginCallback;
        VivoUnionSDK.login(activity);
    }

    @Override
    public void initSplashChannel(IFlashCallback iFlashCallback, Activity activity) {

    }

    /**
     * Registers the single account listener. A vivo login is exchanged for a server login here,
     * and the result goes to loginCallback.
     */
    private void register() {
        VivoUnionSDK.registerAccountCallback(mainActivity, new VivoAccountCallback() {
            // 帐号登录
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                try {
                    // openId is saved first so queryMissOrderResult can look up unfinished orders
                    // for this user. Results come back through the handler set in setMissOrder.
                    uid = openId;
                    VivoUnionSDK.queryMissOrderResult(uid);
                    // The vivo authToken is wrapped as {"authToken": ...} and sent as the login
                    // token string.
                    JSONObject json = new JSONObject();
                    json.put("authToken", authToken);
                    String token = json.toString();

                    //登录
                    int appId = ConfigManager.instance().getAppId();
                    int juheChannel = ConfigManager.instance().getJuheChannel();
                    LittleApiImp.juheLogin(appId, juheChannel, token, null, null, new WebAPICallback() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            try {
                                int code = result.getInt("code");
                                String msg = result.getString("msg");
                                Log.v("JuheSdkImp", msg);
                                // Only code 0 counts as success. Any other code shows msg as a
                                // toast and reports SERVER_ERROR with the server's message.
                                if (code == 0) {
                                    JSONObject data = result.getJSONObject("data");
                                    // The token field is optional. Without it, accessToken keeps
                                    // its earlier value, which is "" on a first login.
                                    if (data.has("token")) {
                                        accessToken = data.getString("token");
                                    }
                                    String channelUserName = data.getString("channelUserName");
                                    String channelUserId = data.getString("channelUserId");
                                    JuHeLoginData loginData = new JuHeLoginData();
                                    loginData.setAccessToken(accessToken);
                                    loginData.setCode(code);
                                    loginData.setUserId(channelUserId);
                                    loginData.setUserName(channelUserName);
                                    loginData.setMsg(msg);
                                    loginData.setChannelId(channelId);
                                    loginCallback.onLoginSuccess(JSON.toJSONString(loginData));
                                } else {
                                    Log.d("JuheSDKLogin", "==============" + msg + "    " + appId);
                                    // The server callback may run off the main thread, so the
                                    // toast is posted to the UI thread.
                                    mainActivity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            JuHeToolUtils.juHeToast(mainActivity, msg);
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
                        public void onFailure(int i, String s) {
                            Log.d("JuheSDKLogin", "==============" + s + i + "    " + appId);
                            // Transport failures are reported as NETWORK_ERROR with the callback's
                            // message, and the numeric code is dropped.
                            loginCallback.onLoginFailed(JUHE_RESULT.NETWORK_ERROR.code, s);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    loginCallback.onLoginFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                }
            }

            // 登录取消
            public void onVivoAccountLoginCancel() {

            }

            // 注销成功
            public void onVivoAccountLogout(int status) {
                // A logout event from the vivo side is passed through as a logout success.
                loginCallback.onLogoutSuccess("success");

            }
        });
    }

    @Override
    public void init(Activity activity, IFlashCallback initCallback, Bundle bundle) {
        // The callback and activity are stored first, because both the dialog path and the direct
        // path use them after this method returns.
        iFlashCallbackInit = initCallback;
        mainActivity = activity;
        sp = mainActivity.getPreferences(Context.MODE_PRIVATE);
        // A missing key defaults to true, so a fresh install shows the policy dialog. The agree
        // button writes false.
        boolean isFirst = sp.getBoolean("vivo", true);

        int appId = ConfigManager.instance().getAppId();
        int juheChannel = ConfigManager.instance().getJuheChannel();
        String url = "";
        // The debug flag in ConfigManager picks the test gateway or the production gateway. Both
        // URLs carry the appId and channel as query parameters.
        if (ConfigManager.instance().getIsDebug()) {
            url = String.format("https://sdktest.gateway.company.example/juhe/api/html/privacyPolicy.html?appId=%s&channelId=%s", appId, juheChannel);
        } else {
            url = String.format("https://juhe.gateway.company.example/juhe/api/html/privacyPolicy.html?appId=%s&channelId=%s", appId, juheChannel);
        }

        // On first launch, init stops at the dialog. Success or failure is reported only when the
        // user presses agree.
        if (isFirst) {

            new VIVOImp.Dialog_web_xieyi(activity, url).show();
        } else {
            vivoAppId = JuHeToolUtils.getJuHeString("VIVO_APPID");
            // Without VIVO_APPID, init fails with INIT_ERROR, and the account callback and
            // lost-order handler are never registered.
            if (vivoAppId == null) {
                JuHeToolUtils.juHeToast(mainActivity, "请配置渠道参数！");
                iFlashCallbackInit.onFailed(JUHE_RESULT.INIT_ERROR.code, JUHE_RESULT.INIT_ERROR.msg);
                return;
            }

            // Same order as the agree handler: listeners first, then success, then the lost-order
            // handler.
            register();
            iFlashCallbackInit.onSuccess("init success");
            setMissOrder();
        }


    }

    private void setMissOrder() {
        // Lost orders found after queryMissOrderResult arrive here and are checked against the
        // server.
        VivoUnionSDK.registerMissOrderEventHandler(mainActivity, new MissOrderEventHandler() {
            @Override
            public void process(List<OrderResultInfo> list) {
                checkOrder(list);
            }
        });
    }

    /**
     * Reports a lost order as complete only when the server says it is paid. An empty or null list
     * sends no request.
     */
    public void checkOrder(final List<OrderResultInfo> list) {
        if (list==null||list.isEmpty()){
            return;
        }
        int appId = ConfigManager.instance().getAppId();
        int juheChannel = ConfigManager.instance().getJuheChannel();
        List<String> orderIds = new ArrayList<>();
        // Orders are matched by CP order number, which pay set to the server's juheOrderId.
        for (int i = 0; i < list.size(); i++) {
            orderIds.add(list.get(i).getCpOrderNumber());
        }
        // The order ids are sent as a JSON array string, for example ["a1","b2"].
        LittleApiImp.checkOrder(appId, juheChannel, JSON.toJSONString(orderIds), new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int code = result.getInt("code");
                    if (code == 0) {
                        String data = result.getString("data");
                        JSONArray array = new JSONArray(data);
                        List<String> transNos = new ArrayList<>();
                        // The data field is itself a JSON array string. Each entry has juheOrderId
                        // and status, and only status 1 is collected.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            String orderId = obj.getString("juheOrderId");
                            int status = obj.getInt("status");
                            if (status == 1) {
                                for (OrderResultInfo orderResultInfo : list) {
                                    // Each server entry is matched against every lost order. For
                                    // entries a1 (status 1) and b2 (status 0), only a1's transNo
                                    // is reported.
                                    if (orderResultInfo.getCpOrderNumber().equals(orderId)) {
                                        transNos.add(orderResultInfo.getTransNo());
                                    }
                                }
                            }
                        }
                        if (transNos.size() > 0) {
                            // Lost orders are reported as one batch with the flag true, while a
                            // direct pay result reports a single transNo with false.
                            VivoUnionSDK.reportOrderComplete(transNos, true);
                        }
                    }
                } catch (Exception e) {
                    // Parse errors and server failures are dropped, so unmatched orders are not
                    // reported here.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    /**
     * Policy dialog shown on first launch. Agreeing finishes init, and declining exits the game.
     */
    public class Dialog_web_xieyi extends Dialog {

        private Context context;
        private String url;

        public Dialog_web_xieyi(Context context, String url) {
            super(context);
            this.context = context;
            this.url = url;
        }

        private WebView webView;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The no-title feature must be requested before setContentView, or Android throws.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog cannot be cancelled, so the user has to choose agree or decline.
            setCancelable(false);
            //设置主页面
            this.setContentView(mainActivity.getResources().getIdentifier("juhexieyi", "layout", mainActivity.getPackageName()));

            View agree = findViewById(mainActivity.getResources().getIdentifier("tv_agree", "id", mainActivity.getPackageName()));
            agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mainActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            Log.v("miimp", "init1");
                            // commit() writes the flag at once, so the next init skips the dialog.
                            sp.edit().putBoolean("vivo", false).commit();

                            vivoAppId = JuHeToolUtils.getJuHeString("VIVO_APPID");
                            if (vivoAppId == null) {
                                JuHeToolUtils.juHeToast(mainActivity, "请配置渠道参数！");
                                iFlashCallbackInit.onFailed(JUHE_RESULT.INIT_ERROR.code, JUHE_RESULT.INIT_ERROR.msg);
                                // The early return leaves the dialog open, so the user can press
                                // agree again.
                                return;
                            }

                            register();
                            iFlashCallbackInit.onSuccess("init success");
                            setMissOrder();
                            Dialog_web_xieyi.this.dismiss();
                        }
                    });

                }
            });
            View noAgree = findViewById(mainActivity.getResources().getIdentifier("tv_noagree", "id", mainActivity.getPackageName()));
            noAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mainActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            Dialog_web_xieyi.this.dismiss();
                            // Declining closes the dialog and exits the game. The init callback is
                            // never called.
                            JuHeToolUtils.juHeExitGame(mainActivity);
                        }
                    });

                }
            });
            //设置样式
            webView = findViewById(mainActivity.getResources().getIdentifier("juhewv", "id", mainActivity.getPackageName()));
            // File access is turned off. JavaScript and DOM/database storage are turned on for the
            // policy page.
            WebSettings wSet = webView.getSettings();
            //设置不可访问本地文件
            wSet.setAllowUniversalAccessFromFileURLs(false);
            wSet.setAllowFileAccess(false);
            wSet.setAllowFileAccessFromFileURLs(false);
            wSet.setCacheMode(WebSettings.LOAD_DEFAULT);
            wSet.setDatabaseEnabled(true);
            wSet.setDomStorageEnabled(true);
            wSet.setAppCacheEnabled(true);
            wSet.setJavaScriptEnabled(true); // 设置支持javascript脚本
            wSet.setDefaultTextEncodingName("utf-8");

            webView.loadUrl(url);

            // The dialog is sized from the activity's display metrics rather than the layout.
            DisplayMetrics dm = new DisplayMetrics();
            mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            /**
             * 重置dialog大小
             */
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            // In landscape on 2340x1080, the size is 1188x972, based on height. In portrait on
            // 1080x2340, it is 864x1404.
            if (width > height) {
                //横屏
                params.width = (int) (height * 1.1f);
                params.height = (int) (height * 0.9f);

            } else {
                //竖屏
                params.width = (int) (width * 0.8f);
                params.height = (int) (height * 0.6f);

            }

            this.getWindow().setAttributes(params);

        }
    }

    @Override
    public void logout() {

        // Reports logout success without calling VivoUnionSDK. loginCallback must have been set by
        // login.
        loginCallback.onLogoutSuccess("");
    }

    @Override
    public void switchAccount(Activity activity) {

    }

    @Override
    public void pay(Context context, PayInfo payInfo, final IFlashCallback iFlashCallback) {
        // Stored in the field so the payV2 result can reach it through VIVOImp.this.
        this.iFlashCallback = iFlashCallback;
        int appId = ConfigManager.instance().getAppId();
        int juheChannel = ConfigManager.instance().getJuheChannel();
        // The amount is parsed as a whole number and converted to fen: "6" becomes "600". Decimal
        // or empty amounts fail as JSON_EXCEPTION before any order is created.
        String orderAmount;
        try {
            orderAmount = (Integer.parseInt(payInfo.getAmount()) * 100) + "";   //金额单位：分
        } catch (NumberFormatException e) {
            iFlashCallback.onFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
            return;
        }
        String productName = payInfo.getProductName();
        // The product name is used as the description too.
        String productDesc = payInfo.getProductName();

        // The vivo appId, names and amount in fen go to the server as a JSON string, so it can
        // compute vivoSignature.
        JSONObject extra = new JSONObject();
        try {
            extra.put("appId", vivoAppId);
            extra.put("productName", productName);
            extra.put("productDesc", productDesc);
            extra.put("orderAmount", orderAmount);

            String extend = extra.toString();

            // Order creation uses the login accessToken, and the server returns the order id,
            // notify URL and signature.
            LittleApiImp.createOrder(accessToken, payInfo, appId, juheChannel, extend, new WebAPICallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    try {
                        int code = result.getInt("code");
                        if (code == 0) {
                            JSONObject data = result.getJSONObject("data");
                            // extension is a JSON object encoded as a string inside data, so it is
                            // parsed a second time.
                            String str_extension = data.getString("extension");
                            JSONObject extension = new JSONObject(str_extension);
                            String juheOrderId = data.getString("juheOrderId");
                            String payCallbackUrl = data.getString("payCallbackUrl");

                            // vivoSignature为计算出的签名
                            String vivoSignature = extension.getString("vivoSignature");

                            // 构建支付参数对象
                            VivoPayInfo vivoPayInfo = new VivoPayInfo.Builder()
                                    // 必传参数，appId vivo游戏中心对接获取到的appId
                                    .setAppId(vivoAppId)
                                    // 必传参数，cpOrderNo cp订单号，确保每笔订单都唯一
                                    .setCpOrderNo(juheOrderId)
                                    // 必传参数，notifyUrl 支付成功结果异步通知地址
                                    .setNotifyUrl(payCallbackUrl)
                                    // 必传参数，orderAmount 订单支付金额，单位为分
                                    .setOrderAmount(orderAmount)
                                    // 必传参数，productDesc 订单描述
                                    .setProductDesc(productDesc)
                                    // 必传参数，productName 商品名
                                    .setProductName(productName)
                                    // 必传参数，vivoSignature 支付请求签名
                                    .setVivoSignature(vivoSignature)
                                    .setExtUid(uid)
                                    .build();

                            // The vivo payment uses the same amount and names as the signed
                            // request. CP order number is the server's juheOrderId.
                            VivoUnionSDK.payV2(mainActivity, vivoPayInfo, new VivoPayCallback() {
                                @Override
                                public void onVivoPayResult(int resultCode, final OrderResultInfo orderResultInfo) {
                                    // 0 counts as success, -1 as cancel and -100 as unknown
                                    // status. Every other code is a generic payment failure, with
                                    // resultCode passed through.
                                    if (resultCode == 0) {
                                        VIVOImp.this.iFlashCallback.onSuccess("pay success");
                                        // The success callback runs before the order is reported
                                        // complete. An empty transNo skips the report.
                                        reportOrderComplete(orderResultInfo.getTransNo());
                                    } else if (resultCode == -1) {
                                        VIVOImp.this.iFlashCallback.onFailed(resultCode, "取消支付");
                                    } else if (resultCode == -100) {
                                        VIVOImp.this.iFlashCallback.onFailed(resultCode, "未知状态，请查询订单");
                                    } else {
                                        VIVOImp.this.iFlashCallback.onFailed(resultCode, "支付失败");
                                    }
                                }
                            });
                        } else {
                            // A nonzero code shows the server msg and reports NETWORK_ERROR.
                            final String msg = result.getString("msg");
                            mainActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    JuHeToolUtils.juHeToast(mainActivity, msg);
                                }
                            });
                            iFlashCallback.onFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        iFlashCallback.onFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                    }
                }

                @Override
                public void onFailure(int i, String s) {
                    iFlashCallback.onFailed(JUHE_RESULT.NETWORK_ERROR.code, s);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Reports one successful payment's transNo with the flag false. null or "" is ignored.
     */
    public void reportOrderComplete(final String transNo) {
        if (TextUtils.isEmpty(transNo)) {
            return;
        }

        ArrayList<String> list = new ArrayList<>();
        list.add(transNo);
        VivoUnionSDK.reportOrderComplete(list, false);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void getServerState(Activity activity, IFlashCallback iFlashCallback) {

    }

    public static void sendCompleteOrderNotification(OrderResultInfo orderResultInfo) {

    }

    @Override
    public void showUserCenter() {

    }

    @Override
    public void submitGameData(GameData gameData, int type) {

        // Role data goes to the server with accessToken first, then to VivoUnionSDK with the level
        // as a string.
        LittleApiImp.submitGameData(type, mainActivity, accessToken, gameData);
        String roleId = gameData.getRoleId();
        String roleName = gameData.getRoleName();
        String roleLevel = gameData.getRoleLevel() + "";
        String serverId = gameData.getServerId();
        String serverName = gameData.getServerName();
        VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(roleId, roleLevel, roleName, serverId, serverName));
    }

    @Override
    public void gameStage(int stage) {

    }

    @Override
    public void showContact(String roleId, String roleName, String serverId, String serverName) {

    }

    @Override
    public void exitGame() {
        // VivoUnionSDK shows its exit prompt. The game exits only on confirm, and cancel does
        // nothing.
        VivoUnionSDK.exit(mainActivity, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                JuHeToolUtils.juHeExitGame(mainActivity);
            }

            @Override
            public void onExitCancel() {

            }
        });
    }

    @Override
    public String getChannelId() {
        try {
            // Reads the string resource named "channel". A missing resource or any other exception
            // returns "".
            return mainActivity.getResources().getString(mainActivity.getResources().getIdentifier("channel", "string", mainActivity.getPackageName()));
        } catch (Exception e) {
            return "";
        }

    }

    @Override
    public String getExtrasConfig(String key) {
        try {
            // Looks up any string resource by key. A missing key gives "" instead of an exception.
            return mainActivity.getResources().getString(mainActivity.getResources().getIdentifier(key, "string", mainActivity.getPackageName()));
        } catch (Exception e) {
            return "";
        }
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
    public void onStart(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }
}
