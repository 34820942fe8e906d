/*
 * Drives each AdLoader job against a local ad server on port 18321 that serves one of several
 * inventory files. The jobs covered are the app config, the slot config, app control, feed,
 * splash, draw and reward ads, the reward screen and install tracking. Each test gets a fresh
 * server and a cleared adx holder, and the placeholder switch is reset afterwards, so no state
 * carries between tests. Answers arrive through callbacks run on the main looper, so await idles
 * that looper until a condition holds. Got records whichever callback fired, and server-side
 * checks read the events and requests the server recorded.
 */
package com.lannevel.adx.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.exercisehardskillup.cjydl.R;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.AppControlListener;
import com.lannevel.adx.sdk.ConfigBackListener;
import com.lannevel.adx.sdk.LiquidAdSlot;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.ad.video.RewardVideoActivity;
import com.lannevel.adx.sdk.ad.video.RewardVideoLandscapeActivity;
import com.lannevel.adx.sdk.base.AdConfig;
import com.lannevel.adx.sdk.base.AdxManager;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.stub.AdServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The adx jobs through AdLoader against the ad server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    private AdServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        start("ad-inventory.json");
        // Clears the config and slot config left by an earlier test, so tests that wait for them
        // to become non-null only see their own request.
        AdxManager.getInstance().config = null;
        AdxManager.getInstance().slotConfig = null;
    }

    @After
    public void tearDown() {
        server.stop();
        // Restores the placeholder fallback that noFillGivesThePlaceholderOrAnError switches off.
        AdLoader.useTtFallback = true;
    }

    private void start(String inventory) throws Exception {
        // Stops the running server before binding a new one on the same port, which lets a test
        // switch inventory partway through.
        if (server != null) {
            server.stop();
        }
        server = new AdServer(18321, new File("src/test/resources/adx/" + inventory));
    }

    /**
     * Same polling as in Launch, about five seconds of 500 rounds of 10 ms, but it fails the test
     * if the condition still does not hold at the end.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static LiquidAdSlot slot(long slotId) {
        LiquidAdSlot slot = new LiquidAdSlot();
        slot.setSlotId(slotId);
        return slot;
    }

    /** Takes what a listener gets: the ads, the error code, or true/false for success/failure. */
    private static class Got implements LiquidFeedAd.FeedAdListener, LiquidSplashAd.SplashAdListener,
            LiquidRewardVideoAd.RewardVideoAdListener, ConfigBackListener, AppControlListener {
        /**
         * Null until a callback fires, so awaiting result != null waits for any outcome. Error
         * codes are stored boxed as Integer, which is what assertions compare against.
         */
        Object result;

        public void onError(int code, String msg) {
            result = code;
        }

        public void onLoad(List<LiquidFeedAd> ads) {
            result = ads;
        }

        public void onLoad(LiquidSplashAd ad) {
            result = ad;
        }

        public void onLoad(LiquidRewardVideoAd ad) {
            result = ad;
        }

        public void onSuccess(long min, long max) {
            // The two numbers are kept as a List of Long, matching the Arrays.asList(100L, 200L)
            // the tests compare with.
            result = Arrays.asList(min, max);
        }

        public void onSuccess(boolean isActive) {
            result = isActive;
        }

        public void onFailed() {
            // onFailed and onSuccess(false) both leave false, so a false result alone does not
            // tell which callback fired.
            result = false;
        }
    }

    /**
     * Loads a reward ad with a default AdConfig and a false last argument, then waits for any
     * outcome.
     */
    private Got loadReward(LiquidAdSlot slot) throws InterruptedException {
        Got got = new Got();
        AdLoader.loadRewardVideoAd(slot, new AdConfig(), got, false);
        await(() -> got.result != null);
        return got;
    }

    @Test
    public void configIsDecryptedAndFillsTheHolder() throws Exception {
        Got got = new Got();
        AdLoader.requestConfig(got);
        await(() -> got.result != null);
        // The default inventory answers with 100 and 200.
        assertEquals(Arrays.asList(100L, 200L), got.result);
        AdxManager holder = AdTool.getAdTool().getAdxManager();
        // The config also fills the holder: slot 1003's first waterfall entry has si gdt-draw-1,
        // and AdConfig then returns 1110001 as the media id for gdt.
        assertEquals("gdt-draw-1", holder.getWfSoList(1003).get(0).getSi());
        assertEquals("1110001", AdConfig.getMediaId(app, "gdt"));
    }

    @Test
    public void plainConfigWithoutSlotListFails() throws Exception {
        // The bare inventory answers without a slot list, so the request fails and the holder's
        // config stays null.
        start("ad-inventory-bare.json");
        Got got = new Got();
        AdLoader.requestConfig(got);
        await(() -> got.result != null);
        assertEquals(false, got.result);
        assertNull(AdxManager.getInstance().config);
    }

    @Test
    public void emptyFullScreenBackupsReadAsNone() throws Exception {
        start("ad-inventory-no-backup.json");
        Got got = new Got();
        AdLoader.requestConfig(got);
        await(() -> got.result != null);
        assertEquals(Arrays.asList(100L, 200L), got.result);
        // Empty full-screen backups still count as success and leave fsBackup as an empty
        // collection, not null.
        assertTrue(AdxManager.getInstance().config.fsBackup.isEmpty());
    }

    @Test
    public void slotConfigIsDecryptedIntoTheHolder() throws Exception {
        // The call returns nothing, so the test waits for the holder's slot config to appear and
        // then reads slot 1004's unit id for tt and fs.
        AdLoader.requestAdSlotConfig();
        await(() -> AdxManager.getInstance().slotConfig != null);
        assertEquals("tt-fs-1", AdxManager.getInstance().getAdUnitId(1004, "tt", "fs"));
    }

    @Test
    public void slotConfigWithoutDataStops() throws Exception {
        start("ad-inventory-bare.json");
        AdLoader.requestAdSlotConfig();
        // The bare inventory leads to two ad_slot_config events; the second carries status 3, and
        // the holder's slot config stays null.
        await(() -> server.events("ad_slot_config").size() == 2);
        assertEquals("3", server.events("ad_slot_config").get(1).get("status"));
        assertNull(AdxManager.getInstance().slotConfig);
    }

    @Test
    public void appControlAnswersOrFails() throws Exception {
        Got got = new Got();
        AdLoader.requestAppControl("com.example.news", got);
        await(() -> got.result != null);
        assertEquals(true, got.result);
        // The server is swapped mid-test: the same package gets true from the default inventory,
        // then false from the bare and no-backup inventories.
        start("ad-inventory-bare.json");
        Got noData = new Got();
        AdLoader.requestAppControl("com.example.news", noData);
        await(() -> noData.result != null);
        assertEquals(false, noData.result);
        start("ad-inventory-no-backup.json");
        Got failed = new Got();
        AdLoader.requestAppControl("com.example.news", failed);
        await(() -> failed.result != null);
        assertEquals(false, failed.result);
    }

    @Test
    public void feedAdsAreMadeFromTheBids() throws Exception {
        Got got = new Got();
        AdLoader.loadFeedAd(slot(1001), new AdConfig(), got);
        await(() -> got.result != null);
        List<LiquidFeedAd> ads = (List<LiquidFeedAd>) got.result;
        assertEquals("Feed two", ads.get(1).getTitle());
        // Fill reports may arrive after onLoad, so the test waits for the server to record two of
        // them.
        await(() -> server.events("fill").size() == 2);
    }

    @Test
    public void noFillGivesThePlaceholderOrAnError() throws Exception {
        Got got = new Got();
        AdLoader.loadFeedAd(slot(1005), new AdConfig(), got);
        await(() -> got.result != null);
        // Slot 1005 gets no bid; with useTtFallback on, the loader returns one placeholder ad with
        // ad system __sdk__tt instead of an error.
        assertEquals("__sdk__tt", ((List<LiquidFeedAd>) got.result).get(0).getAdSystem());
        // With the fallback off, the same empty answer becomes error 60008, and slot 9999 fails
        // with the HTTP status 404.
        AdLoader.useTtFallback = false;
        Got error = new Got();
        AdLoader.loadFeedAd(slot(1005), new AdConfig(), error);
        await(() -> error.result != null);
        assertEquals(60008, error.result);
        Got httpError = new Got();
        AdLoader.loadFeedAd(slot(9999), new AdConfig(), httpError);
        await(() -> httpError.result != null);
        assertEquals(404, httpError.result);
        // The three loads leave three error events on the server, and the last one carries code
        // 60007.
        await(() -> server.events("error").size() == 3);
        assertEquals("60007", server.events("error").get(2).get("code"));
    }

    @Test
    public void splashAdIsMadeFromTheBidOrIsAnError() throws Exception {
        Got got = new Got();
        // Slot 1002's bid becomes a splash ad titled Splash, while slot 1008 yields error 60008
        // even though the placeholder fallback is on.
        AdLoader.loadSplashAd(slot(1002), new AdConfig(), got, 3000);
        await(() -> got.result != null);
        assertEquals("Splash", ((LiquidSplashAd) got.result).getTitle());
        Got bare = new Got();
        AdLoader.loadSplashAd(slot(1008), new AdConfig(), bare, 3000);
        await(() -> bare.result != null);
        assertEquals(60008, bare.result);
    }

    @Test
    public void drawAdDownloadsItsVideoAndAsksForTheWaterfall() throws Exception {
        // Requests the config first with no listener and waits for the holder to fill, since the
        // draw load below is checked for iswf=1.
        AdLoader.requestConfig(null);
        await(() -> AdxManager.getInstance().config != null);
        // A one-element array lets the anonymous listener store its result; onError is ignored, so
        // a failure shows only as an await timeout.
        final List<LiquidDrawVideoAd>[] ads = new List[1];
        AdLoader.loadDrawVideoAd(slot(1003), new AdConfig(), new LiquidDrawVideoAd.DrawVideoAdListener() {
            public void onError(int code, String msg) {
            }

            public void onLoad(List<LiquidDrawVideoAd> list) {
                ads[0] = list;
            }
        });
        await(() -> ads[0] != null);
        assertEquals(15.0, ads[0].get(0).getDuration(), 0);
        File dir = new File(app.getCacheDir(), "video_cache");
        // The video lands in cacheDir/video_cache under the hex of the URL string's hashCode; the
        // download may finish after onLoad, hence the await.
        await(() -> dir.list() != null && Arrays.asList(dir.list()).contains(Integer.toHexString("http://127.0.0.1:18321/media/clip.mp4".hashCode())));
        // Checks the first recorded /ad/promotion request; get throws if none was made.
        assertEquals("1", server.requests.stream().filter(r -> r.get("path").equals("/ad/promotion")).findFirst().get().get("iswf"));
    }

    @Test
    public void drawAnswerThatIsNotJsonGivesThePlaceholder() throws Exception {
        final List<LiquidDrawVideoAd>[] ads = new List[1];
        AdLoader.loadDrawVideoAd(slot(1009), new AdConfig(), new LiquidDrawVideoAd.DrawVideoAdListener() {
            public void onError(int code, String msg) {
            }

            public void onLoad(List<LiquidDrawVideoAd> list) {
                ads[0] = list;
            }
        });
        await(() -> ads[0] != null);
        // Slot 1009's answer is not JSON, and the loader still answers with the placeholder rather
        // than an error.
        assertEquals("__sdk__tt", ads[0].get(0).getAdSystem());
    }

    @Test
    public void rewardAdIsCachedAndItsVideoPreloaded() throws Exception {
        // Slot 1007's ad is kept in AdLoader's cache under its uuid, and its video preload shows
        // up as a request marked from=preload; takeRewardAd returns the same instance.
        RewardVideoAd ad = (RewardVideoAd) loadReward(slot(1007)).result;
        await(() -> server.requests.stream().anyMatch(r -> "preload".equals(r.get("from"))));
        assertSame(ad, AdLoader.takeRewardAd(ad.getUuid()));
    }

    @Test
    public void rewardAdIsCachedThroughTheProviderWhenMultiProcess() throws Exception {
        // Turns on adx_multi_process in the manifest meta-data and re-inits AdTool with it, so the
        // reward cache goes through the provider.
        Bundle settings = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
        settings.putBoolean("adx_multi_process", true);
        AdTool.init(app, settings);
        RewardVideoAd ad = (RewardVideoAd) loadReward(slot(1004)).result;
        assertEquals(Arrays.asList("__sdk__tt"), ad.adxBackupList);
        // This path compares the bid id rather than the instance, and slot 1004's ad carries the
        // single backup __sdk__tt.
        assertEquals("r1", AdLoader.takeRewardAd(ad.getUuid()).bid.getId());
    }

    @Test
    public void rewardBidWithoutVideoIsAnError() throws Exception {
        // Slot 1006 has a bid without a video, which ends in error 60009.
        assertEquals(60009, loadReward(slot(1006)).result);
    }

    @Test
    public void rewardScreenPlaysTheCachedAd() throws Exception {
        RewardVideoAd ad = (RewardVideoAd) loadReward(slot(1004)).result;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen is started from host; Robolectric only records the intent, which is then used
        // to build the screen by hand.
        ad.showRewardVideoAd(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Slot 1004 with default orientation and force settings opens the landscape screen.
        assertEquals(RewardVideoLandscapeActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(RewardVideoLandscapeActivity.class, intent).setup().get();
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.reward_close).getVisibility());
        // Once the screen has shown it, the ad is no longer in the cache.
        assertNull(AdLoader.takeRewardAd(ad.getUuid()));
    }

    @Test
    public void slotOrientationAndForceChooseTheRewardScreen() throws Exception {
        LiquidAdSlot slot = slot(1004);
        // Orientation 1 with force set opens RewardVideoActivity instead, and the force flag
        // travels as the ad_is_force extra.
        slot.setOrientation(1);
        slot.setIs_force(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ((RewardVideoAd) loadReward(slot).result).showRewardVideoAd(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(RewardVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("ad_is_force", false));
    }

    @Test
    public void installedBidIsTrackedAndTheAppLaunchedUnlessSilent() throws Exception {
        // Registers a launcher activity for com.example.game, so the package's main screen can be
        // resolved and started.
        ComponentName main = new ComponentName("com.example.game", "com.example.game.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        // Two bids parsed from inline JSON, the second marked silence true.
        JSONObject answer = new JSONObject("{\"code\":0,\"bid\":[{\"id\":\"i1\"},{\"id\":\"i2\",\"silence\":true}]}");
        List<AdItem.Bid> bids = AdItem.fromJson(answer).getBid();
        AdLoader.putPendingInstallBid("com.example.game", bids.get(0));
        // A package with a pending install bid is handled, and its launcher activity is started.
        assertTrue(AdLoader.handleInstalled(app, "com.example.game"));
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
        AdLoader.putPendingDownloadBid("com.example.game", bids.get(1));
        // The silent bid, handled through the download path, starts no activity.
        AdLoader.handleDownloadInstalled(app, "com.example.game", false);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Both paths report an installed event, and the second one carries type 1.
        await(() -> server.events("installed").size() == 2);
        assertEquals("1", server.events("installed").get(1).get("type"));
    }
}
