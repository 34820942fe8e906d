/*
 * Robolectric tests that run the draw, splash, full-screen backup and banner waterfalls. They
 * check, in order, the callbacks that the listener turns into strings in events, and what the
 * loads wrote into the shared slot. setUp seeds per-sdk app ids, a full-screen backup order and
 * slot 7's units before each test. Some callbacks are posted to the main looper, so tests call
 * idle before asserting.
 */
package com.lannevel.union.sdk.waterfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.AdConfig;
import com.lannevel.adx.sdk.base.AdUnitSlotConfig;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.lannevel.adx.stub.AdServer;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.UnionAdRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WaterfallsTest {
    final List<String> events = new ArrayList<>();
    final Listener listener = new Listener();
    final UnionAdSlot slot = new UnionAdSlot();

    @Before
    public void setUp() {
        // Maps each sdk name to its app id; the asserts expect these, e.g. g-app after a gdt load
        // and k-app after a ks one.
        SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication()).putString("liquid_ad_app_id_config",
                "[{sdk:gdt,id:g-app},{sdk:tt,id:t-app},{sdk:ks,id:k-app},{sdk:ssp,id:s-app}]");
        // Backup order per failed sdk: gdt falls back along gdt, ks, tt, and tt along ks alone.
        AdTool.getAdTool().getAdxManager().config = AdConfig.instance(
                "{data:{as:{fs_backup:{gdt:[__sdk__gdt,__sdk__ks,__sdk__tt],tt:[__sdk__ks]}}}}");
        // Slot 7 has a gdt unit with no kind and full-screen units for gdt and tt only, so ks
        // finds no full-screen unit.
        AdTool.getAdTool().getAdxManager().slotConfig = AdUnitSlotConfig.instance("{data:{units:["
                + "{slot_id:7,sdk:gdt,unit_id:g-unit},{slot_id:7,sdk:gdt,kind:fs,unit_id:g-fs},{slot_id:7,sdk:tt,kind:fs,unit_id:t-fs}]}}");
        slot.setSlotId(7);
    }

    @Test
    public void drawWaterfallTakesTiersInOrderThenReportsTheError() throws Exception {
        // The gdt tier has an empty si and fails; the ks tier loads, and its event shows source
        // ks, sort 2 and cpm 12.
        new DrawVideoWaterfall(slot, wf("{id:gdt,si:'',pos:1}", "{id:ks,si:k-unit,pos:2,vt:60000,cpm:'12'}"), listener).loadNext("r");
        idle();
        assertEquals(Arrays.asList("draw:ks:2:12"), events);
        assertEquals("k-unit", slot.getUnitId());
        assertEquals("1", slot.getWf_switch());
        assertEquals(60000, slot.getValid_time());

        // With no tiers, loadDirect picks app id g-app and the unit with no kind, g-unit, for the
        // named sdk.
        new DrawVideoWaterfall(slot, null, listener).loadDirect("__sdk__gdt", "");
        assertEquals("g-app", slot.getAppId());
        assertEquals("g-unit", slot.getUnitId());
        // After this single failing tier the list holds the gdt event, which still shows sort 2
        // and cpm 12 of the earlier ks tier, and then one error -1.
        new DrawVideoWaterfall(slot, wf("{id:tt,si:''}"), listener).loadNext("r");
        idle();
        assertEquals(Arrays.asList("draw:ks:2:12", "draw:gdt:2:12", "error:-1"), events);
    }

    @Test
    public void splashWaterfallHandsOnPastNoahSmbAndFailingTiers() throws Exception {
        // the ad server has a splash ad for slot 1002
        AdServer server = new AdServer(18321, new File("src/test/resources/adx/ad-inventory.json"));
        slot.setSlotId(1002);
        new SplashWaterfall(slot, wf("{id:noah,si:n}", "{id:smb,si:s}", "{id:gdt,si:''}", "{id:ssp,si:s-unit,pos:4}"), listener, 3000).loadNext("p");
        // The ssp answer is not there after one idle, so this runs the looper and sleeps 10 ms up
        // to 500 times, about 5 s, stopping at the first event.
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            idle();
            Thread.sleep(10);
        }
        server.stop();
        assertEquals(Arrays.asList("splash:ssp"), events);
        assertEquals("s-app", slot.getAppId());
        assertEquals("s-unit", slot.getUnitId());
        assertEquals("4", slot.getWf_sort());

        // The ks tier fails on its empty si and the noah tier after it gives no ad, so one error
        // -1 follows.
        new SplashWaterfall(slot, wf("{id:ks,si:''}", "{id:noah,si:n}"), listener, 3000).loadNext("p");
        idle();
        assertEquals(Arrays.asList("splash:ssp", "error:-1"), events);

        slot.setAppId("s-app");
        // loadDirect replaces the s-app set above with the app id of the named sdk, k-app.
        new SplashWaterfall(slot, null, listener, 3000).loadDirect("__sdk__ks", "p");
        assertEquals("k-app", slot.getAppId());
    }

    @Test
    public void fullScreenChainSkipsTheFailedSdkAndReportsTheFinalErrorOnce() {
        UnionAdRequest request = UnionAdRequest.create(true, listener, listener, null, "c");
        // gdt names the failed sdk, which picks the backup order from fs_backup.
        request.waterfall = new FullScreenBackupWaterfall(slot, request, "gdt");
        request.waterfall.loadNext("gdt");
        idle();
        // gdt, which just failed, is skipped; ks has no fs unit and fails; tt loads
        assertEquals(Arrays.asList("reward:tt"), events);
        assertEquals("ks", request.codeId);
        assertEquals("t-fs", slot.getUnitId());

        // The tt order holds only ks, which has no full-screen unit, so start ends in a single
        // error -1.
        request.waterfall = new FullScreenBackupWaterfall(slot, request, "tt");
        request.waterfall.start("");
        idle();
        assertEquals(Arrays.asList("reward:tt", "error:-1"), events);
    }

    @Test
    public void bannerSwitchesBetweenTtAndGdtOnce() {
        slot.setUnitId("");
        // With no unit id and no tt banner unit for slot 7, tt gives way to gdt, whose event is
        // already recorded when loadBanner returns, without idle.
        com.lannevel.union.sdk.loader.TtLoader.loadBanner(slot, listener, new BannerWaterfall(slot, listener), "", false);
        assertEquals(Arrays.asList("banner:gdt"), events);
        assertEquals("g-app", slot.getAppId());

        slot.setUnitId("");
        // Starting from gdt with a new waterfall, the expected outcome is one error -1 and no
        // second banner.
        com.lannevel.union.sdk.loader.GdtLoader.loadBanner(slot, listener, new BannerWaterfall(slot, listener), "", false);
        assertEquals(Arrays.asList("banner:gdt", "error:-1"), events);
    }

    @Test
    public void createGivesEachRequestItsOwnCounters() {
        UnionAdRequest a = UnionAdRequest.create(true, listener, listener, null, "c");
        UnionAdRequest b = UnionAdRequest.create(false, null, null, null, null);
        assertEquals(Arrays.asList(true, listener, listener, "c", 1, 0, 0),
                Arrays.asList(a.enabled, a.rewardListener, a.fullScreenListener, a.codeId, a.adCount, a.rewardState.get(), a.fullScreenState.get()));
        assertNotSame(a.rewardState, b.rewardState);
        assertNotSame(a.rewardState, a.fullScreenState);
    }

    /**
     * Parses each string with org.json, which accepts the unquoted keys and single quotes used
     * here, into one waterfall tier, keeping the given order.
     */
    static List<AdSetting.Data.As.Wf.So> wf(String... entries) throws Exception {
        List<AdSetting.Data.As.Wf.So> list = new ArrayList<>();
        for (String entry : entries) {
            list.add(AdSetting.Data.As.Wf.So.fromJson(new JSONObject(entry)));
        }
        return list;
    }

    /**
     * Runs the main looper's due tasks, so callbacks posted by the loads reach the listener before
     * the asserts.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One object serves as every ad listener; onError is shared by all kinds and records only the
     * code, so an error entry does not say which kind failed.
     */
    class Listener implements UnionDrawVideoAd.UnionDrawVideoAdListener, UnionSplashAd.UnionSplashAdListener,
            UnionBannerAd.UnionBannerAdListener, UnionRewardVideoAd.UnionRewardVideoAdListener,
            UnionFullScreenVideoAd.UnionFullScreenVideoAdListener {
        @Override
        public void onLoad(List<UnionDrawVideoAd> ads) {
            events.add("draw:" + ads.get(0).getSource() + ":" + ads.get(0).getWfSort() + ":" + ads.get(0).getCpm());
        }

        @Override
        public void onLoad(UnionSplashAd ad) {
            events.add("splash:" + ad.getSource());
        }

        @Override
        public void onLoad(UnionBannerAd ad) {
            events.add("banner:" + ad.getSource());
        }

        @Override
        public void onLoad(UnionRewardVideoAd ad) {
            events.add("reward:" + ad.getSource());
        }

        @Override
        public void onError(int code, String message) {
            events.add("error:" + code);
        }
    }
}
