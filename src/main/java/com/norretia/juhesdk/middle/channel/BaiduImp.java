/*
 * Connects the game's channel interface to the Baidu game SDK and to the aggregation server
 * reached through LittleApiImp. initSplashChannel configures and starts the Baidu SDK from the
 * configured app id, key and orientation, and init stores the activity and registers Baidu's
 * account listeners. A Baidu login, or a switch made from the floating window, hands Baidu's
 * access token to juheLogin. The server's reply becomes a JuHeLoginData JSON string for the login
 * callback. The activity, login callback and server token are kept in fields, so pay,
 * submitGameData and the listeners depend on init or login having run first.
 */
package com.norretia.juhesdk.middle.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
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

public class BaiduImp implements ISDKApi {

    /**
     * Set by both init and login. The toasts in the server-error branches, setListener, exitGame,
     * getExtrasConfig and getChannelId all read it, so those calls rely on one of the two having
     * run.
     */
    Activity mActivity;
    /**
     * Holds the callback from the latest login so logout, the floating-window account switch and
     * the session-invalid listener can report to it. It stays null until login is called, which is
     * why most listener paths check it first.
     */
    OnLoginCallback mLoginCallback;
    /**
     * Starts empty and is replaced by the server's "token" after a server login that returns one.
     * The login path never stores Baidu's own token here, so a first login whose reply lacks
     * "token" leaves it empty. createOrder and submitGameData send whatever value it holds.
     */
    String mAccessToken = "";
    /**
     * Copied unchanged into every JuHeLoginData built by login or by the account switch.
     */
    private int channelId = 13;

    /**
     * This and the other empty overrides make no Baidu call, so those hooks do nothing for this
     * channel.
     */
    @Override
    public void showUserCenter() {
    }

