/*
 * Drives six channel implementations through JuheSDK under Robolectric and checks both the answers
 * the game receives and the requests the server records. Most tests begin with start, which resets
 * the singletons, selects a channel and calls JuheSDK.init, agreeing to the consent dialog only
 * when asked. They then go through login, pay and assertLogout, each of which blocks in waitFor
 * until an Answers object records a reply. Server effects are read through requests(name), one
 * recorded map per call. The later tests compare how each channel class maps vendor and server
 * refusals, exit and app-start work to the codes the game sees.
 */
package com.norretia.juhesdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;

import cn.nubia.nbgame.sdk.GameSdk;

import com.example.xiaomimodule.JuheTestBase;
import com.meizu.gamesdk.online.core.MzGameCenterPlatform;
import com.norretia.juhesdk.app.channel.ZhongChenApp;
import com.norretia.juhesdk.interfaces.IAppApi;
import com.norretia.juhesdk.middle.common.Constants;
import com.norretia.juhesdk.middle.common.JUHE_RESULT;
import com.norretia.juhesdk.middle.data.GameData;
import com.norretia.juhesdk.middle.manager.ConfigManager;
import com.norretia.juhesdk.sdk.IFlashCallback;
import com.norretia.juhesdk.sdk.JuheSDK;
import com.norretia.juhesdk.sdk.OnLoginCallback;
import com.norretia.juhesdk.sdk.SDKLoader;
import com.taptap.sdk.TapLoginHelper;
import com.yofi.sdk.YoFiSDK;


