/*
 * Tests UnionDrawVideoAdImpl, which puts several kinds of draw-video ad (TTDrawFeedAd,
 * TTNativeExpressAd, KsDrawAd, NativeUnifiedADData and the adx DrawVideoAd) behind one view and
 * listener API. setUp starts an AdServer on a free port with a one-bid inventory for slot 7 and
 * points AdTool's config and ctest URLs at it. wire attaches one Rec to all three listener hooks,
 * and the tests assert on its ordered event list and on the last view it saw rendered. Time-driven
 * behaviour such as countdowns and slide-in animations is stepped on Robolectric's paused main
 * looper, while reports are polled from the server.
 */
package com.lannevel.union.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.base.AdConfig;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.stub.AdServer;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnionDrawVideoAdImplTest {
    private AdServer server;
    private Activity activity;
    private final UnionAdSlot slot = new UnionAdSlot();
    private final AdInfo info = new AdInfo();
    private final Rec rec = new Rec();

    @Before
    public void setUp() throws Exception {
        int port;
        // Binding port 0 finds a free port. The socket is closed before AdServer binds the same
        // port, which is then built into every URL below.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        File inventory = File.createTempFile("inventory", ".json");
        // The inventory holds one adx bid for slot 7 whose 15-second video URL points back at this
        // server's media path. The preload test loads this bid.
        Files.write(inventory.toPath(), ("{\"ads\":{\"7\":{\"code\":0,\"bid\":[{\"id\":\"b1\",\"adSystem\":\"adx\","
                + "\"admnative\":{\"title\":\"adx ad\",\"assets\":[{\"videoUrl\":\"http://127.0.0.1:" + port
                + "/media/v.mp4\",\"duration\":15}]}}]}}}").getBytes());
        server = new AdServer(port, inventory);
        Bundle settings = new Bundle();
        settings.putString("adx_config_url", "http://127.0.0.1:" + port + "/");
        settings.putString("adx_ctest_url", "http://127.0.0.1:" + port + "/");
        // AdTool takes its config and ctest URLs from this bundle, so both point at the local
        // server.
        AdTool.init(RuntimeEnvironment.getApplication(), settings);
        // A fully set-up activity hosts the ad views; show() makes a view its content.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The slot and the ad info both use id 7, the only key in the inventory and the slot_id
        // that awaitReport expects.
        slot.setSlotId(7);
        info.slotId = 7;
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing the config stops one test's AdConfig from reaching the next.
        AdTool.getAdTool().getAdxManager().config = null;
    }

    @Test
    public void ttDrawAdShowsClicksAndPlaysThenReports() throws Exception {
        // In scene 2 the info container shows at once and the countdown text is hidden.
        slot.setScene(2);
        UnionDrawVideoAdImpl ad = wire(new UnionDrawVideoAdImpl(new TTDrawFeedAd("tt-unit"), info, slot));
        View view = ad.getDrawView();
        assertSame(view, rec.rendered);
        assertEquals(View.VISIBLE, view.findViewById(R.id.adInfoContainer).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.ad_video_time).getVisibility());
        assertEquals("tt-unit", text(view, R.id.ad_title));
        assertEquals("查看详情", text(view, R.id.ad_action));
        // Showing the view, clicking the action area and running 15 s of looper time should give
        // the full event order up to complete. Show, click and complete are then each reported for
        // slot 7.
        show(view);
        view.findViewById(R.id.layoutAction).performClick();
        idle(15000);
        assertEquals(Arrays.asList("render", "show", "load", "start", "click", "complete"), rec.events);
        awaitReport("union_ad_show");
        awaitReport("union_ad_click");
        awaitReport("union_video_complete");
    }

    @Test
    public void sceneOneCountsDownUntilReleased() {
        slot.setScene(1);
        // With a 15000 ms duration, 2 s of looper time leaves the countdown at 13s. After release,
        // 3 s more leave it unchanged, getDrawView returns null and clicks are no longer passed
        // on.
        info.durationMillis = 15000;
        UnionDrawVideoAdImpl ad = wire(new UnionDrawVideoAdImpl(new TTDrawFeedAd("tt-unit"), info, slot));
        View view = ad.getDrawView();
        TextView time = view.findViewById(R.id.ad_video_time);
        assertEquals(View.VISIBLE, time.getVisibility());
        assertEquals(activity.getString(R.string.ad_draw_reward_desc), text(view, R.id.tv_ad_desc));
        show(view);
        idle(2000);
        assertEquals("13s", time.getText().toString());
        ad.release();
        idle(3000);
        assertEquals("13s", time.getText().toString());
        assertNull(ad.getDrawView());
        view.findViewById(R.id.layoutAction).performClick();
        assertFalse(rec.events.contains("click"));
    }

    @Test
    public void sceneOneCountdownGoesOnAfterAPause() {
        slot.setScene(1);
        info.durationMillis = 15000;
        View view = wire(new UnionDrawVideoAdImpl(new TTDrawFeedAd("tt-unit"), info, slot)).getDrawView();
        TextView time = view.findViewById(R.id.ad_video_time);
        show(view);
        idle(2000);
        // Replacing the content detaches the ad view, which pauses the video and holds the
        // countdown at 13s. Showing the view again resumes it, and 2 more seconds bring it to 11s.
        activity.setContentView(new View(activity));
        idle(3000);
        assertEquals("13s", time.getText().toString());
        show(view);
        idle(2000);
        assertEquals(Arrays.asList("render", "show", "load", "start", "pause", "resume"), rec.events);
        assertEquals("11s", time.getText().toString());
    }

    @Test
    public void gdtDrawAdFromTheWaterfallCountsDownInSceneOne() throws Exception {
        slot.setScene(1);
        // A one-entry waterfall whose source has id gdt and unit gdt-unit. The loaded ads reach
        // the listener once the looper has run.
        List<AdSetting.Data.As.Wf.So> wf = new ArrayList<>(Arrays.asList(AdSetting.Data.As.Wf.So.fromJson(new JSONObject("{id:gdt,si:gdt-unit}"))));
        List<UnionDrawVideoAd> ads = new ArrayList<>();
        new com.lannevel.union.sdk.waterfall.DrawVideoWaterfall(slot, wf, new UnionDrawVideoAd.UnionDrawVideoAdListener() {
            public void onLoad(List<UnionDrawVideoAd> loaded) { ads.addAll(loaded); }
            public void onError(int code, String msg) { }
        }).loadNext("r");
        idle(0);
        // The ad from the waterfall is cast to UnionDrawVideoAdImpl and, in scene 1, counts down
        // the same way as the TT ad.
        View view = wire((UnionDrawVideoAdImpl) ads.get(0)).getDrawView();
        TextView time = view.findViewById(R.id.ad_video_time);
        assertEquals(View.VISIBLE, time.getVisibility());
        show(view);
        idle(2000);
        assertEquals("13s", time.getText().toString());
    }

    @Test
    public void sceneThreeSlidesTheInfoInAfterTheShow() {
        // Scene 3 keeps the info container hidden at first. It is still hidden 3 s after the show
        // and visible by 3.6 s.
        slot.setScene(3);
        View view = wire(new UnionDrawVideoAdImpl(new TTDrawFeedAd("tt-unit"), info, slot)).getDrawView();
        View container = view.findViewById(R.id.adInfoContainer);
        assertEquals(View.GONE, container.getVisibility());
        show(view);
        idle(3000);
        assertEquals(View.GONE, container.getVisibility());
        idle(600);
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    public void downloadTitleAsksThenDownloads() throws Exception {
        slot.setScene(2);
        TTDrawFeedAd tt = new TTDrawFeedAd("tt-unit");
        // interactionType 4 switches the action label to its download text and makes a title click
        // open a confirmation dialog first.
        tt.interactionType = 4;
        View view = wire(new UnionDrawVideoAdImpl(tt, info, slot)).getDrawView();
        assertEquals("立即下载", text(view, R.id.ad_action));
        show(view);
        view.findViewById(R.id.layoutTitle).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming the dialog gives title4, click and download in that order, counted from the
        // title event, and reports download start and finish.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Arrays.asList("title4", "click", "download"), rec.events.subList(rec.events.indexOf("title4"), rec.events.size()));
        awaitReport("union_download_start");
        awaitReport("union_download_finish");
    }

    @Test
    public void detailCardSceneRendersTheDetailAnimation() {
        // No scene is set here. The action button shows the given button text followed by " >".
        TTDrawFeedAd tt = new TTDrawFeedAd("tt-unit");
        tt.buttonText = "查看详情";
        UnionDrawVideoAdImpl ad = wire(new UnionDrawVideoAdImpl(tt, info, slot));
        View view = ad.getDrawView();
        assertEquals("查看详情 >", text(view, R.id.btn_video_ad_action));
        show(view);
        // Calling render again after the show starts the detail animation. The button hides; by
        // 5.5 s the card is visible with its inner layout at translationX -1000; by 8.5 s the
        // button is back.
        ad.render();
        View card = view.findViewById(R.id.rl_ad_detail_card);
        View button = view.findViewById(R.id.btn_video_ad_action);
        assertEquals(View.GONE, button.getVisibility());
        idle(5500);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(-1000f, view.findViewById(R.id.ll_ad_detail).getTranslationX(), 0);
        idle(3000);
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void releaseDuringTheDetailAnimationStopsIt() {
        UnionDrawVideoAdImpl ad = wire(new UnionDrawVideoAdImpl(new TTDrawFeedAd("tt-unit"), info, slot));
        View view = ad.getDrawView();
        show(view);
        ad.render();
        // Releasing right after render stops the animation, so the button is still hidden after 6
        // s.
        ad.release();
        idle(6000);
        assertEquals(View.GONE, view.findViewById(R.id.btn_video_ad_action).getVisibility());
    }

    @Test
    public void adxRenderFailureReachesTheCaller() {
        // An adx DrawVideoAd whose render fails at once. Only wiring happens before the check, so
        // setting the listeners is enough for the failure to reach Rec as a single fail event.
        LiquidDrawVideoAd failing = new com.lannevel.adx.sdk.ad.DrawVideoAd(new AdItem.Bid()) {
            LiquidDrawVideoAd.InteractionListener listener;

            @Override
            public void setInteractionListener(LiquidDrawVideoAd.InteractionListener listener) {
                this.listener = listener;
            }

            @Override
            public void render() {
                listener.onRenderFail(null, "no video", 1);
            }
        };
        wire(new UnionDrawVideoAdImpl(failing, info, slot));
        assertEquals(Arrays.asList("fail"), rec.events);
    }

    @Test
    public void ttExpressAdRendersThroughItsSdkView() {
        // For the express ad the SDK's own view is the draw view, and a click on it is passed on
        // as click.
        UnionDrawVideoAdImpl ad = wire(new UnionDrawVideoAdImpl(new TTNativeExpressAd("ex-unit"), info, slot));
        View view = ad.getDrawView();
        assertSame(view, rec.rendered);
        show(view);
        view.performClick();
        assertEquals(Arrays.asList("render", "show", "load", "start", "click"), rec.events);
    }

    @Test
    public void ksAdRendersThroughItsSdkView() {
        // The KS ad also renders through its own view, but its event order has no load between
        // show and start.
        UnionDrawVideoAdImpl ad = wire(new UnionDrawVideoAdImpl(new KsDrawAd("ks-unit"), info, 2, slot));
        View view = ad.getDrawView();
        assertSame(view, rec.rendered);
        show(view);
        view.performClick();
        assertEquals(Arrays.asList("render", "show", "start", "click"), rec.events);
    }

    @Test
    public void gdtAppAdBindsItsContainerAndMediaView() {
        // An ad with app info shows the install label, and its MediaView has exactly one child
        // after binding.
        NativeUnifiedADData gdt = new NativeUnifiedADData("gdt-unit");
        gdt.appMiitInfo = new NativeUnifiedADAppMiitInfo("app");
        View view = wire(new UnionDrawVideoAdImpl(gdt, info, 2, slot)).getDrawView();
        assertSame(view, rec.rendered);
        assertEquals(1, ((MediaView) view.findViewById(R.id.video_layout)).getChildCount());
        show(view);
        view.findViewById(R.id.layoutAction).performClick();
        assertEquals(Arrays.asList("render", "show", "load", "start", "click"), rec.events);
        assertEquals("安装", text(view, R.id.ad_action));
    }

    @Test
    public void showPreloadsTheNextAdxAdWhichRenders() throws Exception {
        // A minimal config is set before the show, which then preloads the next ad for slot 7 into
        // DrawAdPreloader.
        AdTool.getAdTool().getAdxManager().config = AdConfig.instance("{\"data\":{\"as\":{}}}");
        show(wire(new UnionDrawVideoAdImpl(new TTNativeExpressAd("ex-unit"), info, slot)).getDrawView());
        List<UnionDrawVideoAd> ads = null;
        // Polls every 50 ms, up to 100 times, idling the looper each time so main-thread steps of
        // the load can run. remove takes the list out of the preloader so it is used only once.
        for (int i = 0; i < 100 && ads == null; i++) {
            Thread.sleep(50);
            idle(0);
            ads = DrawAdPreloader.getInstance().drawAds.remove(7L);
        }
        UnionDrawVideoAd adx = ads.get(0);
        assertEquals("adx", adx.getSource());
        assertEquals("adx ad", adx.getTitle());
        Rec adxRec = new Rec();
        adx.setInteractionListener(adxRec);
        // The preloaded adx ad reports a successful render with its draw view as soon as a
        // listener is set.
        assertSame(adx.getDrawView(), adxRec.rendered);
    }

    /**
     * Attaches the single Rec to all three listener hooks. The adx failure test shows that
     * rendering can already happen during this wiring.
     */
    private UnionDrawVideoAdImpl wire(UnionDrawVideoAdImpl ad) {
        ad.setVideoListener(rec);
        ad.setCustomItemClickListener(rec);
        ad.setInteractionListener(rec);
        return ad;
    }

    /**
     * Setting the content attaches the view, and idling runs the main-looper tasks this triggers,
     * such as the show callback.
     */
    private void show(View view) {
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the paused main looper's clock by millis and runs every task due within that time;
     * 0 runs only tasks that are already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Waits up to about 5 s for the first event with this name, then checks that it carries
     * slot_id 7.
     */
    private void awaitReport(String event) throws InterruptedException {
        for (int i = 0; i < 100 && server.events(event).isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(event, "7", server.events(event).get(0).get("slot_id"));
    }

    /**
     * Records each callback as a short word, with title clicks followed by their type, e.g.
     * title4. Progress updates are ignored. rendered keeps the view from the last successful
     * render.
     */
    static class Rec implements UnionDrawVideoAd.InteractionListener, UnionDrawVideoAd.VideoListener,
            UnionDrawVideoAd.CustomItemClickListener {
        final List<String> events = new ArrayList<>();
        View rendered;

        public void onAdClick(View view, int type) { events.add("click"); }
        public void onAdShow(View view, int type) { events.add("show"); }
        public void onRenderSuccess(View view, float width, float height) {
            events.add("render");
            rendered = view;
        }
        public void onRenderFail(View view, String msg, int code) { events.add("fail"); }
        public void onVideoLoad() { events.add("load"); }
        public void onVideoError(int errorCode, int extraCode) { events.add("error"); }
        public void onVideoAdStartPlay() { events.add("start"); }
        public void onVideoAdPaused() { events.add("pause"); }
        public void onVideoAdContinuePlay() { events.add("resume"); }
        public void onProgressUpdate(long current, long duration) { }
        public void onVideoAdComplete() { events.add("complete"); }
        public void onDownload() { events.add("download"); }
        public void onCancel() { events.add("cancel"); }
        public void onTitleClick(int type) { events.add("title" + type); }
    }
}
