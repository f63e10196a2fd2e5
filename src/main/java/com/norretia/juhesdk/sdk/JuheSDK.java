/*
 * Static entry points the game calls for init, login, payment, server state, data submission and
 * Activity lifecycle events, each forwarding to the channel implementation returned by
 * SDKLoader.getSDK(). Every method except init first checks getSDK() for null: void calls then do
 * nothing, callback methods report a failure code, and the two string getters return an empty
 * string. init prepares ConfigManager and CommonUtils before anything asks SDKLoader for the SDK,
 * whose first getSDK() reads the channel class name from ConfigManager. Login and init results are
 * wrapped so that a stage number is reported through LittleApiImp before the caller's callback
 * runs.
 */
package com.norretia.juhesdk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norretia.juhesdk.middle.common.JUHE_RESULT;
import com.norretia.juhesdk.middle.data.GameData;
import com.norretia.juhesdk.middle.data.PayInfo;
import com.norretia.juhesdk.middle.manager.ConfigManager;
import com.norretia.juhesdk.middle.manager.LittleApiImp;
import com.norretia.juhesdk.utils.CommonUtils;

/**
 * 聚合sdk的对外接口
 */
public class JuheSDK {

    /**
     * Does nothing when no channel SDK could be loaded.
     */
    public static void logout() {
        if (SDKLoader.instance().getSDK() != null)
            SDKLoader.instance().getSDK().logout();
    }

    public static void login(final Activity activity, final OnLoginCallback cb) {
        // With no channel SDK the caller gets INIT_ERROR's code and message at once, and no stage
        // is reported.
        if (SDKLoader.instance().getSDK() == null) {
            cb.onLoginFailed(JUHE_RESULT.INIT_ERROR.code, JUHE_RESULT.INIT_ERROR.msg);
        } else {
            // Stage 200 is reported before the channel login starts, so it is sent even if the
            // channel never calls back.
            LittleApiImp.sdkStage(activity, 200);
            // The caller's callback is wrapped: success reports stage 500 and failure stage 400
            // before forwarding, while logout and new-message events pass straight through with no
            // stage.
            SDKLoader.instance().getSDK().login(activity, new OnLoginCallback() {
                @Override
                public void onLoginSuccess(String result) {
                    LittleApiImp.sdkStage(activity, 500);
                    cb.onLoginSuccess(result);
                }

                @Override
                public void onLoginFailed(int code, String msg) {
                    LittleApiImp.sdkStage(activity, 400);
                    cb.onLoginFailed(code, msg);
                }

                @Override
                public void onLogoutSuccess(String result) {
                    cb.onLogoutSuccess(result);
                }

                @Override
                public void onHaveNewMessages() {
                    cb.onHaveNewMessages();
                }
            });

        }
    }

    /**
     * 初始化sdk
     */
    public static void init(final Activity activity, final IFlashCallback callback) {
        // Delegates with a new empty Bundle, so the channel always receives a non-null bundle from
        // this path.
        init(activity, callback, new Bundle());
    }

    public static void init(final Activity activity, final IFlashCallback cb, Bundle bundle) {

        // ConfigManager and CommonUtils are initialised first: the network check below needs the
        // context held by CommonUtils, and getSDK() reads the channel class name from
        // ConfigManager when it first creates the SDK.
        ConfigManager.instance().init(activity);

        final CommonUtils comm = CommonUtils.instance();
        comm.init(activity);

        // Without an active network the channel SDK is never called and no stage is reported.
        if (comm.isNetWorkActive()) {

            // Success reports stage 102 and failure stage 101 before the caller's callback runs;
            // bundle is passed to the channel unchanged.
            SDKLoader.instance().getSDK().init(activity, new IFlashCallback() {
                @Override
                public void onSuccess(String message) {
                    LittleApiImp.sdkStage(activity, 102);
                    cb.onSuccess(message);
                }

                @Override
                public void onFailed(int response, String reason) {
                    LittleApiImp.sdkStage(activity, 101);
                    cb.onFailed(response, reason);
                }
            }, bundle);

        } else {
            cb.onFailed(-1000, "初始化失败");
        }
    }