import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Channels 1 (YoFi), 8 (Meizu), 18 (Nubia), 20 (TapTap), 22 (YuMing) and 23 (ZhongChen) through
 * JuheSDK on their vendors' stand-ins and the server stand-in, then the rules their own code adds.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdGroupChannelsTest extends JuheTestBase {

    /** Whatever the SDK answers, kept for the assertions. */
    static class Answers implements IFlashCallback, OnLoginCallback {
        /**
         * Set by onSuccess, so it holds the message of a successful init or pay.
         */
        String ok;
        /**
         * Shared by onFailed and onLoginFailed, so a login refusal and a pay refusal land in the
         * same fields. It is boxed so that null can mean no failure has arrived yet.
         */
        Integer code;
        String msg;
        /**
         * The raw login result. Tests parse it as JSON for channelId, userId and accessToken.
         */
        String login;
        /**
         * Stays null until onLogoutSuccess runs. This separates a channel that says nothing on
         * logout (TapTap, null) from one that answers with an empty string (Meizu).
         */
        String logout;

        @Override
        public void onSuccess(String message) {
            ok = message;
        }

        @Override
        public void onFailed(int c, String m) {
            code = c;
            msg = m;
        }

        @Override
        public void onLoginSuccess(String result) {
            login = result;
        }

        @Override
        public void onLoginFailed(int c, String m) {
            code = c;
            msg = m;
        }

        @Override
        public void onLogoutSuccess(String result) {
            logout = result;
        }

        @Override
        public void onHaveNewMessages() {
        }

        /**
         * Leaves out logout on purpose, so a logout reply does not end a wait for a login or pay
         * answer. Any failure code counts as an answer.
         */
        boolean answered() {
            return ok != null || login != null || code != null;
        }
    }

    // ---- one test per channel: login through the server, pay unpaid, logout ----

    @Test
    public void yoFiSignsInThroughServerAndPayIsUnpaid() throws Exception {
        // Agreeing to consent lets the vendor init run before login. Without it, the YoFi family
        // refuses login with NETWORK_ERROR, as the refusal test shows.
        Activity a = start(1, true);
        Answers user = login(a);
        assertSignedInByServer(user, 1);
        Answers paid = pay(a, "6");
        // YoFi keeps the vendor's pay code as the code and joins it to YOFI_ERROR.msg with a
        // colon. TapTap, at 458, reports YOFI_ERROR.code instead.
        assertEquals(YoFiSDK.PAY_UNPAID, (int) paid.code);
        assertEquals(JUHE_RESULT.YOFI_ERROR.msg + ":" + YoFiSDK.PAY_UNPAID, paid.msg);
        assertOrderMadeWithLoginToken(user);
        assertLogout(user, "success");
    }

    @Test
    public void meizuSignsInThroughServerReportsRolesAndPayIsUnpaid() throws Exception {
        Activity a = start(8, false);
        Answers user = login(a);
        assertSignedInByServer(user, 8);
        Answers paid = pay(a, "6");
        assertEquals(MzGameCenterPlatform.PAY_UNPAID, (int) paid.code);
        assertOrderMadeWithLoginToken(user);
        // the Meizu order parameters go to the server as the order's extension
        JSONObject ext = new JSONObject(requests("createOrder").get(0).get("extension"));
        assertEquals(new JSONObject(user.login).getString("userId"), ext.getString("uid"));
        assertEquals("6", ext.getString("total_price"));
        assertEquals(string("MZAppId"), ext.getString("app_id"));

        String token = new JSONObject(user.login).getString("accessToken");
        // Submits one report per SUBMIT_TYPE value. The wait below covers only roleLevel;
        // createRole and roleLogin are read afterwards with get(0), which throws if they are
        // missing.
        for (Constants.SUBMIT_TYPE type : Constants.SUBMIT_TYPE.values()) {
            JuheSDK.submitGameData(role(), type.getValue());
        }
        waitFor("the role reports", () -> requests("roleLevel").size() == 1);
        for (String report : new String[]{"createRole", "roleLogin", "roleLevel"}) {
            assertEquals(token, requests(report).get(0).get("token"));
            assertEquals("0", requests(report).get(0).get("code"));
        }
        // Meizu answers the logout with an empty string, not null, so assertLogout's wait still
        // ends.
        assertLogout(user, "");
    }

    @Test
    public void nubiaInitsAtAppStartSignsInThroughServerAndPayIsCancelled() throws Exception {
        resetSingletons();
        SDKLoader.instance().getApp(18).initApp();
        waitFor("the vendor init", () -> "sdk初始化成功".equals(ShadowToast.getTextOfLatestToast()));
        Activity a = start(18, false);
        Answers user = login(a);
        assertSignedInByServer(user, 18);
        // the amount goes to the order with two decimals
        Answers paid = pay(a, "12.5");
        assertEquals(JUHE_RESULT.PAY_CANCEL.code, (int) paid.code);
        assertEquals(JUHE_RESULT.PAY_CANCEL.msg, paid.msg);
        assertOrderMadeWithLoginToken(user);
        assertEquals("12.50", new JSONObject(requests("createOrder").get(0).get("extension")).getString("amount"));
        // the same in a locale that writes a decimal comma
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            pay(a, "12.5");
        } finally {
            // Restoring in finally keeps a failed pay from leaving the whole test JVM in the
            // German locale.
            Locale.setDefault(locale);
        }
        // Index 1 is the second order, the one made under the German locale.
        assertEquals("12.50", new JSONObject(requests("createOrder").get(1).get("extension")).getString("amount"));
        // billing needs the Activity: given another Context, the pay fails
        paid = pay(app, "6");
        assertEquals(JUHE_RESULT.JSON_EXCEPTION.code, (int) paid.code);
        assertEquals(JUHE_RESULT.JSON_EXCEPTION.msg, paid.msg);
        assertLogout(user, "success");
    }

    @Test
    public void tapTapSignsInThroughServerAsChannel20AndPayIsUnpaid() throws Exception {
        Activity a = start(20, false);
        Answers user = login(a);
        assertSignedInByServer(user, 20);
        Answers paid = pay(a, "6");
        assertEquals(JUHE_RESULT.YOFI_ERROR.code, (int) paid.code);
        assertEquals(JUHE_RESULT.YOFI_ERROR.msg + ":" + YoFiSDK.PAY_UNPAID, paid.msg);
        assertOrderMadeWithLoginToken(user);
        // its logout tells the game nothing
        JuheSDK.logout();
        // No reply is expected, so there is nothing to wait for. A fixed idle period is given
        // before checking that logout stayed null.
        waitIdle(300);
        assertNull(user.logout);
    }

    @Test
    public void yuMingSignsInThroughServerAndPayIsUnpaid() throws Exception {
        Activity a = start(22, true);
        Answers user = login(a);
        assertSignedInByServer(user, 22);
        Answers paid = pay(a, "6");
        assertEquals(YoFiSDK.PAY_UNPAID, (int) paid.code);
        assertEquals(JUHE_RESULT.YOFI_ERROR.msg + ":" + YoFiSDK.PAY_UNPAID, paid.msg);
        assertOrderMadeWithLoginToken(user);
        assertLogout(user, "success");
    }

    @Test
    public void zhongChenStartsSignsInThroughServerAsChannel23AndPayIsUnpaid() throws Exception {
        resetSingletons();
        // The app object is taken before start so the same instance can then be checked for its
        // permission state after init and consent.
        IAppApi app23 = SDKLoader.instance().getApp(23);
        assertTrue(app23 instanceof ZhongChenApp);
        Activity a = start(23, true);
        assertTrue(app23.checkedPermission(a));
        Answers user = login(a);
        assertSignedInByServer(user, 23);
        Answers paid = pay(a, "6");
        assertEquals(YoFiSDK.PAY_UNPAID, (int) paid.code);
        assertEquals(JUHE_RESULT.YOFI_ERROR.msg + ":" + YoFiSDK.PAY_UNPAID, paid.msg);
        assertOrderMadeWithLoginToken(user);
        assertLogout(user, "success");
    }

    // ---- the channels' own rules ----

    @Test
    public void consentDialogGatesInitOnceAndCarriesAppAndChannel() throws Exception {
        // Channels 1, 22 and 23 share the consent-dialog behaviour checked here and in the next
        // test.
        for (int channel : new int[]{1, 22, 23}) {
            resetSingletons();
            useChannel(channel);
            Activity a = Robolectric.buildActivity(Activity.class).setup().get();
            Answers init = new Answers();
            JuheSDK.init(a, init);
            // Gives the dialog time to appear. Init must not answer until consent is given.
            waitIdle(100);
            assertNotNull("consent asked on " + channel, dialog());
            assertFalse(init.answered());
            // The dialog's WebView loads the privacy page with the app id and this channel. For
            // channel 22 the URL ends in "privacyPolicy.html?appId=" + JUHE_APPID +
            // "&channelId=22".
            String url = shadowOf((WebView) find(a, "juhewv")).getLastLoadedUrl();
            assertTrue(url, url.endsWith("privacyPolicy.html?appId=" + string("JUHE_APPID") + "&channelId=" + channel));
            click(a, "tv_agree");
            waitFor("init after consent on " + channel, () -> init.ok != null);
            assertEquals("success", init.ok);
            assertNull(dialog());

            // the next start skips the dialog
            resetSingletons();
            useChannel(channel);
            Activity again = Robolectric.buildActivity(Activity.class).setup().get();
            Answers second = new Answers();
            JuheSDK.init(again, second);
            waitFor("init without the dialog on " + channel, () -> second.ok != null);
            assertNull(dialog());
        }
    }

    @Test
    public void refusingConsentEndsTheGameUninitialisedAndAsksAgainNextStart() throws Exception {
        for (int channel : new int[]{1, 22, 23}) {
            resetSingletons();
            useChannel(channel);
            Activity a = Robolectric.buildActivity(Activity.class).setup().get();
            Answers init = new Answers();
            JuheSDK.init(a, init);
            waitIdle(100);
            // trapExit returns the captured exit status, or null when nothing exits. Refusing ends
            // the game with status 0.
            assertEquals(Integer.valueOf(0), trapExit(() -> click(a, "tv_noagree")));
            waitIdle(200);
            // Even after the exit, init never answers.
            assertFalse(init.answered());

            resetSingletons();
            useChannel(channel);
            JuheSDK.init(Robolectric.buildActivity(Activity.class).setup().get(), new Answers());
            waitIdle(100);
            assertNotNull("consent asked again on " + channel, dialog());
            // Dismissed so the next loop pass does not find this dialog still open.
            dialog().dismiss();
        }
    }

    @Test
    public void vendorLoginRefusalsMapToEachClassesCodes() throws Exception {
        // YoFi family, before consent (no vendor init): the vendor's code is dropped
        for (int channel : new int[]{1, 22, 23}) {
            // Without agreeing, the dialog stays open and the vendor is never initialised, so
            // login reaches the vendor before its init.
            Activity a = start(channel, false);
            Answers refused = login(a);
            assertEquals(JUHE_RESULT.NETWORK_ERROR.code, (int) refused.code);
            assertEquals(JUHE_RESULT.NETWORK_ERROR.msg, refused.msg);
            // The open consent dialog would otherwise carry over into the next channel's start.
            dialog().dismiss();
        }
        // Nubia without its app-start init: the vendor's code joins the message
        Answers nubia = login(start(18, false));
        assertEquals(JUHE_RESULT.NUBIA_ERROR.code, (int) nubia.code);
        assertEquals(JUHE_RESULT.NUBIA_ERROR.msg + ":" + GameSdk.NOT_READY, nubia.msg);
        // TapTap and Meizu, logging in without their init: the vendor's own code and message
        for (int channel : new int[]{20, 8}) {
            resetSingletons();
            useChannel(channel);
            // Only ConfigManager is initialised and login goes straight to the channel SDK.
            // JuheSDK.init is skipped, so TapTap and Meizu see no vendor init.
            Activity a = Robolectric.buildActivity(Activity.class).setup().get();
            ConfigManager.instance().init(a);
            Answers refused = new Answers();
            SDKLoader.instance().getSDK().login(a, refused);
            waitFor("the refusal on " + channel, refused::answered);
            assertEquals(channel == 20 ? TapLoginHelper.ERROR_NOT_INITIALIZED : MzGameCenterPlatform.LOGIN_NOT_INITIALIZED,
                    (int) refused.code);
            assertEquals("not initialized", refused.msg);
        }
        // None of these refusals produced a login request to the server.
        assertEquals(0, requests("login").size());
    }

    @Test
    public void serverRefusingAnOrderMapsToEachClassesCodes() throws Exception {
        // no login, so no token the server issued
        int[][] expected = {{1, JUHE_RESULT.NETWORK_ERROR.code}, {8, 1002}, {18, 1002},
                {20, JUHE_RESULT.NETWORK_ERROR.code}, {22, JUHE_RESULT.NETWORK_ERROR.code},
                {23, JUHE_RESULT.NETWORK_ERROR.code}};
        for (int[] e : expected) {
            Activity a = start(e[0], false);
            // Resetting first means the wait at 590 cannot be met by a toast left from the
            // previous channel.
            ShadowToast.reset();
            Answers refused = pay(a, "6");
            assertEquals("channel " + e[0], e[1], (int) refused.code);
            assertEquals("token无效", refused.msg);
            waitFor("the toast on " + e[0], () -> "token无效".equals(ShadowToast.getTextOfLatestToast()));
            // Only the YoFi family, started without consent, still has a dialog open here.
            if (dialog() != null) dialog().dismiss();
        }
    }

    @Test
    public void exitEndsTheGameWhereTheClassAsksTheVendor() throws Exception {
        // Meizu and Nubia end the game with status 0 on exit.
        for (int channel : new int[]{8, 18}) {
            start(channel, false);
            assertEquals("channel " + channel, Integer.valueOf(0), trapExit(JuheSDK::exitGame));
        }
        start(20, false);
        // For TapTap, the idle wait sits inside trapExit so that a delayed exit would still be
        // caught. null means the game was not ended.
        assertNull(trapExit(() -> {
            JuheSDK.exitGame();
            waitIdle(200);
        }));
    }

    @Test
    public void nubiaSwitchAccountLogsOutThenSignsInTheNewAccount() throws Exception {
        resetSingletons();
        // Nubia's app-start init is required before it will log in.
        SDKLoader.instance().getApp(18).initApp();
        Activity a = start(18, false);
        Answers user = login(a);
        String first = new JSONObject(user.login).getString("userId");
        // Cleared so the wait below ends only on the new account's login.
        user.login = null;
        JuheSDK.switchAccount(a);
        waitFor("the new account", () -> user.login != null);
        assertEquals("success", user.logout);
        // Index 1 is the login request that the switch produced.
        JSONObject sent = new JSONObject(requests("login").get(1).get("data"));
        // the new session is sent as a login's is: its sessionId and gameId
        assertEquals(GameSdk.getSessionId(), sent.getString("sessionId"));
        assertEquals(GameSdk.getLoginGameId(), sent.getString("gameId"));
        // The new account's user id is the one the server assigned to that request, and it differs
        // from the first account's.
        assertEquals(serverUserId(requests("login").get(1)), new JSONObject(user.login).getString("userId"));
        assertNotEquals(first, new JSONObject(user.login).getString("userId"));
    }

    @Test
    public void yuMingAppSetsUpPushAndSavesTheInstallationAtAppStart() throws Exception {
        resetSingletons();
        // The app-start init saves a LeanCloud installation to shared preferences and creates a
        // notification channel. Its id is YOFI_APPID and its name is app_name.
        SDKLoader.instance().getApp(22).initApp();
        SharedPreferences saved = app.getSharedPreferences("cn.leancloud.installation", 0);
        waitFor("the installation saved", () -> saved.getString("installationId", null) != null);
        assertEquals(string("TAPTAP_CLIENTID"), saved.getString("appId", null));
        assertEquals(string("Main_Class"), saved.getString("pushActivity", null));
        assertEquals(string("YOFI_APPID"), saved.getString("channelId", null));
        NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel(string("YOFI_APPID"));
        assertEquals(string("app_name"), channel.getName().toString());
    }

    // ---- helpers ----

    /** A new activity on the channel, through JuheSDK.init (agreeing to the consent dialog if asked). */
    private Activity start(int channel, boolean agree) throws Exception {
        // Every start begins from fresh singletons, so channels do not leak state into each other.
        resetSingletons();
        useChannel(channel);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Answers init = new Answers();
        JuheSDK.init(a, init);
        if (agree) {
            // The dialog may appear only after init's own steps run, so the test waits for it
            // before clicking.
            waitFor("the consent dialog", () -> dialog() != null);
            click(a, "tv_agree");
            waitFor("init", () -> init.ok != null);
        } else {
            // Without agreeing, a consent-gated channel leaves its dialog open and init
            // unanswered. Callers dismiss the dialog themselves.
            waitIdle(100);
        }
        return a;
    }

    /**
     * Returns after any answer, success or failure, so callers check login or code themselves.
     */
    private static Answers login(Activity a) {
        Answers cb = new Answers();
        JuheSDK.login(a, cb);
        waitFor("the login", cb::answered);
        return cb;
    }

    /**
     * Takes a plain Context so tests can pass the application instead of an Activity.
     */
    private static Answers pay(Context a, String amount) {
        Answers cb = new Answers();
        JuheSDK.pay(a, order(amount), cb);
        waitFor("the pay answer", cb::answered);
        return cb;
    }

    private static GameData role() {
        GameData d = new GameData();
        d.setRoleId("r1");
        d.setRoleName("hero");
        d.setRoleLevel(45);
        // Creation time is in whole seconds, not milliseconds.
        d.setRoleCreateTime(System.currentTimeMillis() / 1000);
        d.setServerId("1000001");
        d.setServerName("server 1");
        d.setBattlePoint(1000);
        d.setVipLevel(10);
        return d;
    }

    /** The login result carries the channel and the user id the server gives that account. */
    private void assertSignedInByServer(Answers user, int channel) throws Exception {
        assertNotNull("login failed: " + user.code + " " + user.msg, user.login);
        JSONObject result = new JSONObject(user.login);
        assertEquals(channel, result.getInt("channelId"));
        // Exactly one login reached the server, with code "0" meaning it was accepted.
        assertEquals(1, requests("login").size());
        assertEquals("0", requests("login").get(0).get("code"));
        // The channel id is sent as a string, for example "18".
        assertEquals(String.valueOf(channel), requests("login").get(0).get("channel"));
        assertEquals(serverUserId(requests("login").get(0)), result.getString("userId"));
    }

    private void assertOrderMadeWithLoginToken(Answers user) throws Exception {
        // Exactly one order was made, signed with the login's token.
        assertEquals(1, requests("createOrder").size());
        assertEquals(new JSONObject(user.login).getString("accessToken"), requests("createOrder").get(0).get("token"));
        assertEquals("0", requests("createOrder").get(0).get("code"));
    }

    private static void assertLogout(Answers user, String expected) {
        JuheSDK.logout();
        // Waits only until logout is non-null, so it suits channels that answer the logout. TapTap
        // is checked separately.
        waitFor("the logout", () -> user.logout != null);
        assertEquals(expected, user.logout);
    }
}
