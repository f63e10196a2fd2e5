/*
 * Lazily creates and caches the channel-specific ISDKApi and IAppApi implementations by
 * reflection, behind a lazily created singleton. getSDK() takes its class name from ConfigManager,
 * while getApp(id) picks a fixed class for each known numeric id and falls back to DefaultApp for
 * any other. Creation failures are printed and swallowed, which leaves the field null, so the next
 * call tries again.
 */
package com.norretia.juhesdk.sdk;

import com.norretia.juhesdk.interfaces.IAppApi;
import com.norretia.juhesdk.interfaces.ISDKApi;
import com.norretia.juhesdk.middle.manager.ConfigManager;

public class SDKLoader {

    /**
     * Stays null until a reflective load succeeds; JuheSDK forwards a call only when this is
     * non-null.
     */
    private ISDKApi sdk = null;
    private IAppApi appApi = null;

    /**
     * Created on the first instance() call and then kept in this static field.
     */
    private static SDKLoader imp = null;

    public static SDKLoader instance(){
        if (imp == null) {
            imp = new SDKLoader();
        }
        return imp;
    }

    public ISDKApi getSDK() {
        // newInstance needs an accessible no-argument constructor; a missing class, a null name,
        // or a class that is not an ISDKApi all land in the catch, and null is returned.
        if (sdk == null) {
            try {
                String channelClassName = ConfigManager.instance().getChannelClassName();
                Class clazz = Class.forName(channelClassName);
                sdk = (ISDKApi) clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sdk;
    }

    public IAppApi getApp(int id) {
        // Once appApi is set, the id is no longer read, so after getApp(9) succeeds, a call to
        // getApp(14) returns that same instance.
        if (appApi == null) {
            try {
                Class clazz;
                // Any id without its own branch, for example 0 or 2, falls through to DefaultApp.
                if (id == 1)
                    clazz = Class.forName("com.norretia.juhesdk.app.channel.YoFiApp");
                else if (id == 4)
                    clazz = Class.forName("com.norretia.juhesdk.app.channel.ViVoApp");
                else if (id == 9)
                    clazz = Class.forName("com.norretia.juhesdk.app.channel.HuaWeiApp");
                else if (id == 12)
                    clazz = Class.forName("com.norretia.juhesdk.app.channel.G360App");
                else if (id == 13)
                    clazz = Class.forName("com.norretia.juhesdk.app.channel.BaiDuApp");
                else if (id == 14)
                    clazz = Class.forName("com.norretia.juhesdk.app.channel.MiApp");
                else if (id == 15)
                    clazz = Class.forName("com.norretia.juhesdk.app.channel.BiLiBiLiApp");
                else if (id == 17)
                    clazz = Class.forName("com.norretia.juhesdk.app.channel.HeiShaApp");
                else if (id == 18)
                    clazz = Class.forName("com.norretia.juhesdk.app.channel.NubiaApp");
                else if (id == 19)
                    clazz = Class.forName("com.norretia.juhesdk.app.channel.MuMuApp");
                else if (id == 21)
                    clazz = Class.forName("com.norretia.juhesdk.app.channel.GBApp");
                else if (id == 22)
                    clazz = Class.forName("com.norretia.juhesdk.app.channel.YuMingApp");
                else if (id == 23)
                    clazz = Class.forName("com.norretia.juhesdk.app.channel.ZhongChenApp");
                else if (id == 26)
                    clazz = Class.forName("com.norretia.juhesdk.app.channel.YouXiFanApp");
                else if (id == 30)
                    clazz = Class.forName("com.norretia.juhesdk.app.channel.UmarkApp");
                else if (id == 31)
                    clazz = Class.forName("com.norretia.juhesdk.app.channel.QidianApp");
                else clazz = Class.forName("com.norretia.juhesdk.app.channel.DefaultApp");

                // The cast throws ClassCastException if the chosen class is not an IAppApi; the
                // catch then leaves appApi null.
                appApi = (IAppApi) clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appApi;
    }

}
