/*
 * Sets up LeanCloud push during onCreate. It reads credentials, a main class name and an app id
 * from string resources, then initializes LeanCloud and registers the class as the default push
 * target. On Android 8.0 and later it also creates a notification channel. Finally it saves the
 * current installation in the background. Any exception along the way is printed and swallowed, so
 * startup continues with push partly configured or not configured at all.
 */
package com.norretia.juhesdk.app.channel;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.leancloud.LCInstallation;
import cn.leancloud.LCLogger;
import cn.leancloud.LCObject;
import cn.leancloud.LeanCloud;
import cn.leancloud.push.PushService;

import com.norretia.juhesdk.app.JuHeApplication;
import com.norretia.juhesdk.interfaces.IAppApi;
import com.yofi.sdk.utils.CommonUtils;
import com.yofi.sdk.utils.ResUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class YuMingApp implements IAppApi {
    @Override
    public void initApp() {
        try {
            String appId = ResUtils.getString(JuHeApplication.getContextObject(),"TAPTAP_CLIENTID");
            String clientToken = ResUtils.getString(JuHeApplication.getContextObject(),"TAPTAP_CLIENTTOKEN");
            String serverUrl = ResUtils.getString(JuHeApplication.getContextObject(),"TAPTAP_SERVERURL");
            String channelId = ResUtils.getString(JuHeApplication.getContextObject(),"YOFI_APPID");
            // Setup is skipped only when all three values are empty. If just one or two are empty,
            // the code continues and passes them to LeanCloud.initialize as they are.
            if(TextUtils.isEmpty(appId)&&TextUtils.isEmpty(clientToken)&&TextUtils.isEmpty(serverUrl)){
                return;
            }
            String mainclass = ResUtils.getString(JuHeApplication.getContextObject(),"Main_Class");
            // A missing or unknown class name makes forName throw. The exception lands in the
            // catch below before LeanCloud is touched.
            Class mClass = Class.forName(mainclass);
            if(mClass==null){
                throw new IllegalStateException("please add  pushclass");
            }
            LeanCloud.setLogLevel(LCLogger.Level.DEBUG);
            LeanCloud.initialize(JuHeApplication.getContextObject(), appId, clientToken, serverUrl);
            PushService.setDefaultPushCallback(JuHeApplication.getContextObject(), mClass);
            String name = CommonUtils.getAppName(JuHeApplication.getContextObject());
            // NotificationChannel exists only from API 26, so on older devices no channel is
            // created and no default channel id is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The YOFI_APPID value serves as the channel id, and the app label serves as both
                // name and description. Creating a channel whose id already exists updates that
                // channel instead of adding a second one.
                NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(name);
                NotificationManager manager = JuHeApplication.getContextObject().getSystemService(NotificationManager.class);
                manager.createNotificationChannel(channel);
                PushService.setDefaultChannelId(JuHeApplication.getContextObject(), channel.getId());
            }
            LCInstallation installation = LCInstallation.getCurrentInstallation();
            // The save runs asynchronously. onNext prints the installation id and onError prints
            // the message, and neither result affects application startup.
            installation.saveInBackground().subscribe(new Observer<LCObject>() {
                public void onSubscribe(Disposable disposable) {
                }

                public void onNext(LCObject todo) {
                    String installationId = LCInstallation.getCurrentInstallation().getInstallationId();
                    System.out.println("保存成功：" + installationId);
                }

                public void onError(Throwable throwable) {
                    // 异常处理
                    System.out.println("保存失败，错误信息：" + throwable.getMessage());
                }

                public void onComplete() {}
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        Log.v("YuMingApp","attachBaseContext");
    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void loadLib() {

    }
    @Override
    public boolean checkedPermission(Activity activity) {
        return true;
    }
}
