/*
 * Loads banner, draw-feed, splash and full-screen video ads from the tt ad sdk for the slot's unit
 * id, and reports a finished download's package name. Each error callback first offers the failure
 * to the waterfall through Loaders.handOn or Loaders.failed, and tells the listener only when that
 * is declined. A success is wrapped as a union ad tagged "tt". Draw-feed ads also get an AdInfo
 * from Loaders.info, which reads the cpm, waterfall position and valid time already set on the
 * slot for this attempt.
 */
package com.lannevel.union.sdk.loader;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.ad.UnionAdRequest;
import com.lannevel.union.sdk.ad.UnionDrawVideoAdImpl;
import com.lannevel.union.sdk.waterfall.Waterfall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * tt: loads from Pangle for the slot's unit id. A failure goes to the waterfall, else to the
 * listener.
 */
public final class TtLoader {

    /** banner */
    public static void loadBanner(UnionAdSlot slot, final UnionBannerAd.UnionBannerAdListener listener, final Waterfall wf,
                                  String placement, boolean preload) {
        TTAdNative.loadBannerExpressAd(slot.getUnitId(), new TTAdNative.AdListener<TTNativeExpressAd>() {
            @Override
            public void onError(int code, String message) {
                // The waterfall is given "tt" as the failed name, so BannerWaterfall.loadNext
                // would switch to gdt, but BannerWaterfall's own loads pass a null wf, which sends
                // the error to the listener.
                if (!Loaders.handOn(wf, "tt", code, message)) {
                    listener.onError(code, message);
                }
            }

            @Override
            public void onLoad(TTNativeExpressAd ad) {
                listener.onLoad(new UnionBannerAd("tt", ad));
            }
        });
    }

    /** draw video */
    public static void loadDrawVideo(final UnionAdSlot slot, final Waterfall wf, final UnionDrawVideoAd.UnionDrawVideoAdListener listener,
                                  final String reason, boolean preload) {
        // slot.getAdCount() sets how many draw-feed ads one call asks for.
        TTAdNative.loadDrawFeedAd(slot.getUnitId(), slot.getAdCount(), new TTAdNative.AdListener<List<TTDrawFeedAd>>() {
            @Override
            public void onError(int code, String message) {
                // reason is the string DrawVideoWaterfall.loadNext received, so the next attempt
                // gets the same value.
                if (!Loaders.handOn(wf, reason, code, message)) {
                    listener.onError(code, message);
                }
            }

            @Override
            public void onLoad(List<TTDrawFeedAd> ads) {
                // Each tt ad becomes one draw ad, in the same order, so an empty list is delivered
                // to onLoad as an empty list.
                List<UnionDrawVideoAd> drawAds = new ArrayList<>();
                for (TTDrawFeedAd ad : ads) {
                    // getVideoDuration() is multiplied by 1000 and cast to int, so 15.5 becomes
                    // 15500 milliseconds. The fraction is dropped, not rounded.
                    drawAds.add(new UnionDrawVideoAdImpl(ad,
                            Loaders.info(slot, "tt", ad.getTitle(), (int) (ad.getVideoDuration() * 1000)), slot));
                }
                listener.onLoad(drawAds);
            }
        });
    }

    /** splash */
    public static void loadSplash(UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, final Waterfall wf,
                                  final String placement, long timeout, boolean isFirst) {
        TTAdNative.loadSplashAd(slot.getUnitId(), new TTAdNative.AdListener<TTSplashAd>() {
            @Override
            public void onError(int code, String message) {
                // The placement doubles as the next name for the waterfall's loadNext.
                if (!Loaders.handOn(wf, placement, code, message)) {
                    listener.onError(code, message);
                }
            }

            @Override
            public void onLoad(TTSplashAd ad) {
                listener.onLoad(new UnionSplashAd("tt", ad));
            }
        });
    }

    /** full-screen video */
    public static void loadFullScreenVideo(UnionAdSlot slot, final UnionAdRequest request) {
        TTAdNative.loadFullScreenVideoAd(slot.getUnitId(), new TTAdNative.AdListener<TTFullScreenVideoAd>() {
            @Override
            public void onError(int code, String message) {
                // When no waterfall takes the failure, failed calls the request's
                // fullScreenListener, if one is set.
                Loaders.failed(request, "tt", code, message);
            }

            @Override
            public void onLoad(TTFullScreenVideoAd ad) {
                Loaders.loaded(request, new UnionRewardVideoAd("tt", ad));
            }
        });
    }

    /** A tt download ad's app has finished downloading: reports which package to expect installed. */
    public static void reportDownloadedPackage(String packageName, AdInfo info) {
        Map<String, String> params = new HashMap<>();
        params.put("slot_id", String.valueOf(info.slotId));
        params.put("sdk", "tt");
        // A null package name is sent as an empty string. info must not be null, because its
        // slotId is read first.
        params.put("pkg", packageName == null ? "" : packageName);
        ReportHandler.onEvent("union_download_pkg", params);
    }
}
