package com.norretia.juhesdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.example.xiaomimodule.JuheTestBase;
import com.norretia.juhesdk.middle.channel.GbImp;
import com.norretia.juhesdk.middle.common.Constants;
import com.norretia.juhesdk.middle.common.JUHE_RESULT;
import com.norretia.juhesdk.middle.data.GameData;
import com.norretia.juhesdk.sdk.JuheSDK;
import com.norretia.juhesdk.sdk.SDKLoader;

import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Channels 6 (AmigoPlayImp), 15 (BiliImp), 16 (G4399Imp), 19 (MumuImp), 21 (GbImp), 25 (NoxImp)
 * and 28 (XiaoqiImp) through JuheSDK, on their vendors' stand-ins and the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FourthGroupChannelsTest extends JuheTestBase {
    /** A new start on the channel, as ConfigManager keeps it, with the game's init answered. */
    private Activity begin(int channel) throws Exception {
        resetSingletons();
        answers.clear();
        useChannel(channel);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        if (channel == 15) activity.getPreferences(0).edit().putBoolean("bili", false).commit();
        JuheSDK.init(activity, callback("init"));
        assertTrue(awaitAnswer("init ").startsWith("init ok "));
        return activity;
    }

    /** Logs in through the vendor stand-in and the server; the login result's JSON. */
    private JSONObject login(Activity activity) throws Exception {
        JuheSDK.login(activity, loginCallback);
        String result = awaitAnswer("login ");
        assertTrue(result, result.startsWith("login ok "));
        return new JSONObject(result.substring("login ok ".length()));
    }

    /** Pays and returns the failure answer: "pay fail CODE MSG". */
    private String payUnpaid(Activity activity, String amount) {
        JuheSDK.pay(activity, order(amount), callback("pay"));
        String result = awaitAnswer("pay ");
        assertTrue(result, result.startsWith("pay fail "));
        return result;
    }

    /** The server's order named in a billing answer, checked against the login it was made with. */
    private void assertOrderOf(JSONObject login, String payAnswer) throws Exception {
        Matcher m = Pattern.compile("JH\\d+").matcher(payAnswer);
        assertTrue(payAnswer, m.find());
        Map<String, String> order = server.order(m.group());
        assertNotNull(payAnswer, order);
        assertEquals(login.getString("userId"), order.get("userId"));
        assertEquals(login.getString("accessToken"), order.get("token"));
    }

    /** Login, then an unpaid pay, ending in the class's failure code. */
    private String loginAndPay(int channel, int failureCode) throws Exception {
        Activity activity = begin(channel);
        JSONObject login = login(activity);
        assertEquals(channel, login.getInt("channelId"));
        assertEquals("0", requests("login").get(0).get("code"));
        String pay = payUnpaid(activity, "1");
        assertTrue(pay, pay.startsWith("pay fail " + failureCode + " "));
        assertOrderOf(login, pay);
        return pay;
    }

    @Test
    public void amigoLogsInAndItsPayIsUnpaid() throws Exception {
        String pay = loginAndPay(6, JUHE_RESULT.JINLI_ERROR.code);
        assertTrue(pay, pay.contains("not paid"));
        assertTrue(new JSONObject(requests("login").get(0).get("data")).has("amigoToken"));
    }

    @Test
    public void biliLogsInAndItsPayIsUnpaid() throws Exception {
        String pay = loginAndPay(15, JUHE_RESULT.BILI_ERROR.code);
        assertTrue(pay, pay.contains("6001 | errorMsg:order JH"));
    }

    @Test
    public void g4399LogsInAndItsPayIsUnpaid() throws Exception {
        String pay = loginAndPay(16, JUHE_RESULT.G4399_ERROR.code);
        assertTrue(pay, pay.contains(JUHE_RESULT.G4399_ERROR.msg + ":2 | msg:order JH"));
    }

    @Test
    public void mumuLogsInThroughItsHubActionAndItsPayIsUnpaid() throws Exception {
        // The HubAction hands the vendor's own failure code through.
        String pay = loginAndPay(19, 3);
        assertTrue(pay, pay.endsWith("(100 fen) unpaid"));
        assertTrue(new JSONObject(requests("login").get(0).get("data")).getString("uid").startsWith("mumu"));
    }

    @Test
    public void noxLogsInAndItsPayIsUnpaid() throws Exception {
        String pay = loginAndPay(25, JUHE_RESULT.NOX_ERROR.code);
        // the amount in yuan, times 100
        assertTrue(pay, pay.contains(JUHE_RESULT.NOX_ERROR.msg + ":1502 | msg:order JH") && pay.endsWith("(100) unpaid"));
    }

    @Test
    public void xiaoqiLogsInAndItsPayIsUnpaid() throws Exception {
        String pay = loginAndPay(28, JUHE_RESULT.XIAOQI_ERROR.code);
        // the price goes to billing with two decimals
        assertTrue(pay, pay.startsWith("pay fail " + JUHE_RESULT.XIAOQI_ERROR.code + " " + JUHE_RESULT.XIAOQI_ERROR.msg + ":order JH"));
        assertTrue(pay, pay.endsWith("(1.00) unpaid"));
    }

    /** GbImp names no vendor SDK: the game hands it the channel's token; its realPay is empty. */
    @Test
    public void gbLogsInWithTheGamesTokenAndItsOrderGoesNoFurther() throws Exception {
        Activity activity = begin(21);
        assertEquals("init ok init success", answer("init "));
        assertEquals(string("channel"), JuheSDK.getChannelId());

        // before a login the server refuses the order: its code and msg reach the game, with a toast
        JuheSDK.pay(activity, order("1"), callback("pay"));
        assertEquals("pay fail 1002 token无效", awaitAnswer("pay "));
        assertEquals("token无效", ShadowToast.getTextOfLatestToast());

        JuheSDK.login(activity, loginCallback);
        waitIdle(300);
        assertNull(answer("login "));
        // the server refuses an empty token: its msg reaches the game, with a toast
        ((GbImp) SDKLoader.instance().getSDK()).juHeLogin("");
        assertEquals("login fail " + JUHE_RESULT.SERVER_ERROR.code + " 缺少账号", awaitAnswer("login "));
        assertEquals("缺少账号", ShadowToast.getTextOfLatestToast());
        String token = UUID.randomUUID().toString();
        ((GbImp) SDKLoader.instance().getSDK()).juHeLogin(token);
        JSONObject login = new JSONObject(awaitAnswer("login ok ").substring("login ok ".length()));
        assertEquals(21, login.getInt("channelId"));
        assertEquals(token, new JSONObject(requests("login").get(1).get("data")).getString("accessToken"));

        answers.clear();
        JuheSDK.pay(activity, order("1"), callback("pay"));
        waitFor("the order", () -> requests("createOrder").size() == 2);
        waitIdle(300);
        assertEquals("0", requests("createOrder").get(1).get("code"));
        assertEquals(login.getString("accessToken"), requests("createOrder").get(1).get("token"));
        assertNull(answer("pay "));

        // with the activity kept, role reports reach the server
        JuheSDK.submitGameData(new GameData(), Constants.SUBMIT_TYPE.CREATE.getValue());
        waitFor("the report", () -> requests("createRole").size() == 1);
        assertEquals(login.getString("accessToken"), requests("createRole").get(0).get("token"));

        // the amount must be whole yuan
        assertEquals("pay fail " + JUHE_RESULT.JSON_EXCEPTION.code + " " + JUHE_RESULT.JSON_EXCEPTION.msg,
                payUnpaid(activity, "6.00"));
    }

    @Test
    public void biliAsksConsentOnceAndEndsTheGameOnRefusal() throws Exception {
        useChannel(15);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JuheSDK.init(activity, callback("init"));
        waitIdle(300);
        assertNull(answer("init "));
        assertNotNull(dialog());
        click(activity, "tv_agree");
        assertEquals("init ok success", awaitAnswer("init "));
        assertNull(dialog());
        assertFalse(activity.getPreferences(0).getBoolean("bili", true));

        // a second start skips the dialog
        resetSingletons();
        answers.clear();
        JuheSDK.init(activity, callback("init"));
        assertEquals("init ok success", awaitAnswer("init "));
        assertNull(dialog());

        // refusing on a first start ends the game
        resetSingletons();
        activity.getPreferences(0).edit().clear().commit();
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        JuheSDK.init(other, callback("init"));
        waitIdle(300);
        assertEquals(Integer.valueOf(0), trapExit(() -> click(other, "tv_noagree")));
        assertTrue(other.isFinishing());
    }

    @Test
    public void biliRoundsTheAmountToFen() throws Exception {
        Activity activity = begin(15);
        login(activity);
        payUnpaid(activity, "19.9");
        JSONObject extension = new JSONObject(requests("createOrder").get(0).get("extension"));
        assertEquals(1990, extension.getInt("total_fee"));
        assertEquals(19900, extension.getInt("game_money"));
    }

    @Test
    public void mumuRoundsTheAmountToFenAndItsServerRefusalReachesTheGame() throws Exception {
        Activity activity = begin(19);
        login(activity);
        assertTrue(payUnpaid(activity, "0.29").endsWith("(29 fen) unpaid"));

        // a new start: an order before any login is refused by the server
        activity = begin(19);
        assertEquals("pay fail " + JUHE_RESULT.NETWORK_ERROR.code + " token无效", payUnpaid(activity, "1"));
    }

    /** G4399 bills whole yuan, Nox whole yuan times 100: another amount fails. */
    @Test
    public void amountsTheBillingCannotTakeFail() throws Exception {
        for (int channel : new int[]{16, 25}) {
            Activity activity = begin(channel);
            login(activity);
            assertEquals("channel " + channel, "pay fail " + JUHE_RESULT.JSON_EXCEPTION.code + " " + JUHE_RESULT.JSON_EXCEPTION.msg, payUnpaid(activity, "6.50"));
        }
    }

    @Test
    public void logoutAnswersAsEachClassSays() throws Exception {
        // channel → what the game hears; Mumu's and Nox's own logout tell the game nothing
        Object[][] cases = {{6, "logout "}, {15, "logout success"}, {16, "logout success"},
                {28, "logout success"}, {19, null}, {25, null}};
        for (Object[] c : cases) {
            Activity activity = begin((Integer) c[0]);
            login(activity);
            JuheSDK.logout();
            waitIdle(300);
            assertEquals("channel " + c[0], c[1], answer("logout"));
        }
        Activity activity = begin(21);
        JuheSDK.login(activity, loginCallback);
        JuheSDK.logout();
        assertEquals("logout ", answer("logout"));
    }

    @Test
    public void g4399LogsInAgainWhileSignedInAndAfterALogout() throws Exception {
        Activity activity = begin(16);
        String first = login(activity).getString("userId");
        // still signed in: the same account, checked by the server once more
        answers.clear();
        assertEquals(first, login(activity).getString("userId"));
        assertEquals(2, requests("login").size());
        JuheSDK.logout();
        awaitAnswer("logout ");
        answers.clear();
        assertNotEquals(first, login(activity).getString("userId"));
    }

    @Test
    public void exitEndsTheGameAsEachClassSays() throws Exception {
        // The quit dialogs answer that the player quits.
        for (int channel : new int[]{6, 15, 16, 19, 28}) {
            Activity activity = begin(channel);
            assertEquals("channel " + channel, Integer.valueOf(0), trapExit(JuheSDK::exitGame));
            assertTrue("channel " + channel, activity.isFinishing());
        }
        // Nox's own dialog (status 0): the activity finishes, the process goes on
        Activity nox = begin(25);
        assertNull(trapExit(JuheSDK::exitGame));
        assertTrue(nox.isFinishing());
        // Gb has no exit
        Activity gb = begin(21);
        assertNull(trapExit(JuheSDK::exitGame));
        assertFalse(gb.isFinishing());
    }
}
