/*
 * Static helpers that forward login, payment, order and role events to WebAPI. Where the caller
 * does not pass them, they fill in the app id, channel and a device code from ConfigManager and
 * CommonUtils. submitGameData picks one of three role calls from the submit type. sdkStage reports
 * a stage only when it is higher than the stored one, then saves it. The ConfigManager lookups
 * read the store that ConfigManager.init opens, so init must have run first.
 */
package com.norretia.juhesdk.middle.manager;

import android.content.Context;

import com.norretia.juhesdk.middle.common.Constants;
import com.norretia.juhesdk.middle.common.WebAPI;
import com.norretia.juhesdk.middle.data.GameData;
import com.norretia.juhesdk.middle.data.PayInfo;
import com.norretia.juhesdk.utils.CommonUtils;
import com.norretia.juhesdk.web.WebAPICallback;

public class LittleApiImp {
    /**
     * Pass-through: the caller supplies the app id and channel itself.
     */
    public static void juheLogin(int appId, int juheChannel, String data, Integer time, Integer timestamp, WebAPICallback callback) {
        WebAPI.login(appId, juheChannel, data, time, timestamp, callback);
    }

    public static void pay(String juheOrderId, int appId, double amount, String extra, int juheChannel, WebAPICallback callback) {
        WebAPI.pay(juheOrderId, appId, amount, extra, juheChannel, callback);
    }

    public static void createOrder(String accessToken, PayInfo order, int appId, int juheChannelId, String extension, WebAPICallback callback) {
        WebAPI.createOrder(accessToken, order, appId, juheChannelId, extension, callback);
    }

    public static void checkOrder(int appId, int juheChannel, String orderIds, WebAPICallback callback) {
        WebAPI.checkOrder(appId, juheChannel, orderIds, callback);
    }

    public static void submitGameData(int dataType, Context context, String juheOpenId, GameData gameData) {
        // A dataType that matches none of the three submit types is ignored and nothing is sent.
        if (Constants.SUBMIT_TYPE.CREATE.getValue() == dataType) {
            createRole(context, juheOpenId, gameData);
        } else if (Constants.SUBMIT_TYPE.LOGIN.getValue() == dataType) {
            roleLogin(context, juheOpenId, gameData);
        } else if (Constants.SUBMIT_TYPE.LEVELUP.getValue() == dataType) {
            roleLevel(context, juheOpenId, gameData);
        }
    }

    public static void createRole(Context context, String juheOpenId, GameData gameData) {
        int appId = ConfigManager.instance().getAppId();
        String deviceCode = CommonUtils.instance().getUniqueID(context);
        int juheChannelId = ConfigManager.instance().getJuheChannel();
        WebAPI.createRole(juheOpenId, appId, gameData, juheChannelId, deviceCode);
    }

    public static void roleLogin(Context context, String juheOpenId, GameData gameData) {
        int appId = ConfigManager.instance().getAppId();
        String deviceCode = CommonUtils.instance().getUniqueID(context);
        int juheChannelId = ConfigManager.instance().getJuheChannel();
        // Argument order differs from createRole here: the device code comes before the channel
        // id.
        WebAPI.roleLogin(juheOpenId, appId, gameData, deviceCode, juheChannelId);
    }

    public static void roleLevel(Context context, String juheOpenId, GameData gameData) {
        int appId = ConfigManager.instance().getAppId();
        String deviceCode = CommonUtils.instance().getUniqueID(context);
        int juheChannelId = ConfigManager.instance().getJuheChannel();
        WebAPI.roleLevel(juheOpenId, appId, gameData, deviceCode, juheChannelId);
    }

    public static void sdkStage(Context context, int sdk_stage) {
        // A null context returns before any lookup, since the device code and version lookups take
        // it.
        if (context == null) return;
        int oldStage = ConfigManager.instance().getSdkStage();
        // Only forward moves are reported. With a stored 2, a call with 2 returns here and a call
        // with 3 proceeds.
        if (sdk_stage <= oldStage) return;

        int appId = ConfigManager.instance().getAppId();
        String deviceCode = CommonUtils.instance().getUniqueID(context);
        int juheChannelId = ConfigManager.instance().getJuheChannel();
        String sdk_version = CommonUtils.instance().getAppVersionName(context);
        String sdk_version_code = CommonUtils.instance().getAppVersionCode(context);
        String sdk_package_name = CommonUtils.instance().getPackageName();
        WebAPI.sdkStage(sdk_stage, sdk_version,sdk_version_code,sdk_package_name, deviceCode, juheChannelId, appId);
        // Saved right after the WebAPI call, which is given no callback, so the next call compares
        // against this value.
        ConfigManager.instance().setSdkStage(sdk_stage);
    }
}