    @Override
    public void switchAccount(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void getServerState(Activity activity, IFlashCallback iCallBack) {

    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void showContact(String roleId, String roleName, String serverId, String serverName) {
    }

    @Override
    public void gameStage(int stage) {

    }

    @Override
    public void onBackPressed(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * Runs in two stages: Baidu's login first, then, only when Baidu returns 0, the server login
     * that turns Baidu's token into the user data passed to onLoginSuccess.
     */
    @Override
    public void login(final Activity activity, OnLoginCallback callback) {
        Log.v("baiduimp", "login");
        this.mActivity = activity;
        // The nested callbacks report to this final local, not to the field. A later login that
        // replaces mLoginCallback therefore cannot redirect this attempt's result.
        final OnLoginCallback loginCallback = callback;
        mLoginCallback = callback;
        BDGameSDK.login(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                Log.v("baiduimp", "this resultCode is " + resultCode);
                switch (resultCode) {
                    // Code -20 is reported as BAIDU_ERROR with the fixed suffix ":-20".
                    case -20:
                        loginCallback.onLoginFailed(JUHE_RESULT.BAIDU_ERROR.code, JUHE_RESULT.BAIDU_ERROR.msg + ":-20");
                        break;
                    case 0:
                        // The authentication state and its resultCode are only logged. The server
                        // login goes ahead whatever this query returns.
                        BDGameSDK.queryLoginUserAuthenticateState(activity.getApplicationContext(),
                                new IResponse<Integer>() {
                                    @Override
                                    public void onResponse(int resultCode, String resultDesc, Integer extraData) {
                                        Log.i("LoginUserAuth", "resultCode" + resultCode + "==" + extraData);
                                        Log.i("login", "login sucess");
                                        // Baidu's token is read only after its login succeeded and
                                        // is wrapped as {"accessToken": token}, the body juheLogin
                                        // sends.
                                        String  loginAccessToken = BDGameSDK.getLoginAccessToken();
                                        JSONObject object = new JSONObject();
                                        try {
                                            object.put("accessToken", loginAccessToken);
                                        } catch (Exception e1) {
                                            // A failed put is only printed, so the server would
                                            // get an empty object.
                                            e1.printStackTrace();
                                        }

                                        // The app id and channel come from ConfigManager. Both
                                        // null arguments are passed as they stand.
                                        LittleApiImp.juheLogin(ConfigManager.instance().getAppId(), ConfigManager.instance().getJuheChannel(), object.toString(), null, null, new WebAPICallback() {
                                            @Override
                                            public void onSuccess(JSONObject jsonObject) {
                                                try {
                                                    int code = jsonObject.getInt("code");
                                                    final String msg = jsonObject.getString("msg");
                                                    Log.v("JuheSdkImp", msg);
                                                    // A reply counts as success only when "code" is 0.
                                                    // Any other code is handled as a server error
                                                    // carrying the server's own "msg".
                                                    if (code == 0) {
                                                        JSONObject data = jsonObject.getJSONObject("data");
                                                        String key = "token";
                                                        // "token" is optional. When it is absent,
                                                        // mAccessToken keeps its earlier value.
                                                        if (data.has(key)) {
                                                            mAccessToken = data.getString(key);
                                                        }
                                                        // channelUserName and channelUserId are required. If
                                                        // either is missing, getString throws and the catch
                                                        // below reports JSON_EXCEPTION instead of a login.
                                                        String userName = data.getString("channelUserName");
                                                        String userId = data.getString("channelUserId");
                                                        JuHeLoginData loginData = new JuHeLoginData();
                                                        loginData.setAccessToken(mAccessToken);
                                                        loginData.setCode(code);
                                                        loginData.setUserId(userId);
                                                        loginData.setUserName(userName);
                                                        loginData.setMsg(msg);
                                                        loginData.setChannelId(channelId);
                                                        // fastjson serializes the data object, so
                                                        // onLoginSuccess receives a JSON string rather than
                                                        // the object. The floating view is shown only after
                                                        // the callback returns.
                                                        String jsonStr = JSON.toJSONString(loginData);
                                                        loginCallback.onLoginSuccess(jsonStr);
                                                        BDGameSDK.showFloatView(activity);
                                                    } else {
                                                        // runOnUiThread makes the toast run on the main
                                                        // thread, whatever thread delivers this reply.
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
                                            public void onFailure(int code, String errorMsg) {
                                                // A transport failure is reported as NETWORK_ERROR
                                                // with the message the web layer gave.
                                                loginCallback.onLoginFailed(JUHE_RESULT.NETWORK_ERROR.code, errorMsg);
                                            }
                                        });


                                    }
                                });
                        break;
                    // Every other Baidu code is reported with the fixed suffix ":-21", so the
                    // actual value is not passed on.
                    default:
                        loginCallback.onLoginFailed(JUHE_RESULT.BAIDU_ERROR.code, JUHE_RESULT.BAIDU_ERROR.msg + ":-21");
                        break;
                }

            }
        });

    }

    /**
     * The success is reported right after Baidu's logout call, without a result from Baidu.
     * Nothing is reported if login was never called.
     */
    @Override
    public void logout() {
        BDGameSDK.logout();
        if (mLoginCallback != null) {
            mLoginCallback.onLogoutSuccess("success");
        }

    }

    /**
     * Does nothing until init or login has set mActivity.
     */
    @Override
    public void exitGame() {
        if (mActivity == null) {
            return;
        }
        // Baidu shows its own exit flow. The app closes only when Baidu calls onGameExit, so a
        // dismissed flow leaves the game running.
        BDGameSDK.gameExit(mActivity, new OnGameExitListener() {
            @Override
            public void onGameExit() {
                JuHeToolUtils.juHeExitGame(mActivity);
            }
        });
    }

    /**
     * Pause and resume are the only lifecycle events forwarded to Baidu here.
     */
    @Override
    public void onPause(Activity activity) {
        BDGameSDK.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        BDGameSDK.onResume(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Stores the activity before setListener, because every listener registered there reads
     * mActivity.
     */
    @Override
    public void init(final Activity activity, final IFlashCallback callback, Bundle bundleData) {
        Log.v("baiduimp", "init");
        this.mActivity = activity;
        setListener();
        // Success is reported at once and synchronously. It does not wait for the update query or
        // for any listener to fire.
        callback.onSuccess("init success");
    }

    /**
     * Registers Baidu's update query and three listeners: anti-addiction, the floating-window
     * account switch and session expiry. Each reports through the mLoginCallback field as it
     * stands when the event arrives.
     */
    private void setListener() {
        // 查询游戏更新信息
        BDGameSDK.queryGameUpdateInfo(mActivity);
        // 设置防沉迷回调
        BDGameSDK.setAntiAddictionListener(new IResponse<Long>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Long extraData) {
                // The dialog is force-closed on every anti-addiction response, whatever its
                // resultCode.
                Log.v("baiduimp", "forceCloseDialog");
                BDGameSDK.forceCloseDialog(mActivity);
            }
        });
        // 监听 "悬浮框里面切换账号"
        BDGameSDK.setSuspendWindowChangeAccountListener(mActivity, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                Log.v("baiduimp", "setSuspendWindowChangeAccountListener");
                // Uses the same code mapping as login: -20 and the other nonzero codes become
                // BAIDU_ERROR failures, and 0 means a new Baidu account is active.
                switch (resultCode) {
                    case -20:
                        if (mLoginCallback != null) {
                            mLoginCallback.onLoginFailed(JUHE_RESULT.BAIDU_ERROR.code, JUHE_RESULT.BAIDU_ERROR.msg + ":-20");
                        }
                        break;
                    case 0:
                        // The old account is reported as logged out before the new one is logged
                        // in, so the game sees a logout followed by a login success or failure.
                        mLoginCallback.onLogoutSuccess("success");
                        // Unlike login, this path stores Baidu's token in mAccessToken first. If
                        // the server reply has no "token", Baidu's token stays in the field and is
                        // what pay and submitGameData send.
                        mAccessToken = BDGameSDK.getLoginAccessToken();
                        JSONObject object = new JSONObject();
                        try {
                            object.put("accessToken", mAccessToken);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                        // Same request and reply handling as in login, except each report goes
                        // through a null check on the field.
                        LittleApiImp.juheLogin(ConfigManager.instance().getAppId(), ConfigManager.instance().getJuheChannel(), object.toString(), null, null, new WebAPICallback() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                try {
                                    int code = jsonObject.getInt("code");
                                    final String msg = jsonObject.getString("msg");
                                    Log.v("JuheSdkImp", msg);
                                    if (code == 0) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        String key = "token";
                                        if (data.has(key)) {
                                            mAccessToken = data.getString(key);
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
                                        String jsonStr = JSON.toJSONString(loginData);
                                        // The floating view is shown again only when a callback
                                        // exists to receive the login.
                                        if (mLoginCallback != null) {
                                            mLoginCallback.onLoginSuccess(jsonStr);
                                            BDGameSDK.showFloatView(mActivity);
                                        }
                                    } else {
                                        if (mLoginCallback != null) {
                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    JuHeToolUtils.juHeToast(mActivity, msg);
                                                }
                                            });
                                            mLoginCallback.onLoginFailed(JUHE_RESULT.SERVER_ERROR.code, msg);
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (mLoginCallback != null) {
                                        mLoginCallback.onLoginFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int code, String errorMsg) {
                                if (mLoginCallback != null) {
                                    mLoginCallback.onLoginFailed(JUHE_RESULT.NETWORK_ERROR.code, errorMsg);
                                }
                            }
                        });
                        break;
                    default:
                        if (mLoginCallback != null) {
                            mLoginCallback.onLoginFailed(JUHE_RESULT.BAIDU_ERROR.code, JUHE_RESULT.BAIDU_ERROR.msg + ":-21");
                        }
                        break;
                }
            }
        });
        // 监听 "session失效"
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String s, Void aVoid) {
                // Only code 0 is treated as the session ending. Other codes are ignored.
                if (resultCode == 0) {
                    if (null != mLoginCallback) {
                        mLoginCallback.onLogoutSuccess("success");
                    }
                }
            }
        });
    }

    /**
     * Creates the order on the server with the stored token, then opens Baidu's payment for that
     * order id. A failure at either stage goes to payCallback.
     */
    @Override
    public void pay(Context context, PayInfo payInfo, final IFlashCallback payCallback) {
        int appId = ConfigManager.instance().getAppId();
        int juheChannel = ConfigManager.instance().getJuheChannel();
        // The token may still be empty if no server login returned one. The empty string is passed
        // as createOrder's extra argument.
        LittleApiImp.createOrder(mAccessToken, payInfo, appId, juheChannel, "", new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    if (json.getInt("code") == 0) {
                        JSONObject data = json.getJSONObject("data");
                        // "juheOrderId" is required. It becomes the order serial Baidu sends back
                        // with the payment.
                        String orderId = data.getString("juheOrderId");

                        String productName = payInfo.getProductName();
                        String amount = payInfo.getAmount();
                        if (TextUtils.isEmpty(amount)) {
                            amount = "0";
                        }
                        PayOrderInfo payOrderInfo = new PayOrderInfo();
                        payOrderInfo.setCooperatorOrderSerial(orderId); //唯一标识&推荐使用订单号
                        payOrderInfo.setProductName(productName);
                        // Amount is in yuan and becomes whole cents by rounding, so "6" gives
                        // 600 and "9.9" gives 990; an empty amount becomes 0.
                        payOrderInfo.setTotalPriceCent(Math.round(Double.parseDouble(amount) * 100)); //价格，以分为单位 必须为整数
                        payOrderInfo.setRatio(1);
                        payOrderInfo.setExtInfo("");
                        // Baidu's current login uid is taken at pay time, so the order belongs to
                        // whichever Baidu account is logged in now.
                        payOrderInfo.setCpUid(BDGameSDK.getLoginUid());//用户id，需要和登录成功后的uid一致
                        // The context must be an Activity. Otherwise the cast throws inside this
                        // try, and the catch below reports it.
                        BDGameSDK.pay((Activity) context, payOrderInfo, null, new IResponse<PayOrderInfo>() {
                            @Override
                            public void onResponse(int         resultCode,
                                                   String      resultDesc,
                                                   PayOrderInfo extraData) {
                                // Only 0 counts as paid. -30 maps to PAY_CANCEL, and any other
                                // code becomes BAIDU_ERROR with the code and Baidu's description
                                // appended, for example ":-31 errorMsg:...".
                                switch (resultCode) {
                                    case -30:
                                        payCallback.onFailed(JUHE_RESULT.PAY_CANCEL.code, JUHE_RESULT.PAY_CANCEL.msg);
                                        break;
                                    case 0:
                                        payCallback.onSuccess("success");
                                        break;
                                    default:
                                        payCallback.onFailed(JUHE_RESULT.BAIDU_ERROR.code, JUHE_RESULT.BAIDU_ERROR.msg + ":" +
                                                resultCode + " errorMsg:" + resultDesc);
                                        break;
                                }
                            }
                        });

                    } else {
                        // When the server refuses the order, its msg is toasted through mActivity
                        // and passed on under the NETWORK_ERROR code.
                        final String msg = json.getString("msg");
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JuHeToolUtils.juHeToast(mActivity, msg);
                            }
                        });
                        payCallback.onFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);
                    }
                } catch (Exception e) {
                    // This catch takes any Exception, so a non-numeric amount
                    // (NumberFormatException) or a non-Activity context is also reported as
                    // JSON_EXCEPTION.
                    e.printStackTrace();
                    payCallback.onFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                payCallback.onFailed(JUHE_RESULT.NETWORK_ERROR.code, errorMsg);
            }
        });
    }

    /**
     * Every report goes to the server. Only the LOGIN type is also reported to Baidu.
     */
    @Override
    public void submitGameData(GameData data, int type) {
        // The server report comes first and does not depend on whether the Baidu report below
        // succeeds.
        LittleApiImp.submitGameData(type, mActivity, mAccessToken, data);
        JSONObject jsonObject = null;
        if (type == Constants.SUBMIT_TYPE.LOGIN.getValue()) {
            jsonObject = new JSONObject();
            try {
                // The nickname, server id, level and battle power come from GameData. The role id
                // is sent empty, and the region is fixed to the value required in Chinese
                // characters.
                jsonObject.put("nick", data.getRoleName());        //昵称  非空
                jsonObject.put("role", "");        //角色id
                jsonObject.put("region", "中国");      //服务器区域 必须为汉字,如：中国，日本
                jsonObject.put("server", data.getServerId());
                jsonObject.put("level", data.getRoleLevel());        //角色等级
                jsonObject.put("power", data.getBattlePoint());       // 战力
                // Inside the try, so a failed put skips the Baidu report and the error is only
                // printed.
                BDGameSDK.reportUserData(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up a string resource named by key in the app package. A missing resource, where
     * getIdentifier returns 0, or an unset mActivity both end in the catch and yield "".
     */
    @Override
    public String getExtrasConfig(String key) {
        try {
            return mActivity.getResources().getString(mActivity.getResources().getIdentifier(key, "string", mActivity.getPackageName()));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same lookup as getExtrasConfig with the fixed resource name "channel". It returns "" when
     * the resource is missing or mActivity is unset.
     */
    @Override
    public String getChannelId() {
        try {
            return mActivity.getResources().getString(mActivity.getResources().getIdentifier("channel", "string", mActivity.getPackageName()));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads the Baidu app id, key and orientation from config, builds the SDK settings and starts
     * the SDK. The callback gets the init result, and the device id lookup starts afterwards.
     */
    @Override
    public void initSplashChannel(final IFlashCallback callback, final Activity activity) {
        Log.v("baiduimp", "initSplashChannel");
        String baiduAppid = JuHeToolUtils.getJuHeString("BAIDU_APPID");
        String baiduAppkey = JuHeToolUtils.getJuHeString("BAIDU_APPKEY");
        String orientation = JuHeToolUtils.getOrientation();
        // If any channel parameter is missing, a toast is shown, the Baidu SDK is not set up and
        // the callback gets the init failure.
        if (baiduAppid == null || baiduAppkey == null || orientation == null) {
            JuHeToolUtils.juHeToast(activity, "请配置渠道参数！");
            callback.onFailed(1, "初始化失败");
            return;
        }
        // BAIDU_APPID must be a decimal long. Long.parseLong throws on anything else, and nothing
        // here catches it.
        long lBaiduAppid = Long.parseLong(baiduAppid);
        //SDK配置开始
        final BDGameSDKSetting mSDKSetting = new BDGameSDKSetting();
        //设置AppID
        mSDKSetting.setAppID(lBaiduAppid);
        // 设置AppKey
        mSDKSetting.setAppKey(baiduAppkey);
        // 正式模式
        mSDKSetting.setMode(BDGameSDKSetting.SDKMode.ONLINE);

        // 是否开启广告条
        boolean showAdBar = false;
        // Baidu's ad bar stays off. The mode is ONLINE and the domain is RELEASE.
        mSDKSetting.setEnableAds(showAdBar);
        // 设置当前SDK的运行环境
        //--------------------------------------------
        mSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
        //--------------------------------------------
        // 横竖屏选择 PORTRAIT为竖屏 LANDSCAPE为横屏
        mSDKSetting.setOrientation(orientation.equals("0") ? BDGameSDKSetting.Orientation.LANDSCAPE : BDGameSDKSetting.Orientation.PORTRAIT);
        //调用SDK初始化接口
        BDGameSDK.init(activity, mSDKSetting, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Only 0 reports success. -10 and every other code give the same failure, (1,
                // "初始化失败"), as the missing-parameter check above.
                switch (resultCode) {
                    case -10:
                        //如果返回是-10，代表初始化失败
                        Log.v("baiduimp", "INIT_FAIL");
                        callback.onFailed(1, "初始化失败");
                        break;
                    case 0:
                        //如果返回是0，代表init成功。
                        Log.v("baiduimp", "INIT_SUCCESS");
                        callback.onSuccess("success");
                        break;
                    default:
                        callback.onFailed(1, "初始化失败");
                        break;
                }

                // The device identifier lookup starts after the callback for every init result,
                // success or failure.
                MdidSdkHelper.InitSdk(activity, true, new IIdentifierListener() {
                    @Override
                    public void OnSupport(boolean isSupport, IdSupplier supplier) {
                        // The OAID is stored in BDGameSDK.oaid only when a supplier exists and
                        // reports support. Otherwise the field keeps its previous value.
                        if (supplier != null && supplier.isSupported()) {
                            BDGameSDK.oaid = supplier.getOAID();
                        }
                    }
                });
            }
        });
    }

}
