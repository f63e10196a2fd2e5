package com.norretia.juhesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.example.xiaomimodule.JuheTestBase;
import com.example.xiaomimodule.MainActivity;
import com.norretia.juhesdk.middle.channel.DefaultImp;
import com.norretia.juhesdk.middle.data.PayInfo;
import com.norretia.juhesdk.middle.manager.ConfigManager;
import com.norretia.juhesdk.middle.manager.LittleApiImp;
import com.norretia.juhesdk.sdk.IFlashCallback;
import com.norretia.juhesdk.sdk.JuheSDK;
import com.norretia.juhesdk.sdk.SDKLoader;
import com.norretia.juhesdk.utils.CommonUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import juheserver.JuheServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the jobs rest on: the sign, the stage, the channel lookup and the failure codes.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest extends JuheTestBase {

    /**
     * Inits ConfigManager on the new activity before returning it, so the sign, stage and pay
     * calls that follow run with that activity's config.
     */
    private Activity activity() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigManager.instance().init(a);
        return a;
    }

    /**
     * Keeps only the latest answer as one string, "ok MESSAGE" or "CODE MSG", so a test can
     * compare it whole.
     */
    private static class Result implements IFlashCallback {
        String text;

        @Override
        public void onSuccess(String message) {
            text = "ok " + message;
        }

        @Override
        public void onFailed(int code, String msg) {
            text = code + " " + msg;
        }
    }

    @Test
    public void signIsTheMd5OfTheSortedPairsWrappedInTheAppKey() throws Exception {
        activity();
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        // The sign entry itself is not part of the signed string: the pairs are sorted by name and
        // joined with no separators, giving key + "a1b2" + key.
        params.put("sign", "left out");
        String key = string("JUHE_APPKEY");
        byte[] md5 = MessageDigest.getInstance("MD5").digest((key + "a1b2" + key).getBytes());
        // "%032x" pads the digest to 32 lowercase hex digits, keeping any leading zeros that
        // BigInteger alone would drop.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), CommonUtils.instance().getSign(params));
    }

    @Test
    public void loginFailsWithTheServersRefusalOrWithoutAServer() {
        useChannel(0);
        // A wrong stored app key makes the server reject the sign with -1002; once JuheServer is
        // stopped, the same login fails with -1004 instead.
        app.getSharedPreferences("Juhe", 0).edit().putString("JUHE_APPKEY", "not-the-app-key").commit();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, "loginBtn");
        click(main, "登录");
        waitFor("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登录失败"));
        assertEquals("登录失败,code:-1002 | msg:签名错误", ShadowToast.getTextOfLatestToast());

        JuheServer.stop();
        click(main, "loginBtn");
        click(main, "登录");
        waitFor("no server", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登录失败,code:-1004"));
    }

    @Test
    public void payRefusedAtTheOrderEndsThereWithTheServersAnswer() {
        Activity a = activity();
        Result result = new Result();
        // init gets its own Result, so only the pay answer can land in result.
        JuheSDK.init(a, new Result());
        JuheSDK.pay(a, new PayInfo(), result);
        waitFor("the order refusal", () -> requests("createOrder").size() == 1);
        // The order request is recorded before the callback runs, so the test waits for the looper
        // to go idle before reading result.
        waitIdle(300);
        assertEquals("1002", requests("createOrder").get(0).get("code"));
        assertTrue(requests("pay").isEmpty());
        assertEquals("1002 token无效", result.text);
    }

    @Test
    public void stageIsSentOnlyWhenItRisesAndSurvivesARestart() throws Exception {
        Activity a = activity();
        // Trace: 200 is sent; 102 and the repeated 200 do not rise above it; after the reset and
        // re-init, 102 is still below the kept 200, so exactly one request, with stage 200.
        LittleApiImp.sdkStage(a, 200);
        LittleApiImp.sdkStage(a, 102);
        LittleApiImp.sdkStage(a, 200);
        resetSingletons();
        ConfigManager.instance().init(a);
        LittleApiImp.sdkStage(a, 102);
        waitIdle(300);
        assertEquals(1, requests("sdkStage").size());
        assertEquals("200", requests("sdkStage").get(0).get("stage"));
    }

    @Test
    public void unknownChannelFallsBackToEntry0() {
        // Channel 29 has no entry of its own, so both the config's class name and the loaded SDK
        // come from entry 0.
        useChannel(29);
        activity();
        assertEquals(DefaultImp.class.getName(), ConfigManager.instance().getChannelClassName());
        assertTrue(SDKLoader.instance().getSDK() instanceof DefaultImp);
    }

    @Test
    public void payWithoutAChannelClassFailsWith1007() {
        useChannel(2);
        Activity a = activity();
        Result result = new Result();
        JuheSDK.pay(a, new PayInfo(), result);
        assertEquals("-1007 支付失败", result.text);
    }

    @Test
    public void initWithoutNetworkFailsWith1000() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Result result = new Result();
        JuheSDK.init(a, result);
        assertEquals("-1000 初始化失败", result.text);
    }
}
