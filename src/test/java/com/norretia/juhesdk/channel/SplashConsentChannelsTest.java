package com.norretia.juhesdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.example.xiaomimodule.JuheTestBase;
import com.norretia.juhesdk.app.channel.MiApp;
import com.norretia.juhesdk.middle.common.Constants;
import com.norretia.juhesdk.middle.common.JUHE_RESULT;
import com.norretia.juhesdk.middle.data.GameData;
import com.norretia.juhesdk.middle.manager.ConfigManager;
import com.norretia.juhesdk.sdk.JuheSDK;
import com.norretia.juhesdk.sdk.SDKLoader;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Channels 4 (VIVOImp), 10 (YSDKImp), 13 (BaiduImp) and 14 (MiImp) through JuheSDK, on their
 * vendors' stand-ins and the server stand-in: their logins, unpaid payments, consent dialogs,
 * splash inits, amount conversions, logout and exit.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashConsentChannelsTest extends JuheTestBase {
    /** The game's init on a new start of the app. */
    private void restart(Activity activity) throws Exception {
        resetSingletons();
        answers.clear();
        JuheSDK.init(activity, callback("init"));
    }

    /** A new start on the channel, as ConfigManager keeps it, with the game's init answered. */
    private Activity begin(int channel) throws Exception {
        useChannel(channel);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        restart(activity);
        if (dialog() != null) click(activity, "tv_agree");
        assertTrue(awaitAnswer("init ").startsWith("init ok "));
        return activity;
    }

    /** Logs in through the vendor stand-in (choosing on YSDK's login view) and the server. */
    private JSONObject login(Activity activity, String choice) throws Exception {
        answers.clear();
        JuheSDK.login(activity, loginCallback);
        if (choice != null) click(activity, choice);
        String result = awaitAnswer("login ");
        assertTrue(result, result.startsWith("login ok "));
        JSONObject login = new JSONObject(result.substring("login ok ".length()));
        assertEquals("0", requests("login").get(requests("login").size() - 1).get("code"));
        return login;
    }

    private String pay(Context context, String amount) {
        answers.clear();
        JuheSDK.pay(context, order(amount), callback("pay"));
        return awaitAnswer("pay ");
    }

    /** The latest line the vendor stand-in logged under this tag. */
    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    /** The order the vendor's billing was asked for (named in its log) is the server's, of this login. */
    private void assertBilledOrderOf(JSONObject login, String vendorTag) throws Exception {
        Matcher m = Pattern.compile("JH\\d+").matcher(lastLog(vendorTag));
        assertTrue(lastLog(vendorTag), m.find());
        Map<String, String> order = server.order(m.group());
        assertEquals(login.getString("userId"), order.get("userId"));
        assertEquals(login.getString("accessToken"), order.get("token"));
    }

    /** A role report reaches the server with the login's token. */
    private void assertRoleReport(JSONObject login) throws Exception {
        GameData role = new GameData();
        role.setRoleId("7");
        role.setRoleName("hero");
        role.setRoleLevel(10);
        JuheSDK.submitGameData(role, Constants.SUBMIT_TYPE.CREATE.getValue());
        waitFor("the role report", () -> requests("createRole").size() == 1);
        assertEquals(login.getString("accessToken"), requests("createRole").get(0).get("token"));
        assertEquals("0", requests("createRole").get(0).get("code"));
    }

    @Test
    public void vivoLogsInAndItsPayIsUnpaid() throws Exception {
        Activity activity = begin(4);
        JSONObject login = login(activity, null);
        assertEquals(4, login.getInt("channelId"));
        assertTrue(new JSONObject(requests("login").get(0).get("data")).getString("authToken").length() > 0);
        assertEquals("pay fail -1 取消支付", pay(activity, "1"));
        assertBilledOrderOf(login, "VivoUnionSDK");
        assertRoleReport(login);
    }

    @Test
    public void ysdkLogsInOnQqAndItsPayIsUnpaid() throws Exception {
        Activity activity = begin(10);
        JSONObject login = login(activity, "iv_qq");
        assertEquals(10, login.getInt("channelId"));
        assertNull(dialog());
        // the choice's payState (1) and the vendor's message reach the game
        assertEquals("pay fail 1 用户未支付", pay(activity, "1"));
        assertBilledOrderOf(login, "YSDKApi");
        assertRoleReport(login);
    }

    @Test
    public void baiduLogsInAndItsPayIsUnpaid() throws Exception {
        Activity activity = begin(13);
        assertEquals("init ok init success", answer("init "));
        JSONObject login = login(activity, null);
        assertEquals(13, login.getInt("channelId"));
        assertEquals("pay fail " + JUHE_RESULT.PAY_CANCEL.code + " " + JUHE_RESULT.PAY_CANCEL.msg, pay(activity, "1"));
        assertBilledOrderOf(login, "BDGameSDK");
        assertRoleReport(login);
    }

    @Test
    public void miLogsInAndItsPayIsUnpaid() throws Exception {
        Activity activity = begin(14);
        JSONObject login = login(activity, null);
        assertEquals(14, login.getInt("channelId"));
        JSONObject data = new JSONObject(requests("login").get(0).get("data"));
        assertEquals(login.getString("userName"), data.getString("uid"));
        assertTrue(data.getString("session").length() > 0);
        assertEquals("pay fail " + JUHE_RESULT.PAY_CANCEL.code + " " + JUHE_RESULT.PAY_CANCEL.msg, pay(activity, "1"));
        assertBilledOrderOf(login, "MiCommplatform");
        assertRoleReport(login);
    }

    /** Baidu and Mi bill on the Activity that pay is given: given another Context, the pay fails. */
    @Test
    public void payOnAContextThatIsNoActivityFails() throws Exception {
        for (int channel : new int[]{13, 14}) {
            login(begin(channel), null);
            assertEquals("channel " + channel, "pay fail " + JUHE_RESULT.JSON_EXCEPTION.code + " " + JUHE_RESULT.JSON_EXCEPTION.msg, pay(app, "1"));
        }
    }

    /** vivo, YSDK and Mi ask consent on a first start only; refusing it ends the game. */
    @Test
    public void consentIsAskedOnceAndRefusalEndsTheGame() throws Exception {
        for (int channel : new int[]{4, 10, 14}) {
            useChannel(channel);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            restart(activity);
            waitIdle(200);
            assertNull("channel " + channel, answer("init "));
            assertNotNull("channel " + channel, dialog());
            click(activity, "tv_agree");
            assertTrue(awaitAnswer("init ").startsWith("init ok "));
            assertNull(dialog());

            // a second start goes on without the dialog
            restart(activity);
            assertTrue(awaitAnswer("init ").startsWith("init ok "));
            assertNull("channel " + channel, dialog());

            // on a first start, refusing ends the game, with no answer to init
            activity.getPreferences(0).edit().clear().commit();
            restart(activity);
            assertNotNull(dialog());
            assertEquals("channel " + channel, Integer.valueOf(0), trapExit(() -> click(activity, "tv_noagree")));
            assertNull(dialog());
            assertNull(answer("init "));
        }
    }

    /** The splash of 13 waits for Baidu's init; that of 14 for the end of the Mi SDK's start-up. */
    @Test
    public void splashChannelsGoOnWhenTheirSdkIsReady() throws Exception {
        useChannel(13);
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigManager.instance().init(splash);
        SDKLoader.instance().getSDK().initSplashChannel(callback("splash"), splash);
        assertEquals("splash ok success", awaitAnswer("splash "));

        resetSingletons();
        answers.clear();
        useChannel(14);
        MiApp.miSplashEnd = false;
        ConfigManager.instance().init(splash);
        SDKLoader.instance().getSDK().initSplashChannel(callback("splash"), splash);
        waitIdle(1000);
        assertNull(answer("splash "));
        SDKLoader.instance().getApp(14).initApp();
        waitFor("the Mi start-up", () -> MiApp.miSplashEnd);
        long end = SystemClock.uptimeMillis();
        assertEquals("splash ok success", awaitAnswer("splash "));
        // the splash shows for two seconds more
        assertTrue(SystemClock.uptimeMillis() - end >= 2000);
    }

    /** The YSDK login view offers QQ and WeChat; either leads to a login of its account type. */
    @Test
    public void ysdkQqAndWeChatChoicesBothLogIn() throws Exception {
        Activity activity = begin(10);
        JSONObject qq = login(activity, "iv_qq");
        JuheSDK.logout();
        assertEquals("logout ", answer("logout "));
        JSONObject wx = login(activity, "iv_wx");

        JSONObject qqData = new JSONObject(requests("login").get(0).get("data"));
        JSONObject wxData = new JSONObject(requests("login").get(1).get("data"));
        assertEquals(1, qqData.getInt("accountType"));
        assertEquals(2, wxData.getInt("accountType"));
        assertEquals(string("isSandbox"), wxData.getString("isSandbox"));
        // each login is its own account
        assertNotEquals(qqData.getString("openid"), wxData.getString("openid"));
        assertNotEquals(qq.getString("userId"), wx.getString("userId"));
        assertEquals(wxData.getString("openid"), wx.getString("userName"));
    }

    /** vivo bills whole yuan as fen (another amount fails); Baidu rounds the yuan amount to whole fen. */
    @Test
    public void amountsBecomeFen() throws Exception {
        Activity activity = begin(4);
        login(activity, null);
        pay(activity, "6");
        assertEquals("600", new JSONObject(requests("createOrder").get(0).get("extension")).getString("orderAmount"));
        assertTrue(lastLog("VivoUnionSDK"), lastLog("VivoUnionSDK").contains(" orderAmount=600 "));
        assertEquals("pay fail " + JUHE_RESULT.JSON_EXCEPTION.code + " " + JUHE_RESULT.JSON_EXCEPTION.msg, pay(activity, "6.5"));
        assertEquals(1, requests("createOrder").size());

        activity = begin(13);
        login(activity, null);
        for (String[] yuanFen : new String[][]{{"9.9", "990"}, {"4.18", "418"}, {"", "0"}}) {
            pay(activity, yuanFen[0]);
            assertTrue(lastLog("BDGameSDK"), lastLog("BDGameSDK").contains(" totalPriceCent=" + yuanFen[1] + " "));
        }
    }

    /** Each class's logout and exit: vivo, YSDK and Baidu tell the game of the logout, Mi does not; YSDK does not end the game. */
    @Test
    public void logoutAndExitDoWhatEachClassSays() throws Exception {
        Object[][] cases = {{4, "logout ", 0}, {10, "logout ", null}, {13, "logout success", 0}, {14, null, 0}};
        for (Object[] c : cases) {
            int channel = (Integer) c[0];
            Activity activity = begin(channel);
            login(activity, channel == 10 ? "iv_wx" : null);
            JuheSDK.logout();
            waitIdle(200);
            assertEquals("channel " + channel, c[1], answer("logout"));
            assertEquals("channel " + channel, c[2], trapExit(JuheSDK::exitGame));
        }
    }

    /** When the server refuses the order, YSDK hands the game the server's code; the others NETWORK_ERROR. */
    @Test
    public void aRefusedOrderReachesTheGame() throws Exception {
        int[][] cases = {{4, JUHE_RESULT.NETWORK_ERROR.code}, {10, 1001}, {13, JUHE_RESULT.NETWORK_ERROR.code},
                {14, JUHE_RESULT.NETWORK_ERROR.code}};
        for (int[] c : cases) {
            Activity activity = begin(c[0]);
            login(activity, c[0] == 10 ? "iv_qq" : null);
            // requests signed with another key: the server refuses them
            app.getSharedPreferences("Juhe", 0).edit().putString("JUHE_APPKEY", "another-key").commit();
            int toasts = ShadowToast.shownToastCount();
            assertEquals("channel " + c[0], "pay fail " + c[1] + " 签名错误", pay(activity, "1"));
            waitFor("the toast", () -> ShadowToast.shownToastCount() > toasts);
            assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
        }
    }
}
