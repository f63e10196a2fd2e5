package com.norretia.juhesdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.blackshark.gamecenter.sdk.SharkOpenPlatform;
import com.example.xiaomimodule.JuheTestBase;
import com.flamingo.sdk.access.GPPayResult;
import com.norretia.juhesdk.middle.common.Constants;
import com.norretia.juhesdk.middle.common.JUHE_RESULT;
import com.norretia.juhesdk.middle.data.GameData;
import com.norretia.juhesdk.sdk.JuheSDK;
import com.yulong.android.paysdk.api.CoolpayApi;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Channels 5 (CoolPayImp), 11 (UCImp), 17 (HeiShaImp), 24 (LdImp), 26 (YouXiFanImp) and
 * 27 (GpImp) through JuheSDK, on their vendors' stand-ins and the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondGroupChannelsTest extends JuheTestBase {
    private Activity activity;

    @Test
    public void coolPayLogsInWithTheServersUserAndItsPayIsUnpaid() throws Exception {
        // The pay SDK's status and message are passed on as they are.
        assertEquals("pay fail " + CoolpayApi.UNPAID + " 订单未支付", loginAndPay(5));
    }

    @Test
    public void ucLogsInWithTheServersUserAndItsPayIsNeverReportedPaid() throws Exception {
        String pay = loginAndPay(11);
        assertTrue(pay, pay.startsWith("pay fail " + JUHE_RESULT.PAY_CANCEL.code + " "));
        waitIdle(300);
        assertNull(answer("pay ok"));
    }

    @Test
    public void heiShaLogsInWithTheServersUserAndItsPayIsUnpaid() throws Exception {
        assertEquals("pay fail " + JUHE_RESULT.HEISHA_ERROR.code + " " + JUHE_RESULT.HEISHA_ERROR.msg + ":"
                + SharkOpenPlatform.PAY_UNPAID, loginAndPay(17));
        // billing needs the Activity: given another Context, the pay fails
        answers.clear();
        JuheSDK.pay(app, order("1"), callback("pay"));
        assertEquals("pay fail " + JUHE_RESULT.JSON_EXCEPTION.code + " " + JUHE_RESULT.JSON_EXCEPTION.msg, awaitAnswer("pay "));
    }

    @Test
    public void ldLogsInWithTheServersUserAndItsPayIsUnpaid() throws Exception {
        String pay = loginAndPay(24);
        assertTrue(pay, pay.startsWith("pay fail " + JUHE_RESULT.LD_ERROR.code + " " + JUHE_RESULT.LD_ERROR.msg + ":"));
    }

    @Test
    public void youXiFanLogsInWithTheServersUserAndItsPayIsUnpaid() throws Exception {
        String pay = loginAndPay(26);
        assertTrue(pay, pay.startsWith("pay fail " + JUHE_RESULT.YOUXIFAN_ERROR.code + " " + JUHE_RESULT.YOUXIFAN_ERROR.msg + ":"));
        // The session goes to the server as the login data, with no time or timestamp.
        Map<String, String> login = requests("login").get(0);
        assertTrue(new JSONObject(login.get("data")).has("sessionId"));
        assertFalse(login.containsKey("time") || login.containsKey("timestamp"));
        // a logout before any role report
        JuheSDK.logout();
        assertEquals("logout success", awaitAnswer("logout "));
    }

    @Test
    public void gpLogsInWithTheServersUserAndItsPayIsUnpaid() throws Exception {
        String pay = loginAndPay(27);
        assertTrue(pay, pay.startsWith("pay fail " + JUHE_RESULT.GP_ERROR.code + " " + JUHE_RESULT.GP_ERROR.msg + ":"
                + GPPayResult.UNPAID + " | msg:"));
    }

    /** HeiSha sends the yuan amount in fen, rounded, to the order and the SDK. */
    @Test
    public void heiShaPriceIsTheAmountInFenRounded() throws Exception {
        start(17);
        login();
        String[][] cases = {{"9.9", "990"}, {"0.53", "53"}, {"1.05", "105"}, {"6", "600"}};
        for (int i = 0; i < cases.length; i++) {
            pay(cases[i][0]);
            JSONObject ext = new JSONObject(requests("createOrder").get(i).get("extension"));
            assertEquals(cases[i][0], cases[i][1], ext.getString("total_amount"));
        }
    }

    /** CoolPay takes the amount in whole yuan: a decimal amount fails as JSON_EXCEPTION. */
    @Test
    public void coolPayFailsADecimalAmount() throws Exception {
        start(5);
        login();
        String pay = pay("6.5");
        assertTrue(pay, pay.startsWith("pay fail " + JUHE_RESULT.JSON_EXCEPTION.code + " "));
    }

    /** LD asks the player's consent before init: refused, the activity ends and init never answers. */
    @Test
    public void ldConsentRefusedEndsTheActivityWithoutInit() {
        useChannel(24);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        JuheSDK.init(activity, callback("init"));
        waitFor("LD's consent dialog", () -> dialog() != null);
        click(activity, "不同意");
        waitIdle(500);
        assertTrue(activity.isFinishing());
        assertNull(answer("init "));
        assertTrue(requests("sdkStage").isEmpty());
    }

    /**
     * After login, the three role reports reach the server with the login's token, and logout
     * answers as each class says: directly (5, 11, 17), through the SDK (26 after a role report,
     * 27), or not at all (24). GuoPan's second login finds the account already certified.
     */
    @Test
    public void roleReportsReachTheServerAndLogoutIsAsEachClassSays() throws Exception {
        Object[][] channels = {{5, ""}, {11, ""}, {17, "success"}, {24, null}, {26, "success"}, {27, "success"}};
        for (Object[] c : channels) {
            int channel = (Integer) c[0];
            start(channel);
            login();
            GameData role = new GameData();
            role.setRoleId("r" + channel);
            role.setRoleName("赵云");
            role.setRoleLevel(45);
            role.setServerId("1000001");
            role.setServerName("三国一区");
            role.setBattlePoint(1000);
            role.setVipLevel(3);
            for (Constants.SUBMIT_TYPE type : Constants.SUBMIT_TYPE.values()) {
                JuheSDK.submitGameData(role, type.getValue());
            }
            for (String action : new String[]{"createRole", "roleLogin", "roleLevel"}) {
                waitFor(action + " of " + channel, () -> of(channel, requests(action)) != null);
                assertEquals(action + " of " + channel, "0", of(channel, requests(action)).get("code"));
            }
            JuheSDK.logout();
            waitIdle(300);
            assertEquals("logout of " + channel, c[1] == null ? null : "logout " + c[1], answer("logout "));
            if (channel == 27) {
                assertTrue(login().has("userId"));
            }
            resetSingletons();
        }
    }

    /** Each class's exit ends the game when the vendor's exit answers that the player quits. */
    @Test
    public void exitEndsTheGame() throws Exception {
        for (int channel : new int[]{11, 17, 24, 26, 27}) {
            start(channel);
            assertEquals("exit of " + channel, Integer.valueOf(0), trapExit(JuheSDK::exitGame));
            resetSingletons();
        }
        // CoolPay asks first: cancel keeps the game, confirm ends it. A dialog button's listener
        // runs from the main looper.
        start(5);
        JuheSDK.exitGame();
        waitFor("the exit dialog", () -> dialog() != null);
        click(activity, "取消");
        waitIdle(100);
        assertNull(dialog());
        JuheSDK.exitGame();
        waitFor("the exit dialog", () -> dialog() != null);
        assertEquals(Integer.valueOf(0), trapExit(() -> {
            click(activity, "确定");
            waitIdle(100);
        }));
    }

    /**
     * Logs in and pays 1 yuan on the channel: the game gets the server's user id and no success.
     * The pay answer, "pay fail CODE MSG".
     */
    private String loginAndPay(int channel) throws Exception {
        start(channel);
        String init = answer("init ");
        assertTrue(init, init.startsWith("init ok ") && init.endsWith("success"));
        JSONObject user = login();
        assertEquals(serverUserId(requests("login").get(0)), user.getString("userId"));
        String pay = pay("1");
        assertNull(answer("pay ok"));
        assertEquals("0", requests("createOrder").get(0).get("code"));
        return pay;
    }

    /** Chooses the channel as ConfigManager stores it and inits the SDK (agreeing to LD's consent). */
    private void start(int channel) {
        useChannel(channel);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        answers.clear();
        JuheSDK.init(activity, callback("init"));
        if (channel == 24) {
            waitFor("LD's consent dialog", () -> dialog() != null);
            click(activity, "同意");
        }
        awaitAnswer("init ");
    }

    /** Logs in and returns the result's JSON; a failed login fails to parse. */
    private JSONObject login() throws Exception {
        answers.removeIf(a -> a.startsWith("login "));
        JuheSDK.login(activity, loginCallback);
        return new JSONObject(awaitAnswer("login ").replaceFirst("^login ok ", ""));
    }

    /** Pays the amount; the pay answer. */
    private String pay(String amount) {
        answers.removeIf(a -> a.startsWith("pay "));
        JuheSDK.pay(activity, order(amount), callback("pay"));
        return awaitAnswer("pay ");
    }

    /** The latest of these requests made on the channel, or null. */
    private static Map<String, String> of(int channel, List<Map<String, String>> requests) {
        Map<String, String> found = null;
        for (Map<String, String> r : requests) {
            if (String.valueOf(channel).equals(r.get("channel"))) found = r;
        }
        return found;
    }
}
