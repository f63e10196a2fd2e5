/*
 * Connects the game to the LdSdkManger channel SDK behind ISDKApi. init must run first: it stores
 * the Activity that every other method passes to the SDK, reads the channel ids and key from
 * string resources, and starts the SDK only after the user consents. login trades the SDK's uid
 * and sign at the server for a token kept in mAccessToken. pay and submitGameData send that token
 * to LittleApiImp, then call the SDK with the server's order or the role data. Lifecycle hooks
 * show and hide the SDK's floating view, and onDestroy and a confirmed exit end the process.
 */
package com.norretia.juhesdk.middle.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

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
import com.ld.sdk.LdGameInfo;
import com.ld.sdk.LdInfo;
import com.ld.sdk.LdPayInfo;
import com.ld.sdk.LdSdkManger;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.UserEmpowerCallback;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class LdImp implements ISDKApi {
    private static final String TAG = "LdImp";
    /**
     * Set only in init. Login, pay, exit, the floating view and the resource lookups all use it,
     * so they depend on init having run.
     */
    private Activity mActivity;
    /**
     * Token from the last successful server login; it is "" before that, and a reply without
     * "token" keeps the earlier value.
     */
    private String mAccessToken = "";
    /**
     * Kept so that SDK codes 2 and 3, which arrive through the login listener, can be reported to
     * the caller as logouts.
     */
    private OnLoginCallback mLoginCallback;
    /**
     * Copied into each JuHeLoginData built here so the caller can tell which channel logged in.
     */
    private int channelId = 24;
    private GameData gameData;
    /**
     * Null until the first login callback. It is overwritten on every SDK login callback whatever
     * the code, and is sent as the uid in LdGameInfo.
     */
    private String mUid = null;

    @Override
    public void login(Activity activity, OnLoginCallback loginCallback) {
        this.mLoginCallback = loginCallback;
        LdSdkManger.getInstance().showLoginView(mActivity, new LoginCallBack() {
            @Override
            public void callback(int code, String uid, String timestamp, String sign, String desc) {
                mUid = uid;
                Log.i(TAG, "demo:登录返回--\ncode:" + code + "\nuid: " + uid + "\ntimestamp:" + timestamp + "\ndesc:" + desc);
                if (code == 0) {        //成功
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The SDK's sign is sent as userToken and its uid as userUid; the
                        // timestamp is only logged.
                        jsonObject.put("userToken", sign);
                        jsonObject.put("userUid", mUid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LittleApiImp.juheLogin(ConfigManager.instance().getAppId(),
                            ConfigManager.instance().getJuheChannel(),
                            jsonObject.toString(),
                            null, null,
                            new WebAPICallback() {
                                @Override
                                public void onSuccess(JSONObject json) {
                                    JSONObject data = new JSONObject();
                                    try {
                                        String msg;

                                        // A missing "code" or "msg" throws JSONException and is
                                        // reported as JSON_EXCEPTION.
                                        int code = json.getInt("code");
                                        msg = json.getString("msg");

                                        Log.v("JuheSdkImp", msg);
                                        if (code == 0) {
                                            data = json.getJSONObject("data");
                                            // "token" is optional, but channelUserName and
                                            // channelUserId are required; without them the catch
                                            // reports JSON_EXCEPTION.
                                            if (data.has("token")) {
                                                mAccessToken = data.getString("token");
                                            }

                                            String channelUserName = data.getString("channelUserName");
                                            String channelUserId = data.getString("channelUserId");
                                            JuHeLoginData loginData = new JuHeLoginData();
                                            loginData.setAccessToken(mAccessToken);
                                            loginData.setCode(code);
                                            loginData.setUserId(channelUserId);
                                            loginData.setUserName(channelUserName);
                                            loginData.setMsg(msg);
                                            loginData.setChannelId(channelId);
                                            // The caller gets JuHeLoginData serialized to a JSON
                                            // string by fastjson.
                                            String loginResult = JSON.toJSONString(loginData);
                                            loginCallback.onLoginSuccess(loginResult);
                                        } else {
                                            // The toast is posted through mActivity onto the UI
                                            // thread, and the failure is reported immediately
                                            // without waiting for it.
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
                } else if (code == 1) {//失败
                    loginCallback.onLoginFailed(JUHE_RESULT.LD_ERROR.code, JUHE_RESULT.LD_ERROR.msg + ":" + desc);
                } else if (code == 2) {
                    mLoginCallback.onLogoutSuccess("success");
                } else if (code == 3) {
                    mLoginCallback.onLogoutSuccess("success");
                }
            }
        });
    }

    @Override
    public void initSplashChannel(IFlashCallback initCallback, Activity activity) {

    }

    @Override
    public void init(Activity activity, final IFlashCallback callback, Bundle bundle) {
        mActivity = activity;
        String appId = activity.getResources().getString(activity.getResources().getIdentifier("LD_APPID", "string", activity.getPackageName()));
        String appKey = activity.getResources().getString(activity.getResources().getIdentifier("LD_APPKEY", "string", activity.getPackageName()));
        String ldChannelId = activity.getResources().getString(activity.getResources().getIdentifier("LD_CHANNELID", "string", activity.getPackageName()));
        String subChannelId = activity.getResources().getString(activity.getResources().getIdentifier("LD_SUB_CHANNELID", "string", activity.getPackageName()));
        LdInfo info = new LdInfo();
        info.gameId = appId;
        info.channel = ldChannelId;
        info.sunChannel = subChannelId;
        info.appSecret = appKey;

        // SDK init waits for the consent answer. If the user declines, the Activity is finished
        // and the callback is never called. If the user accepts, SDK code 0 reports success and
        // any other code reports LD_ERROR.
        LdSdkManger.getInstance().checkUserEmpower(this.mActivity, "第三方信息共享清单网页链接", new UserEmpowerCallback() {
            @Override
            public void callback(boolean b) {
                if (b) {
                    LdSdkManger.getInstance().init(LdImp.this.mActivity, info, new InitCallBack() {
                        @Override
                        public void callback(int code, String desc) {
                            Log.i(TAG, "demo:初始化返回--code: " + code + " ,desc: " + desc);
                            if (code == 0) {
                                callback.onSuccess("success");
                            } else {
                                callback.onFailed(JUHE_RESULT.LD_ERROR.code, JUHE_RESULT.LD_ERROR.msg);
                            }
                        }
                    });
                } else {
                    LdImp.this.mActivity.finish();
                }
            }
        });
    }

    @Override
    public void getServerState(Activity activity, IFlashCallback serverStateCallback) {

    }

    @Override
    public void switchAccount(Activity activity) {

    }

    @Override
    public void pay(Context context, final PayInfo payInfo, final IFlashCallback payCallback) {
        // The amount is converted before the order is created. BigDecimal keeps decimals exact and
        // intValue truncates, so "6.00" gives "600" and "1.005" gives "100". A non-numeric amount
        // throws NumberFormatException out of pay before any callback.
        int channel = ConfigManager.instance().getJuheChannel();
        int appid = ConfigManager.instance().getAppId();

        //金额(以分为单位),比如 1元 amount=1×100
        String money = new BigDecimal(payInfo.getAmount()).multiply(new BigDecimal(100)).intValue() + "";
        String productName = payInfo.getProductName();
        // The product name also serves as the description.
        String productDesc = payInfo.getProductName();
        String level = String.valueOf(payInfo.getRoleLevel());
        String roleId = payInfo.getRoleId();
        String roleName = payInfo.getRoleName();
        String serverId = payInfo.getServerId();
        String serverName = payInfo.getServerName();
        LittleApiImp.createOrder(mAccessToken, payInfo, appid, channel, "",
                new WebAPICallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        try {
                            int code = json.getInt("code");
                            if (code == 0) {
                                JSONObject data = json.getJSONObject("data");
                                String juheOrderId = data.getString("juheOrderId");
                                // The SDK product id is channelGoodsId from the server reply, not
                                // PayInfo's product id.
                                String channelGoodsId = data.getString("channelGoodsId");

                                LdPayInfo ldPayInfo = new LdPayInfo();
                                ldPayInfo.orderId = juheOrderId;
                                ldPayInfo.amount = money;
                                ldPayInfo.productId = channelGoodsId;
                                ldPayInfo.productDesc = productDesc;
                                ldPayInfo.productName = productName;
                                ldPayInfo.roleId = roleId;
                                ldPayInfo.roleName = roleName;
                                ldPayInfo.serverId = serverId;
                                ldPayInfo.serverName = serverName;

                                LdSdkManger.getInstance().showChargeView(mActivity, ldPayInfo, new PayCallback() {
                                    @Override
                                    public void callback(int code, String uid, String sign, String timestamp, String desc) {
                                        Log.i(TAG, "code:" + code + " uid: " + uid + " timestamp " + timestamp + " decs " + desc);
                                        // Code 0 reports success and 1 reports LD_ERROR with desc
                                        // appended; any other code calls neither callback.
                                        if (code == 0) {
                                            payCallback.onSuccess("success");
                                        } else if (code == 1) {
                                            payCallback.onFailed(JUHE_RESULT.LD_ERROR.code, JUHE_RESULT.LD_ERROR.msg + ":" + desc);
                                        }
                                    }
                                });

                            } else {
                                // A rejected order is reported as NETWORK_ERROR with the server's
                                // msg, and the same msg is toasted.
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
                            // A missing field or a parse error here is reported as
                            // JSON_EXCEPTION.
                            e.printStackTrace();
                            payCallback.onFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // The transport error number is dropped; only its message is passed on.
                        payCallback.onFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);
                    }
                });
    }


    @Override
    public void submitGameData(GameData gameData, int type) {
        this.gameData = gameData;

        LittleApiImp.submitGameData(type, mActivity, mAccessToken, gameData);
        final LdGameInfo gameInfo = new LdGameInfo();
        gameInfo.uid = mUid;
        gameInfo.serverId = gameData.getServerId();
        gameInfo.serverName = gameData.getServerName();
        gameInfo.roleId = gameData.getRoleId();
        gameInfo.roleName = gameData.getRoleName();
        // The level becomes a string by concatenation, so 35 gives "35".
        gameInfo.level = "" + gameData.getRoleLevel();
        gameInfo.vipLevel = gameData.getVipLevel();

        if (type == Constants.SUBMIT_TYPE.CREATE.getValue()) {
            //创建角色
        } else if (type == Constants.SUBMIT_TYPE.LOGIN.getValue()) {
            // 登录角色
            LdSdkManger.getInstance().enterGame(mActivity, gameInfo, new EntryCallback() {
                @Override
                public void callback(int code, String desc) {
                    Log.i(TAG, "登录角色, code(" + code + ") desc:" + desc);
                }
            });
        } else if (type == Constants.SUBMIT_TYPE.LEVELUP.getValue()) {
            //角色升级
        }
    }

    @Override
    public void logout() {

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
    public void gameStage(int gameStage) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {
        // Hides the floating view on pause, and onResume shows it again. Both use the stored
        // Activity rather than the argument.
        LdSdkManger.getInstance().hideFlowView(mActivity);
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void exitGame() {
        // Status 0 finishes the Activity and then System.exit(0) ends the process; any other
        // status leaves the game running.
        LdSdkManger.getInstance().showExitView(mActivity, new ExitCallBack() {
            @Override
            public void onFinish(int status, String message) {

                if (status == 0) {
                    mActivity.finish();
                    System.exit(0);
                }
            }
        });
    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onResume(Activity activity) {
        LdSdkManger.getInstance().showFloatView(mActivity);
    }

    @Override
    public void onDestroy(Activity activity) {
        // Releases the SDK, then System.exit(0) ends the whole process, so nothing in this process
        // runs after this hook.
        LdSdkManger.getInstance().DoRelease(mActivity);
        System.exit(0);
    }

    @Override
    public void showContact(String roleId, String roleName, String serverId, String serverName) {

    }

    @Override
    public void showUserCenter() {

    }

    @Override
    public String getChannelId() {
        try {
            int resId = mActivity.getResources().getIdentifier("channel", "string", mActivity.getPackageName());
            return mActivity.getResources().getString(resId);
        } catch (Exception e) {

        }
        return "";
    }

    @Override
    public String getExtrasConfig(String name) {
        try {
            int resId = mActivity.getResources().getIdentifier(name, "string", mActivity.getPackageName());
            return mActivity.getResources().getString(resId);
        } catch (Exception e) {

        }
        return "";
    }
}
