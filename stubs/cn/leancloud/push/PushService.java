// Stand-in for the cn.leancloud push SDK, not the vendor's code: keeps the activity a push opens
// and the notification channel pushes go to; the installation saves both.
package cn.leancloud.push;

import android.content.Context;

public class PushService {
    public static Class defaultActivity;
    public static String defaultChannelId;

    public static void setDefaultPushCallback(Context context, Class activity) {
        defaultActivity = activity;
    }

    public static void setDefaultChannelId(Context context, String channelId) {
        defaultChannelId = channelId;
    }
}
