/*
 * Keeps SDK settings in a private preferences store and maps a numeric channel id to the fully
 * qualified name of a channel implementation class. init must run before anything else. It builds
 * the id-to-class table, opens the store, loads the saved stage and reads the debug flag from
 * manifest metadata. On the first run only, it also copies the app id, channel and key string
 * resources into the store. The getters then read the store, and setSdkStage writes through the
 * editor that init created.
 */
package com.norretia.juhesdk.middle.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ConfigManager {
    /**
     * Shared instance, created on the first instance() call and reused after that.
     */
    static ConfigManager ins;
    /**
     * Maps a channel id to an implementation class name and is filled by init. Ids with no entry,
     * for example 29 or 32, resolve to the entry for 0 in getChannelClassName.
     */
    private Map<Integer,String> channelMap;

    public static ConfigManager instance() {
        if (ins == null) {
            ins = new ConfigManager();
        }
        return ins;
    }

    /**
     * Opened by the first init and kept across later init calls.
     */
    private SharedPreferences settings = null;
    /**
     * Shared by init and setSdkStage, so setSdkStage needs init to have run first or this is still
     * null.
     */
    private SharedPreferences.Editor editor;
    private boolean initialized = false;
    /**
     * Read from manifest metadata on each init, and stays false when the metadata or key is
     * absent.
     */
    private boolean isDebug = false;
    /**
     * Highest stage reported so far. init loads it from SDK_STAGE and setSdkStage raises it.
     */
    private int sdkStage = 0;

    public void init(Activity activity) {
        // Rebuilt on every init, so a repeat call replaces the table with identical contents.
        channelMap = new HashMap<Integer,String>();
        channelMap.put(0,"com.norretia.juhesdk.middle.channel.DefaultImp");
        channelMap.put(1,"com.norretia.juhesdk.middle.channel.YoFiImp");
        channelMap.put(2,"com.norretia.juhesdk.middle.channel.SQImp");
        channelMap.put(3,"com.norretia.juhesdk.middle.channel.OPPOImp");
        channelMap.put(4,"com.norretia.juhesdk.middle.channel.VIVOImp");
        channelMap.put(5,"com.norretia.juhesdk.middle.channel.CoolPayImp");
        channelMap.put(6,"com.norretia.juhesdk.middle.channel.AmigoPlayImp");
        channelMap.put(7,"com.norretia.juhesdk.middle.channel.LenovoImp");
        channelMap.put(8,"com.norretia.juhesdk.middle.channel.MeizuImp");
        channelMap.put(9,"com.norretia.juhesdk.middle.channel.HuaweiImp");
        channelMap.put(10,"com.norretia.juhesdk.middle.channel.YSDKImp");
        channelMap.put(11,"com.norretia.juhesdk.middle.channel.UCImp");
        channelMap.put(12,"com.norretia.juhesdk.middle.channel.G360Imp");
        channelMap.put(13,"com.norretia.juhesdk.middle.channel.BaiduImp");
        channelMap.put(14,"com.norretia.juhesdk.middle.channel.MiImp");
        channelMap.put(15,"com.norretia.juhesdk.middle.channel.BiliImp");
        channelMap.put(16,"com.norretia.juhesdk.middle.channel.G4399Imp");
        channelMap.put(17,"com.norretia.juhesdk.middle.channel.HeiShaImp");
        channelMap.put(18,"com.norretia.juhesdk.middle.channel.NubiaImp");
        channelMap.put(19,"com.norretia.juhesdk.middle.channel.MumuImp");
        channelMap.put(20,"com.norretia.juhesdk.middle.channel.TapTapImp");
        channelMap.put(21,"com.norretia.juhesdk.middle.channel.GbImp");
        channelMap.put(22,"com.norretia.juhesdk.middle.channel.YuMingImp");
        channelMap.put(23,"com.norretia.juhesdk.middle.channel.ZhongChenImp");
        channelMap.put(24,"com.norretia.juhesdk.middle.channel.LdImp");
        channelMap.put(25,"com.norretia.juhesdk.middle.channel.NoxImp");
        channelMap.put(26,"com.norretia.juhesdk.middle.channel.YouXiFanImp");
        channelMap.put(27,"com.norretia.juhesdk.middle.channel.GpImp");
        channelMap.put(28,"com.norretia.juhesdk.middle.channel.XiaoqiImp");
        channelMap.put(30,"com.norretia.juhesdk.middle.channel.UmarkImp");
        channelMap.put(31,"com.norretia.juhesdk.middle.channel.QidianImp");

        Log.d("channelMapInit","init");

        if (settings == null) {
            settings = activity.getSharedPreferences("Juhe", Context.MODE_PRIVATE);
        }


        editor = settings.edit();
        Map<String, ?> storedValues = settings.getAll();
        // Restores the stage saved by setSdkStage, so LittleApiImp.sdkStage does not resend stages
        // already reported in an earlier run.
        if (storedValues.containsKey("SDK_STAGE")) {
            sdkStage = (int)storedValues.get("SDK_STAGE");
        }
        try {
            String packageName = activity.getPackageName();
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(
                    packageName, PackageManager.GET_META_DATA);
            if (info == null) {
                // Returning here skips the commit below and leaves initialized false.
                return;
            }
            if (info.metaData != null) {
                // getBoolean yields false when IS_DEBUG is missing or is not a boolean.
                this.isDebug = info.metaData.getBoolean("IS_DEBUG");
            }
            // Resource values are read only once, on the first init
            if (settings.getBoolean("JUHE_INITIALIZED",false)){
                // On later runs init stops here, so nothing is committed and initialized stays
                // false.
                return;
            }

                // A missing resource gives id 0 and getText gives null: the app id and channel
                // then stay 0 and no key is stored. A non-numeric value makes parseInt throw
                // NumberFormatException.
                String appId = Objects.toString(activity.getResources().getText(activity.getResources().getIdentifier("JUHE_APPID", "string", activity.getPackageName()), null), null);
                int juheAppId = 0;
                if (appId != null) {
                    juheAppId = Integer.parseInt(appId.trim());
                }
                editor.putInt("JUHE_APPID", juheAppId);



                String channel = Objects.toString(activity.getResources().getText(activity.getResources().getIdentifier("JUHE_CHANNEL", "string", activity.getPackageName()), null), null);
                int juheChannel = 0;
                if (channel != null) {
                    juheChannel = Integer.parseInt(channel.trim());
                }
                editor.putInt("JUHE_CHANNEL", juheChannel);



                String appKey = Objects.toString(activity.getResources().getText(activity.getResources().getIdentifier("JUHE_APPKEY", "string", activity.getPackageName()), null), null);
                // A null appKey removes the key from the store, so getAppKey then returns its
                // empty default.
                editor.putString("JUHE_APPKEY", appKey);

            // Marks the resources as copied, so every later init stops at the check above.
            editor.putBoolean("JUHE_INITIALIZED", true);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A failed package lookup skips the commit, so nothing put on the editor in this call
            // is saved.
            return;
        }
        // commit writes synchronously, so every value put during this call is stored together
        // before initialized is set.
        editor.commit();
        initialized = true;
    }


    public int getAppId() {
        // Returns 0 when no app id has been stored.
        return settings.getInt("JUHE_APPID", 0);
    }

    public Boolean getIsDebug() {
        return isDebug;
    }

    public int getJuheChannel() {
        return settings.getInt("JUHE_CHANNEL", 0);
    }

    public String getAppKey() {
        return settings.getString("JUHE_APPKEY", "");
    }

    public String getChannelClassName() {
        int channelId = getJuheChannel();
        Log.d("channelId",channelId+"");
        // Example: a stored channel of 9 returns the class name for key 9, while a stored 29 has
        // no entry and falls back to key 0. If init never ran, channelMap is null and this line
        // throws NullPointerException.
        if (channelMap.containsKey(channelId)){
          return  channelMap.get(channelId);
        }
        return channelMap.get(0);
    }

    public int getSdkStage() {
        return sdkStage;
    }

    /**
     * Updates the field and the store together. commit blocks until the value is written.
     */
    public void setSdkStage(int stage) {
        this.sdkStage = stage;
        editor.putInt("SDK_STAGE", this.sdkStage);
        editor.commit();
    }
}
