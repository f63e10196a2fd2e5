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
import com.norretia.juhesdk.middle.common.WebAPI;
import com.norretia.juhesdk.middle.data.GameData;
import com.norretia.juhesdk.middle.data.PayInfo;
import com.norretia.juhesdk.sdk.IFlashCallback;
import com.norretia.juhesdk.sdk.JuheSDK;
import com.norretia.juhesdk.sdk.OnLoginCallback;
import com.norretia.juhesdk.web.WebAPICallback;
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
    private String initResult;
    private String loginResult;
    private String logoutResult;
    private String paySuccess;
    private Integer payCode;
    private String payMsg;

    @Test
    public void coolPayLogsInWithTheServersUserAndItsPayIsUnpaid() throws Exception {
        loginAndPay(5);
        // The pay SDK's status and message are passed on as they are.
        assertEquals(CoolpayApi.UNPAID, (int) payCode);
        assertEquals("订单未支付", payMsg);
    }

    @Test
    public void ucLogsInWithTheServersUserAndItsPayIsNeverReportedPaid() throws Exception {
        loginAndPay(11);
        assertEquals(JUHE_RESULT.PAY_CANCEL.code, (int) payCode);
        waitIdle(300);
        assertNull(paySuccess);
    }

    @Test
    public void heiShaLogsInWithTheServersUserAndItsPayIsUnpaid() throws Exception {
        loginAndPay(17);
        assertEquals(JUHE_RESULT.HEISHA_ERROR.code, (int) payCode);
        assertEquals(JUHE_RESULT.HEISHA_ERROR.msg + ":" + SharkOpenPlatform.PAY_UNPAID, payMsg);
    }

    @Test
    public void ldLogsInWithTheServersUserAndItsPayIsUnpaid() throws Exception {
        loginAndPay(24);
        assertEquals(JUHE_RESULT.LD_ERROR.code, (int) payCode);
        assertTrue(payMsg, payMsg.startsWith(JUHE_RESULT.LD_ERROR.msg + ":"));
    }

    @Test
    public void youXiFanLogsInWithTheServersUserAndItsPayIsUnpaid() throws Exception {
        loginAndPay(26);
        assertEquals(JUHE_RESULT.YOUXIFAN_ERROR.code, (int) payCode);
        assertTrue(payMsg, payMsg.startsWith(JUHE_RESULT.YOUXIFAN_ERROR.msg + ":"));
        // The session goes to the server as the login data, with no time or timestamp.
        Map<String, String> login = requests("login").get(0);
        assertTrue(new JSONObject(login.get("data")).has("sessionId"));
        assertFalse(login.containsKey("time") || login.containsKey("timestamp"));
    }

    @Test
    public void gpLogsInWithTheServersUserAndItsPayIsUnpaid() throws Exception {
        loginAndPay(27);
        assertEquals(JUHE_RESULT.GP_ERROR.code, (int) payCode);
        assertTrue(payMsg, payMsg.startsWith(JUHE_RESULT.GP_ERROR.msg + ":" + GPPayResult.UNPAID + " | msg:"));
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
        pay("6.5");
        assertEquals(JUHE_RESULT.JSON_EXCEPTION.code, (int) payCode);
    }

    /** LD asks the player's consent before init: refused, the activity ends and init never answers. */
    @Test
    public void ldConsentRefusedEndsTheActivityWithoutInit() {
        useChannel(24);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        JuheSDK.init(activity, initCallback());
        waitFor("LD's consent dialog", () -> dialog() != null);
        click(activity, "不同意");
        waitIdle(500);
        assertTrue(activity.isFinishing());
        assertNull(initResult);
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
            logoutResult = null;
            JuheSDK.logout();
            waitIdle(300);
            assertEquals("logout of " + channel, c[1], logoutResult);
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

    /** Logs in and pays 1 yuan on the channel: the game gets the server's user id and no success. */
    private void loginAndPay(int channel) throws Exception {
        start(channel);
        assertTrue(initResult, initResult.endsWith("success"));
        JSONObject user = login();
        assertEquals(serverUserId(requests("login").get(0)), user.getString("userId"));
        pay("1");
        assertNull(paySuccess);
        assertEquals("0", requests("createOrder").get(0).get("code"));
    }

    /** Chooses the channel as ConfigManager stores it and inits the SDK (agreeing to LD's consent). */
    private void start(int channel) {
        useChannel(channel);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        initResult = null;
        JuheSDK.init(activity, initCallback());
        if (channel == 24) {
            waitFor("LD's consent dialog", () -> dialog() != null);
            click(activity, "同意");
        }
        waitFor("init of " + channel, () -> initResult != null);
    }

    private IFlashCallback initCallback() {
        return new IFlashCallback() {
            @Override
            public void onSuccess(String message) {
                initResult = message;
            }

            @Override
            public void onFailed(int code, String msg) {
                initResult = code + " " + msg;
            }
        };
    }

    private JSONObject login() throws Exception {
        loginResult = null;
        JuheSDK.login(activity, new OnLoginCallback() {
            @Override
            public void onLoginSuccess(String result) {
                loginResult = result;
            }

            @Override
            public void onLoginFailed(int code, String msg) {
                loginResult = "login failed: " + code + " " + msg;
            }

            @Override
            public void onLogoutSuccess(String result) {
                logoutResult = result;
            }

            @Override
            public void onHaveNewMessages() {
            }
        });
        waitFor("login", () -> loginResult != null);
        return new JSONObject(loginResult);
    }

    private void pay(String amount) {
        paySuccess = null;
        payCode = null;
        PayInfo payInfo = new PayInfo();
        payInfo.setCpOrderId("cp" + System.nanoTime());
        payInfo.setAmount(amount);
        payInfo.setProductId("gem60");
        payInfo.setProductName("60钻石");
        payInfo.setServerId("1");
        payInfo.setServerName("测试服1");
        payInfo.setRoleId("1");
        payInfo.setRoleName("测试1");
        payInfo.setRoleLevel(10);
        payInfo.setExtraParam("");
        JuheSDK.pay(activity, payInfo, new IFlashCallback() {
            @Override
            public void onSuccess(String message) {
                paySuccess = message;
            }

            @Override
            public void onFailed(int code, String msg) {
                payCode = code;
                payMsg = msg;
            }
        });
        waitFor("the pay result", () -> payCode != null || paySuccess != null);
    }

    /** The user id the server keeps for the account of this login request, asked once more. */
    private String serverUserId(Map<String, String> login) throws Exception {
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

    /** The latest of these requests made on the channel, or null. */
    private static Map<String, String> of(int channel, List<Map<String, String>> requests) {
        Map<String, String> found = null;
        for (Map<String, String> r : requests) {
            if (String.valueOf(channel).equals(r.get("channel"))) found = r;
        }
        return found;
    }
}
