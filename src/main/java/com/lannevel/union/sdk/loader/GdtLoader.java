/*
 * Requests ads from the gdt native ad client for several formats and converts each result into the
 * union SDK's own ad types. Every method builds a NativeUnifiedAD for the slot's unit id with an
 * anonymous listener and starts the request with loadData, so results arrive later in the
 * callbacks. Banner, draw and splash failures go first to Loaders.handOn with the waterfall and
 * reach the listener only when that call returns false. The full-screen path reports both outcomes
 * to its request through Loaders.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.UnionAdRequest;
import com.lannevel.union.sdk.ad.UnionDrawVideoAdImpl;
import com.lannevel.union.sdk.waterfall.Waterfall;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * gdt: loads native ads for the slot's unit id. A failure goes to the waterfall, else to the
 * listener.
 */
public final class GdtLoader {

    /** banner */
    public static void loadBanner(UnionAdSlot slot, final UnionBannerAd.UnionBannerAdListener listener, final Waterfall wf,
                                  String placement, boolean preload) {
        // Banner requests ask for one ad with loadData(1), and onADLoaded wraps only the first
        // entry of the returned list.
        new NativeUnifiedAD(slot.getUnitId(), new NativeUnifiedAD.NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                listener.onLoad(new UnionBannerAd("gdt", ads.get(0)));
            }

            @Override
            public void onNoAD(AdError error) {
                // The tag given to the waterfall here is the fixed string "gdt", while draw and
                // splash pass their reason and placement arguments. A false return means the
                // waterfall did not take the error, so the listener gets it.
                if (!Loaders.handOn(wf, "gdt", error.getErrorCode(), error.getErrorMsg())) {
                    listener.onError(error.getErrorCode(), error.getErrorMsg());
                }
            }
        }).loadData(1);
    }

    /** draw video */
    public static void loadDrawVideo(final UnionAdSlot slot, final Waterfall wf, final UnionDrawVideoAd.UnionDrawVideoAdListener listener,
                                  final String reason, boolean preload) {
        // The number of ads requested comes from slot.getAdCount(), unlike the other formats here,
        // which ask for one.
        new NativeUnifiedAD(slot.getUnitId(), new NativeUnifiedAD.NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                List<UnionDrawVideoAd> drawAds = new ArrayList<>();
                // Each returned ad becomes its own draw item with its title and video duration, so
                // a request for three that returns two yields a two-element list.
                for (NativeUnifiedADData ad : ads) {
                    drawAds.add(new UnionDrawVideoAdImpl(ad, Loaders.info(slot, "gdt", ad.getTitle(), ad.getVideoDuration()), slot.getScene(), slot));
                }
                listener.onLoad(drawAds);
            }

            @Override
            public void onNoAD(AdError error) {
                if (!Loaders.handOn(wf, reason, error.getErrorCode(), error.getErrorMsg())) {
                    listener.onError(error.getErrorCode(), error.getErrorMsg());
                }
            }
        }).loadData(slot.getAdCount());
    }

    /** splash */
    public static void loadSplash(UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, final Waterfall wf,
                                  final String placement, long timeout, boolean isFirst) {
        new NativeUnifiedAD(slot.getUnitId(), new NativeUnifiedAD.NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                listener.onLoad(new UnionSplashAd("gdt", ads.get(0)));
            }

            @Override
            public void onNoAD(AdError error) {
                if (!Loaders.handOn(wf, placement, error.getErrorCode(), error.getErrorMsg())) {
                    listener.onError(error.getErrorCode(), error.getErrorMsg());
                }
            }
        }).loadData(1);
    }

    /** full-screen video */
    public static void loadFullScreenVideo(UnionAdSlot slot, final UnionAdRequest request) {
        // Full-screen video reuses the native client and wraps the first ad as a
        // UnionRewardVideoAd. No waterfall is consulted, so success and failure go straight to the
        // request.
        new NativeUnifiedAD(slot.getUnitId(), new NativeUnifiedAD.NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                Loaders.loaded(request, new UnionRewardVideoAd("gdt", ads.get(0)));
            }

            @Override
            public void onNoAD(AdError error) {
                Loaders.failed(request, "gdt", error.getErrorCode(), error.getErrorMsg());
            }
        }).loadData(1);
    }
}