    /**
     * 统一的支付方法，传递一个聚合sdk支付信息对象以及支付回调接口即可
     */
    public static void pay(Context context, PayInfo payInfo, IFlashCallback callback) {

        // Without a channel SDK the callback gets -1007; otherwise the callback goes to the
        // channel unwrapped, so no stage is reported for payments.
        if (SDKLoader.instance().getSDK() == null) {
            callback.onFailed(-1007, "支付失败");
        } else {
            SDKLoader.instance().getSDK().pay(context, payInfo, callback);
        }

    }

    /**
     * 获取服务器状态
     */
    public static void getServerState(Activity activity, IFlashCallback callback) {

        // Uses the same failure code as pay, so callers can tell the two failures apart only by
        // the message text.
        if (SDKLoader.instance().getSDK() == null) { // error
            callback.onFailed(-1007, "获取状态失败");
        } else {
            SDKLoader.instance().getSDK().getServerState(activity, callback);
        }

    }

    /**
     * gameData and dataType are passed to the channel unchanged.
     */
    public static void submitGameData(GameData gameData, int dataType) {

        if (SDKLoader.instance().getSDK() != null)
            SDKLoader.instance().getSDK().submitGameData(gameData, dataType);
    }

    public static void gameStage(int stage) {
        if (SDKLoader.instance().getSDK() != null)
            SDKLoader.instance().getSDK().gameStage(stage);
    }

    public static void exitGame() {
        if (SDKLoader.instance().getSDK() != null)
            SDKLoader.instance().getSDK().exitGame();
    }

    /**
     * Each lifecycle forwarder from here to onRequestPermissionsResult is a silent no-op when
     * getSDK() returns null.
     */
    public static void onStart(Activity activity) {
        if (SDKLoader.instance().getSDK() != null)
            SDKLoader.instance().getSDK().onStart(activity);
    }

    public static void onRestart(Activity activity) {
        if (SDKLoader.instance().getSDK() != null)
            SDKLoader.instance().getSDK().onRestart(activity);
    }

    public static void onPause(Activity activity) {
        if (SDKLoader.instance().getSDK() != null)
            SDKLoader.instance().getSDK().onPause(activity);
    }

    public static void onResume(Activity activity) {
        if (SDKLoader.instance().getSDK() != null)
            SDKLoader.instance().getSDK().onResume(activity);
    }

    public static void onStop(Activity activity) {
        if (SDKLoader.instance().getSDK() != null)
            SDKLoader.instance().getSDK().onStop(activity);
    }

    public static void onBackPressed(Activity activity) {
        if (SDKLoader.instance().getSDK() != null)
            SDKLoader.instance().getSDK().onBackPressed(activity);
    }

    public static void onDestroy(Activity activity) {
        if (SDKLoader.instance().getSDK() != null)
            SDKLoader.instance().getSDK().onDestroy(activity);
    }

    public static void onNewIntent(Intent intent) {
        if (SDKLoader.instance().getSDK() != null)
            SDKLoader.instance().getSDK().onNewIntent(intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (SDKLoader.instance().getSDK() != null)
            SDKLoader.instance().getSDK().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (SDKLoader.instance().getSDK() != null)
            SDKLoader.instance().getSDK().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //联系客服
    public static void showContact(String roleId, String roleName, String serverId, String serverName) {
        if (SDKLoader.instance().getSDK() != null)
            SDKLoader.instance().getSDK().showContact(roleId, roleName, serverId, serverName);
    }

    //打开用户中心
    public static void showUserCenter() {

        if (SDKLoader.instance().getSDK() != null)
            SDKLoader.instance().getSDK().showUserCenter();
    }

    //切换账号
    public static void switchAccount(Activity activity) {

        if (SDKLoader.instance().getSDK() != null)
            SDKLoader.instance().getSDK().switchAccount(activity);
    }

    //获取聚合的渠道号
    public static String getChannelId() {

        // Returns an empty string, not null, when no channel SDK is loaded, so callers cannot tell
        // that case from an empty channel id.
        if (SDKLoader.instance().getSDK() != null)
            return SDKLoader.instance().getSDK().getChannelId();
        return "";
    }

    //获取聚合的额外配置
    public static String getExtrasConfig(String key) {

        // The key is passed through unchanged; with no channel SDK the result is an empty string
        // for every key.
        if (SDKLoader.instance().getSDK() != null)
            return SDKLoader.instance().getSDK().getExtrasConfig(key);
        return "";
    }


}
