package com.example.xiaomimodule;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norretia.juhesdk.middle.common.WebAPI;
import com.norretia.juhesdk.middle.data.PayInfo;
import com.norretia.juhesdk.middle.manager.ConfigManager;
import com.norretia.juhesdk.sdk.IFlashCallback;
import com.norretia.juhesdk.sdk.OnLoginCallback;
import com.norretia.juhesdk.sdk.SDKLoader;
import com.norretia.juhesdk.web.WebAPICallback;

import java.net.URI;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import juheserver.JuheServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the server stand-in on the port of JUHE_SERVER with the app's JUHE_APPKEY, and gives the
 * tests the app's start, waits on the main looper, the channel choice as ConfigManager stores it,
 * view lookups by id name or text, a record of what the game's callbacks got, and a trap for
 * System.exit.
 */
public abstract class JuheTestBase {
    protected Application app;
    protected JuheServer server;
    /** How many requests the server had when this test began. */
    private int mark;

    /** Every answer the game's callbacks got, oldest first: "init ok …", "login fail -1002 …", … */
    protected final List<String> answers = new ArrayList<>();

    protected final OnLoginCallback loginCallback = new OnLoginCallback() {
        @Override
        public void onLoginSuccess(String result) {
            answers.add("login ok " + result);
        }

        @Override
        public void onLoginFailed(int code, String msg) {
            answers.add("login fail " + code + " " + msg);
        }

        @Override
        public void onLogoutSuccess(String result) {
            answers.add("logout " + result);
        }

        @Override
        public void onHaveNewMessages() {
        }
    };

    protected IFlashCallback callback(final String what) {
        return new IFlashCallback() {
            @Override
            public void onSuccess(String message) {
                answers.add(what + " ok " + message);
            }

            @Override
            public void onFailed(int code, String msg) {
                answers.add(what + " fail " + code + " " + msg);
            }
        };
    }

    /** The latest answer that starts so, or null. */
    protected String answer(String start) {
        for (int i = answers.size() - 1; i >= 0; i--) {
            if (answers.get(i).startsWith(start)) return answers.get(i);
        }
        return null;
    }

    protected String awaitAnswer(final String start) {
        waitFor(start, () -> answer(start) != null);
        return answer(start);
    }

    /** An order of the amount for JuheSDK.pay, with a new cpOrderId. */
    protected static PayInfo order(String amount) {
        PayInfo payInfo = new PayInfo();
        payInfo.setCpOrderId(UUID.randomUUID().toString());
        payInfo.setAmount(amount);
        payInfo.setProductId("gem6");
        payInfo.setProductName("60 gems");
        payInfo.setServerId("1");
        payInfo.setServerName("server 1");
        payInfo.setRoleId("7");
        payInfo.setRoleName("hero");
        payInfo.setRoleLevel(10);
        payInfo.setExtraParam("");
        return payInfo;
    }

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = JuheServer.startOnce(URI.create(string("JUHE_SERVER")).getPort(), string("JUHE_APPKEY"));
        mark = server.requests(null).size();
    }

    /** The SDK's singletons outlive a test: the next test starts from none, as a new process does. */
    @After
    public void resetSingletons() throws Exception {
        waitIdle(200);
        for (Class<?> c : new Class<?>[]{ConfigManager.class, SDKLoader.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    protected String string(String name) {
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    /** Chooses the channel the way ConfigManager keeps it: in the "Juhe" preferences, already read. */
    protected void useChannel(int channel) {
        SharedPreferences.Editor e = app.getSharedPreferences("Juhe", 0).edit();
        e.putBoolean("JUHE_INITIALIZED", true);
        e.putInt("JUHE_APPID", Integer.parseInt(string("JUHE_APPID")));
        e.putString("JUHE_APPKEY", string("JUHE_APPKEY"));
        e.putInt("JUHE_CHANNEL", channel);
        e.commit();
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after 10 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            sleep(20);
        }
    }

    /** Runs the main looper for a while, so that replies in flight arrive. */
    protected static void waitIdle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The user id the server keeps for the account of this login request, asked once more. */
    protected String serverUserId(Map<String, String> login) throws Exception {
        final JSONObject[] reply = new JSONObject[1];
        WebAPI.login(Integer.parseInt(login.get("appId")), Integer.parseInt(login.get("channel")), login.get("data"),
                null, null, new WebAPICallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        reply[0] = jsonObject;
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
        waitFor("the server's login reply", () -> reply[0] != null);
        return reply[0].getJSONObject("data").getString("channelUserId");
    }

    /** The requests this test made to an action of the server, oldest first. */
    protected List<Map<String, String>> requests(String action) {
        List<Map<String, String>> all = server.requests(null);
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> r : all.subList(Math.min(mark, all.size()), all.size())) {
            if (action.equals(r.get("action"))) found.add(r);
        }
        return found;
    }

    /** Starts the app's launcher activity, as Android does from the manifest. */
    protected Activity launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    protected Activity start(Intent intent) throws Exception {
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Follows the splash to the activity it opens. */
    protected Activity followSplash(Activity splash) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor("the splash to open the next activity", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return start(next[0]);
    }

    /** The latest dialog while it shows, else null. */
    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The view whose id is named so, or whose text is this, in the showing dialog first. */
    protected static View find(Activity activity, String nameOrText) {
        Dialog d = dialog();
        View v = d == null ? null : find(d.getWindow().getDecorView(), nameOrText);
        return v != null ? v : find(activity.getWindow().getDecorView(), nameOrText);
    }

    private static View find(View v, String nameOrText) {
        if (nameOrText.equals(idName(v))
                || (v instanceof TextView && nameOrText.contentEquals(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), nameOrText);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static String idName(View v) {
        try {
            return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : null;
        } catch (Exception e) {
            return null;
        }
    }

    protected static String text(Activity activity, String id) {
        return ((TextView) find(activity, id)).getText().toString();
    }

    protected static void click(Activity activity, String nameOrText) {
        View v = find(activity, nameOrText);
        if (v == null) fail("nothing named or showing " + nameOrText);
        v.performClick();
    }

    /**
     * Runs the code with System.exit trapped and returns the status it asked for, or null. The
     * code may swallow the trap's exception, as JuHeToolUtils.juHeExitGame does.
     */
    protected static Integer trapExit(Runnable code) {
        final Integer[] status = new Integer[1];
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int s) {
                status[0] = s;
                throw new SecurityException("System.exit(" + s + ")");
            }
        });
        try {
            code.run();
        } catch (SecurityException e) {
            // the exit, trapped
        } finally {
            System.setSecurityManager(null);
        }
        return status[0];
    }
}
