package com.example.xiaomimodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norretia.juhesdk.activity.JuheSplashActivity;
import com.norretia.juhesdk.app.JuHeApplication;
import com.norretia.juhesdk.app.channel.DefaultApp;
import com.norretia.juhesdk.sdk.IFlashCallback;
import com.norretia.juhesdk.sdk.JuheSDK;
import com.norretia.juhesdk.sdk.SDKLoader;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The demo game on channel 0, from the manifest's Application and activities to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoAppTest extends JuheTestBase {

    /**
     * setup runs create, start and resume, so MainActivity's start-up code has run before this
     * returns.
     */
    private Activity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Presses loginBtn, then the button whose text is 登录. A non-empty uid view shows that the
     * server's login reply has reached the screen.
     */
    private void login(Activity main) {
        click(main, "loginBtn");
        click(main, "登录");
        waitFor("the login to show the user", () -> !text(main, "uidTextView").isEmpty());
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both read as not shown.
     */
    private static boolean shows(Activity main, String id) {
        return find(main, id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void applicationRunsTheChannelAppHooks() {
        // Robolectric builds the Application named in the manifest, so this checks that the
        // manifest names MiAppApplication.
        assertTrue(app instanceof MiAppApplication);
        assertEquals(app, JuHeApplication.getContextObject());
        assertTrue(SDKLoader.instance().getApp(0) instanceof DefaultApp);
        // Reads the first log under that tag, so an earlier log with the same tag would break
        // this.
        assertEquals("juheApplicaton init succcess", ShadowLog.getLogsForTag("juheApplicaton").get(0).msg);
    }

    @Test
    public void splashShowsItsImageThenOpensMainActivity() throws Exception {
        Activity splash = launch();
        assertTrue(splash instanceof JuheSplashActivity);
        LinearLayout layout = (LinearLayout) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        ImageView image = (ImageView) layout.getChildAt(0);
        assertEquals(90, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertTrue(followSplash(splash) instanceof MainActivity);
    }

    @Test
    public void splashWithoutTargetToastsAndStays() throws Exception {
        // Strips the splash's meta-data in the package manager before launch, so the splash finds
        // no activity to open.
        ComponentName name = new ComponentName(app, JuheSplashActivity.class);
        ActivityInfo info = app.getPackageManager().getActivityInfo(name, PackageManager.GET_META_DATA);
        info.metaData = null;
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        Activity splash = launch();
        waitFor("the toast", () -> "请配置闪屏跳转页".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void initReportsStage102() {
        main();
        // Waits until exactly one stage report is recorded.
        waitFor("stage 102", () -> requests("sdkStage").size() == 1);
        Map<String, String> stage = requests("sdkStage").get(0);
        assertEquals("102", stage.get("stage"));
        assertEquals("0", stage.get("code"));
        assertEquals(app.getPackageName(), stage.get("packageName"));
    }

    @Test
    public void loginShowsTheServerUserAndTheLoggedInButtons() {
        Activity main = main();
        click(main, "loginBtn");
        // The login form comes prefilled with this account.
        assertEquals("testuser", text(main, "login_name_editText"));
        click(main, "登录");
        waitFor("the login to show the user", () -> !text(main, "uidTextView").isEmpty());
        Map<String, String> login = requests("login").get(0);
        assertEquals("0", login.get("code"));
        assertEquals("testuser", text(main, "nameTextView"));
        // The uid must parse as a number; a non-numeric id throws here.
        assertTrue(Integer.parseInt(text(main, "uidTextView")) > 100000);
        assertTrue(shows(main, "payBtn") && shows(main, "logoutBtn") && shows(main, "levelBtn"));
        assertTrue(!shows(main, "loginBtn"));
        // Stages 200 and 500 follow the init's 102 in that order. WebAPI sends one request at a
        // time, and requests lists them oldest first.
        waitFor("stage 500", () -> requests("sdkStage").size() == 3);
        assertEquals("200", requests("sdkStage").get(1).get("stage"));
        assertEquals("500", requests("sdkStage").get(2).get("stage"));
    }

    @Test
    public void emptyAccountToastsAndSendsNothing() {
        Activity main = main();
        click(main, "loginBtn");
        ((EditText) find(main, "login_name_editText")).setText("");
        click(main, "登录");
        // Nothing is awaited; the looper runs just long enough that a request, had one been sent,
        // would be recorded.
        waitIdle(300);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        assertTrue(requests("login").isEmpty());
    }

    @Test
    public void logoutRestoresTheLoggedOutScreen() {
        Activity main = main();
        login(main);
        click(main, "logoutBtn");
        assertTrue(shows(main, "loginBtn") && !shows(main, "payBtn") && !shows(main, "logoutBtn"));
        assertEquals("", text(main, "uidTextView"));
    }

    @Test
    public void payMakesAnOrderAndEndsUnpaid() {
        Activity main = main();
        login(main);
        click(main, "payBtn");
        waitFor("the pay failure", () -> "支付失败，code:2".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> order = requests("createOrder").get(0);
        assertEquals("0", order.get("code"));
        assertEquals("1", order.get("amount"));
        assertEquals("com.mlbb.zuanshi6", order.get("productId"));
        // The order found by the juheOrderId of the pay request must carry the same cpOrderId as
        // createOrder, which ties the two requests together.
        assertEquals(server.order(requests("pay").get(0).get("juheOrderId")).get("cpOrderId"), order.get("cpOrderId"));
    }

    @Test
    public void roleReportsReachTheServer() {
        Activity main = main();
        login(main);
        click(main, "createBtn");
        click(main, "loginDataBtn");
        click(main, "levelBtn");
        String[] actions = {"createRole", "roleLogin", "roleLevel"};
        // Waiting on the last report suffices, because WebAPI's single worker finishes createRole
        // and roleLogin first.
        waitFor("three reports", () -> requests("roleLevel").size() == 1);
        for (String action : actions) {
            List<Map<String, String>> r = requests(action);
            assertEquals(action, 1, r.size());
            assertEquals("0", r.get(0).get("code"));
            assertEquals("赵云", r.get(0).get("roleName"));
            assertEquals("45", r.get(0).get("roleLevel"));
        }
    }

    @Test
    public void backKeyExitsTheGame() {
        Activity main = main();
        // The back key on MainActivity asks for System.exit(0), which trapExit catches and
        // returns.
        assertEquals(Integer.valueOf(0), trapExit(() -> main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
    }

    @Test
    public void otherPublicCalls() {
        Activity main = main();
        final String[] state = new String[1];
        // state is read right after the call without running the looper, so this relies on the
        // answer coming synchronously.
        JuheSDK.getServerState(main, new IFlashCallback() {
            @Override
            public void onSuccess(String s) {
                state[0] = s;
            }

            @Override
            public void onFailed(int code, String msg) {
                state[0] = "failed " + code;
            }
        });
        assertEquals("{\"code\":0,\"state\":0}", state[0]);
        assertEquals("0", JuheSDK.getChannelId());
        assertEquals("10001", JuheSDK.getExtrasConfig("JUHE_APPID"));
        JuheSDK.showUserCenter();
        assertEquals("调用显示用户中心成功!", ShadowToast.getTextOfLatestToast());
        JuheSDK.showContact("1", "赵云", "2", "三国一区");
        assertEquals("roleId:1 | roleName:赵云 | serverId:2 | serverName:三国一区", ShadowToast.getTextOfLatestToast());
        JuheSDK.switchAccount(main);
        assertEquals("调用切换账号成功!", ShadowToast.getTextOfLatestToast());
        JuheSDK.gameStage(3);
        assertEquals("埋点3成功！", ShadowToast.getTextOfLatestToast());
        // A second MainActivity runs through pause, stop and destroy, so those hooks run at least
        // once without throwing.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
    }
}
