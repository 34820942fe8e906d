/*
 * Boots the app under Robolectric with local ad and register servers and prints, rather than
 * asserts, what each step returns. The steps are the install info after start, the ad config, feed
 * ads for one slot, one app's control flag, a WeChat login reply and the security core's recorded
 * calls. Each asynchronous step writes its answer into a shared array slot and is awaited by
 * polling.
 */
package com.exercisehardskillup.cjydl;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.bdinstall.BDInstall;
import com.bytedance.bdinstall.stub.RegisterServer;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.AppControlListener;
import com.lannevel.adx.sdk.ConfigBackListener;
import com.lannevel.adx.sdk.LiquidAdSlot;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.adx.sdk.ad.AdLoader;
import com.lannevel.adx.stub.AdServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.volcengine.mobsecBiz.matrix.a_2;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app under Robolectric as its host would: the stand-in servers run, App boots (and the install SDK
 * registers the device), the adx SDK is
 * asked for its config, an ad and an app's control, and WeChat answers a login to the reply screen.
 * Prints what came back. Run: mvn test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    private static AdServer adServer;
    private static RegisterServer registerServer;

    @BeforeClass
    public static void startServers() throws Exception {
        // The servers start before the application is created, so requests the app makes while
        // booting find them listening.
        adServer = new AdServer(18321, new File("src/test/resources/adx/ad-inventory.json"));
        registerServer = new RegisterServer(18322);
    }

    @AfterClass
    public static void stopServers() {
        adServer.stop();
        registerServer.stop();
    }

    /**
     * Polls up to 500 rounds of 10 ms, about five seconds. Each round first runs the main looper's
     * pending work, so callbacks posted there fire. On timeout it returns silently, and the late
     * result then prints as null.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void print(String what, Object result) {
        System.out.println("[launch] " + what + ": " + result);
    }

    @Test
    public void launch() throws Exception {
        // Waits until the install SDK holds a device id, which means the start's register request
        // has been answered.
        await(() -> BDInstall.getInstallInfo() != null && BDInstall.getInstallInfo().getDeviceId() != null);
        // The null guard lets a timed-out start print null instead of throwing.
        print("install info after the start", BDInstall.getInstallInfo() == null ? null : BDInstall.getInstallInfo().toJson());

        // One slot per asynchronous answer, in order config, feed ads and app control; callbacks
        // fill them and await checks them.
        Object[] got = new Object[3];
        AdLoader.requestConfig(new ConfigBackListener() {
            public void onSuccess(long min, long max) {
                got[0] = "onSuccess(" + min + ", " + max + ")";
            }

            public void onFailed() {
                got[0] = "onFailed()";
            }
        });
        await(() -> got[0] != null);
        print("adx config", got[0]);

        LiquidAdSlot slot = new LiquidAdSlot();
        slot.setSlotId(1001);
        // Passes the config that the previous request stored on the adx manager.
        AdLoader.loadFeedAd(slot, AdTool.getAdTool().getAdxManager().config, new LiquidFeedAd.FeedAdListener() {
            public void onError(int code, String msg) {
                got[1] = "onError(" + code + ", " + msg + ")";
            }

            public void onLoad(List<LiquidFeedAd> ads) {
                StringBuilder titles = new StringBuilder();
                for (LiquidFeedAd ad : ads) {
                    titles.append(ad.getTitle()).append("; ");
                }
                got[1] = "onLoad: " + titles;
            }
        });
        // The feed load and the app-control request run at the same time, and one await then waits
        // for both answers.
        AdLoader.requestAppControl("com.example.news", new AppControlListener() {
            public void onSuccess(boolean isActive) {
                got[2] = "onSuccess(" + isActive + ")";
            }

            public void onFailed() {
                got[2] = "onFailed()";
            }
        });
        await(() -> got[1] != null && got[2] != null);
        print("adx feed ads for slot 1001", got[1]);
        print("adx app control of com.example.news", got[2]);

        // Registers the wx_login receiver before the reply arrives, so any code the reply screen
        // broadcasts is collected in this list.
        List<String> codes = WXEntryActivityTest.loginCodes();
        SendAuth.Resp login = new SendAuth.Resp();
        login.errCode = BaseResp.ErrCode.ERR_OK;
        login.code = "launch-code";
        Class<com.cybefen.brtsp.wxapi.WXEntryActivity> screen = com.cybefen.brtsp.wxapi.WXEntryActivity.class;
        // Builds the reply screen from the intent WeChat would send and runs it through setup;
        // whether it ends up finishing is printed.
        boolean finished = Robolectric.buildActivity(screen, WXEntryActivityTest.weChatReply(screen, login))
                .setup().get().isFinishing();
        print("WeChat login reply", "wx_login codes " + codes + ", page finished " + finished);
        // Prints what the core's recorded field collected during the run.
        print("security core events", a_2.recorded);
    }
}
