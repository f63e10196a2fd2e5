// Stand-in for the cn.leancloud push SDK, not the vendor's code. The installation of this app: its
// id is made once and kept in the app's preferences "cn.leancloud.installation"; saveInBackground
// saves it there, on an RxJava io thread, with the app id and the push settings (default activity,
// notification channel), and fails before initialize.
package cn.leancloud;

import android.content.Context;
import android.content.SharedPreferences;

import cn.leancloud.push.PushService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

public class LCInstallation extends LCObject {
    private static LCInstallation current;
    private final Context context;
    private final String installationId;

    private LCInstallation(Context context) {
        this.context = context;
        String id = context == null ? null : prefs(context).getString("installationId", null);
        this.installationId = id != null ? id : UUID.randomUUID().toString().replace("-", "");
    }

    public static synchronized LCInstallation getCurrentInstallation() {
        if (current == null || current.context != LeanCloud.context) {
            current = new LCInstallation(LeanCloud.context);
        }
        return current;
    }

    public String getInstallationId() {
        return installationId;
    }

    public Observable<LCObject> saveInBackground() {
        return Observable.<LCObject>fromCallable(() -> {
            if (context == null) throw new IllegalStateException("initialize first");
            prefs(context).edit()
                    .putString("installationId", installationId)
                    .putString("appId", LeanCloud.appId)
                    .putString("pushActivity", PushService.defaultActivity == null ? null : PushService.defaultActivity.getName())
                    .putString("channelId", PushService.defaultChannelId)
                    .commit();
            return this;
        }).subscribeOn(Schedulers.io());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("cn.leancloud.installation", Context.MODE_PRIVATE);
    }
}
