/*
 * Declares the operations a channel implementation offers to the rest of the program: setup, login
 * and logout, payment, role-data submission, exit, configuration lookups, and activity lifecycle
 * and permission hooks. Asynchronous outcomes come back through the IFlashCallback or
 * OnLoginCallback passed in, not through return values; only getChannelId and getExtrasConfig
 * return data directly.
 */
package com.norretia.juhesdk.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norretia.juhesdk.middle.data.GameData;
import com.norretia.juhesdk.middle.data.PayInfo;
import com.norretia.juhesdk.sdk.IFlashCallback;
import com.norretia.juhesdk.sdk.OnLoginCallback;

/**
 * Every method here is abstract, so each channel class must give a body for all of them, even if
 * that body is empty.
 */
public interface ISDKApi {
    void init(Activity activity, IFlashCallback callback, Bundle bundle);

    void login(Activity activity, OnLoginCallback callback);

    String getChannelId();

    void logout();

    void pay(Context context, PayInfo payInfo, IFlashCallback callback);

    /**
     * type is passed through unchanged, so its meaning is set between the caller and the
     * implementation.
     */
    void submitGameData(GameData gameData, int type);

    void exitGame();

    void showContact(String roleId,String roleName,String serverId,String serverName);

    void initSplashChannel(IFlashCallback callback,Activity activity);

    String getExtrasConfig(String key);

    /**
     * 生命周期、权限管理等接口，渠道可以根据需要选择实现
     */
    public void onResume(final Activity activity);

    public void onPause(final Activity activity);

    public void onStop(final Activity activity);

    public void onDestroy(final Activity activity);

    public void onRestart(final Activity activity);

    public void onStart(final Activity activity);

    public void onBackPressed(final Activity activity);

    public void onNewIntent(final Intent intent);

    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data);

    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults);

    public void gameStage(final int stage);

    public void getServerState(Activity activity, IFlashCallback callback);

    public void showUserCenter();

    public void switchAccount(Activity activity);

}
