/*
 * Adapts the YYReleaseSDK channel to the ISDKApi interface used by the aggregation layer. init has
 * to run first, because it stores the Activity that login, logout, pay, role reports and exit hand
 * to the channel SDK. One shared ICallback receives every channel result and routes it to
 * whichever game callback the latest init, login or pay call stored. A channel login is exchanged
 * with the server through LittleApiImp.juheLogin for a token that later orders and role reports
 * send. pay creates a server order first and feeds the signed fields it returns into the channel's
 * doPay.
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
import com.yaoyue.release.ICallback;
import com.yaoyue.release.YYReleaseSDK;
import com.yaoyue.release.inter.OnKeyPress;
import com.yaoyue.release.model.GameInfo;
import com.yaoyue.release.model.GamePayInfo;
import com.yaoyue.release.model.UserInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class YouXiFanImp implements ISDKApi {


    /**
     * Set by login and reused for login results, channel login errors and logout results.
     */
    private OnLoginCallback mLoginCallback;
    private Activity mActivity;
    /**
     * Set by each pay call and read only from the shared callback, for channel pay success and pay
     * errors.
     */
    private IFlashCallback mPayCallback;
    private IFlashCallback mInitCallback;

    /**
     * Copied into every successful login result as its channel id.
     */
    private int channelId = 26;
    /**
     * Starts empty and is replaced only when a server login response carries a token field, so a
     * response without one keeps the previous token.
     */
    private String mAccessToken = "";
    /**
     * Set on each channel login; pay reads its appId for the order's extra JSON.
     */
    private UserInfoModel mUserInfoModel;
    /**
     * Latest role data from submitGameData; logout and getGameInfo depend on it.
     */
    private GameData gameData;


    /**
     * One instance is passed to every channel SDK call that takes a callback, so each result
     * method must know which stored game callback to use.
     */
    private ICallback callback = new ICallback() {
        @Override
        public void initSuccess() {
            Log.d("YouXiFanChannel", "YouXiFan init success");
            mInitCallback.onSuccess("success");
        }

        @Override
        public void loginSuccess(UserInfoModel userInfoModel) {
            mUserInfoModel = userInfoModel;
            JSONObject loginObject = new JSONObject();
            try {
                // The channel session goes to the server as the extra JSON. Any put failure is
                // only logged, and whatever fields were added are still sent.
                loginObject.put("sessionId", userInfoModel.sessionId);
                loginObject.put("platformId", userInfoModel.pid);
                loginObject.put("appId", userInfoModel.appId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The channel session is then exchanged with the server; the two null arguments are
            // passed as they stand.
            String loginExtras = loginObject.toString();

            LittleApiImp.juheLogin(ConfigManager.instance().getAppId(),
                    ConfigManager.instance().getJuheChannel(),
                    loginExtras, null, null, new WebAPICallback() {
                        @Override
                        public void onSuccess(JSONObject object) {
                            try {
                                int code = object.getInt("code");
                                final String msg = object.getString("msg");
                                Log.v("JuheSdkImp",msg);
                                // A code of 0 means the server accepted the login; any other code
                                // shows the server message as a toast and reports SERVER_ERROR.
                                if (code == 0) {
                                    JSONObject obj = object.getJSONObject("data");
                                    // The token is optional, but channelUserName and channelUserId
                                    // are required: if either is missing, getString throws and the
                                    // catch below reports JSON_EXCEPTION instead.
                                    if (obj.has("token")) {
                                        mAccessToken = obj.getString("token");
                                    }
                                    String userName = obj.getString("channelUserName");
                                    String userId = obj.getString("channelUserId");
                                    JuHeLoginData juHeLoginData = new JuHeLoginData();
                                    juHeLoginData.setAccessToken(mAccessToken);
                                    juHeLoginData.setCode(code);
                                    juHeLoginData.setUserId(userId);
                                    juHeLoginData.setUserName(userName);
                                    juHeLoginData.setMsg(msg);
                                    juHeLoginData.setChannelId(channelId);
                                    // The game receives the login data as a JSON string built by
                                    // fastjson from the bean's fields.
                                    mLoginCallback.onLoginSuccess(JSON.toJSONString(juHeLoginData));
                                } else {
                                    // runOnUiThread makes sure the toast is shown on the UI
                                    // thread, whichever thread delivers this response.
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            JuHeToolUtils.juHeToast(mActivity, msg);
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
                            // The transport's own code is dropped; the game always sees
                            // NETWORK_ERROR with the transport message.
                            mLoginCallback.onLoginFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);

                        }
                    });
        }

        @Override
        public void paySuccess(String s) {
            // The payload from the channel is ignored, and success is forwarded only if a pay
            // callback has been stored.
            if (mPayCallback == null) {
                return;
            }
            mPayCallback.onSuccess("success");

        }

        @Override
        public void exitSuccess() {
            // A channel exit ends the process at once, without finishing the Activity.
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        @Override
        public void logoutSuccess() {
            Log.d("YouXiFanChannel", "YouXiFan logout success");
            mLoginCallback.onLogoutSuccess("success");
        }

        @Override
        public void onError(int step, String msg) {
            // The step tells which operation failed: 1 init, 2 login, 3 pay; 4 and 5 are ignored,
            // and any other step is only logged. Forwarded messages read YOUXIFAN_ERROR.msg, a
            // colon, then the channel text.
            switch (step) {
                case 1:
                    Log.e("YouXiFanChannel", "YouXiFan init fail error message:" + msg);
                    mInitCallback.onFailed(JUHE_RESULT.YOUXIFAN_ERROR.code, JUHE_RESULT.YOUXIFAN_ERROR.msg + ":" + msg);
                    break;
                case 2:
                    mLoginCallback.onLoginFailed(JUHE_RESULT.YOUXIFAN_ERROR.code, JUHE_RESULT.YOUXIFAN_ERROR.msg + ":" + msg);
                    break;
                case 3:
                    mPayCallback.onFailed(JUHE_RESULT.YOUXIFAN_ERROR.code, JUHE_RESULT.YOUXIFAN_ERROR.msg + ":" + msg);
                    break;
                case 4:
                case 5:
                    break;
                default:
                    Log.e("YouXiFanChannel", "YouXiFan default fail error message" + msg);
                    break;
            }
        }

        @Override
        public void setGameInfoSuccess(String s) {

        }

        @Override
        public void createRoleSuccess() {

        }
    };


    @Override
    public void login(Activity activity, OnLoginCallback onLoginCallback) {
        mLoginCallback = onLoginCallback;
        // mActivity from init is passed, not the activity argument, so login needs init to have
        // run. The result comes back through loginSuccess or onError step 2.
        YYReleaseSDK.getInstance().sdkLogin(mActivity, callback);

    }

    @Override
    public void logout() {
        // Before any role report there is no role data, and an empty GameInfo goes to the SDK.
        GameInfo gameInfo = gameData == null ? new GameInfo() : getGameInfo();
        // The channel reports completion through logoutSuccess, which notifies the stored login
        // callback.
        YYReleaseSDK.getInstance().onSdkLogOut(mActivity, gameInfo, callback);

    }

    @Override
    public void init(Activity activity, IFlashCallback flashCallback, Bundle bundle) {
        mActivity = activity;
        mInitCallback = flashCallback;
        // The result arrives through initSuccess or onError step 1.
        YYReleaseSDK.getInstance().sdkInit(mActivity, callback);

    }

    @Override
    public void pay(Context context, PayInfo payInfo, final IFlashCallback payCallback) {
        // Server-side failures below use the payCallback argument directly; only channel results
        // go through this field.
        mPayCallback = payCallback;
        final int juheChannel = ConfigManager.instance().getJuheChannel();
        final int appId = ConfigManager.instance().getAppId();

        JSONObject ext = new JSONObject();
        try {
            // This needs a completed channel login. If no login has happened, the exception from
            // the null model is caught and the order goes out with an empty JSON object as its
            // extra data.
            ext.put("appId", mUserInfoModel.appId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The order carries the server token from login and the app and channel ids from
        // ConfigManager.
        LittleApiImp.createOrder(mAccessToken, payInfo, appId, juheChannel, ext.toString(), new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    int code = object.getInt("code");
                    if (code == 0) {
                        JSONObject dataJson = object.getJSONObject("data");
                        String juheOrderId = dataJson.getString("juheOrderId");
                        String payCallbackUrl = dataJson.getString("payCallbackUrl");
                        // extension is itself a JSON string, so it is parsed a second time. All
                        // six of its keys are required: a missing key throws, and the catch
                        // reports JSON_EXCEPTION.
                        String extension = dataJson.getString("extension");

                        JSONObject json = new JSONObject(extension);
                        String uId = json.getString("uid");
                        String sign = json.getString("sign");
                        String amount = json.getString("amount");
                        String roleIdStr = json.getString("roleId");
                        String appIdStr = json.getString("appId");
                        String zoneIdStr = json.getString("zoneId");
                        GamePayInfo gamePayInfo = new GamePayInfo();
                        // The amount and sign come from the server's extension, not from payInfo.
                        // The count is fixed at 1 and the ratio at "1", and the server order id is
                        // sent as the channel's order id.
                        gamePayInfo.setMoney(amount);
                        gamePayInfo.setNotifyUrl(payCallbackUrl);
                        gamePayInfo.setCpOrderId(juheOrderId);
                        gamePayInfo.setProductCount(1);
                        gamePayInfo.setSign(sign);
                        gamePayInfo.setRatio("1");
                        gamePayInfo.setProductId(payInfo.getProductId());
                        gamePayInfo.setProductName(payInfo.getProductName());
                        gamePayInfo.setExtInfo("");

                        // Role and zone ids come from the server's extension, while level, name
                        // and server come from payInfo. A level of 30, for example, becomes "30".
                        // VIP level and power are fixed at "1".
                        GameInfo gameInfo = new GameInfo();
                        gameInfo.setRoleId(roleIdStr);
                        gameInfo.setRoleLevel(String.valueOf(payInfo.getRoleLevel()));
                        gameInfo.setRoleName(payInfo.getRoleName());
                        gameInfo.setZoneId(zoneIdStr);
                        gameInfo.setServerId(payInfo.getServerId());
                        gameInfo.setZoneName(payInfo.getServerName());
                        gameInfo.setVipLevel("1");
                        gameInfo.setRolePower("1");

                        // The outcome arrives through paySuccess or onError step 3.
                        YYReleaseSDK.getInstance().doPay(mActivity, gameInfo, gamePayInfo, callback);

                    } else {
                        final String msg = object.getString("msg");
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                JuHeToolUtils.juHeToast(mActivity, msg);
                            }
                        });

                        // A non-zero server code is reported as NETWORK_ERROR, with the server
                        // message that was also shown as a toast.
                        payCallback.onFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while reading the order, parse errors included, ends as
                    // JSON_EXCEPTION.
                    payCallback.onFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                payCallback.onFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);
            }
        });

    }

    /**
     * Account switching, back press, user center, contact, server state, splash and game stage
     * have no channel action here.
     */
    @Override
    public void switchAccount(Activity activity) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void submitGameData(GameData gameData, int type) {
        // The role data is stored because logout builds its GameInfo from it.
        this.gameData = gameData;

        // Every report type goes to the server first, before the channel dispatch below.
        LittleApiImp.submitGameData(type, mActivity, mAccessToken, gameData);

        GameInfo gameInfo = getGameInfo();
        // Only CREATE, LOGIN and LEVELUP reach the channel; any other type goes only to the
        // server.
        if (type == Constants.SUBMIT_TYPE.CREATE.getValue()) {
            YYReleaseSDK.getInstance().createRole(mActivity, gameInfo, callback);
        } else if (type == Constants.SUBMIT_TYPE.LOGIN.getValue()) {
            YYReleaseSDK.getInstance().setGameInfo(mActivity, gameInfo, true, callback);
        } else if (type == Constants.SUBMIT_TYPE.LEVELUP.getValue()) {
            YYReleaseSDK.getInstance().levelUpdate(mActivity, gameInfo);
        }
    }

    /**
     * Needs gameData to be non-null. Numbers are turned into strings (battle point 1200 becomes
     * "1200"), and the zone id is always sent as empty here.
     */
    private GameInfo getGameInfo() {
        GameInfo gameInfo = new GameInfo();
        gameInfo.setRoleId(gameData.getRoleId());
        gameInfo.setRoleLevel(String.valueOf(gameData.getRoleLevel()));
        gameInfo.setRoleName(gameData.getRoleName());
        gameInfo.setZoneId("");
        gameInfo.setServerId(gameData.getServerId());
        gameInfo.setZoneName(gameData.getServerName());
        gameInfo.setVipLevel(String.valueOf(gameData.getVipLevel()));
        gameInfo.setRolePower(String.valueOf(gameData.getBattlePoint()));
        return gameInfo;
    }

    @Override
    public void exitGame() {
        // The channel SDK takes over the back-key exit flow. If it calls back, the Activity is
        // finished and the process exits with status 0.
        YYReleaseSDK.getInstance().onBackKey(mActivity, new OnKeyPress() {
            @Override
            public void exitGame() {
                mActivity.finish();
                System.exit(0);
            }
        });

    }

    @Override
    public void showUserCenter() {
    }

    @Override
    public void showContact(String roleId, String roleName, String serverId, String serverName) {
    }

    /**
     * The lifecycle forwards below pass the Activity given to them, not the one stored by init.
     */
    @Override
    public void onStart(Activity activity) {
        YYReleaseSDK.getInstance().onSdkStart(activity);

    }

    @Override
    public void onRestart(Activity activity) {
        YYReleaseSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        YYReleaseSDK.getInstance().onSdkStop(activity);

    }

    @Override
    public void onDestroy(Activity activity) {
        YYReleaseSDK.getInstance().onSdkDestory(activity);
    }

    @Override
    public void onPause(Activity activity) {
        YYReleaseSDK.getInstance().onSdkPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        YYReleaseSDK.getInstance().onSdkResume(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only the request code, result code and intent are forwarded; the Activity is not.
        YYReleaseSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public String getChannelId() {
        // getIdentifier returns 0 when there is no string resource named channel, and getString
        // then throws. That case, and a call before init, both return an empty string.
        try {
            return mActivity.getResources().getString((mActivity.getResources().getIdentifier("channel", "string", mActivity.getPackageName())));
        } catch (Exception e) {
            return "";
        }

    }

    @Override
    public String getExtrasConfig(String paramName) {
        try {
            // Same resource lookup as getChannelId, using the given name; a missing name or a call
            // before init returns an empty string.
            return mActivity.getResources().getString((mActivity.getResources().getIdentifier(paramName, "string", mActivity.getPackageName())));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void getServerState(Activity activity, IFlashCallback flashCallback) {

    }

    @Override
    public void initSplashChannel(IFlashCallback flashCallback, Activity activity) {

    }

    @Override
    public void gameStage(int stage) {


    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only the intent is forwarded; the channel SDK receives no Activity here.
        YYReleaseSDK.getInstance().onNewIntent(intent);
    }
}
