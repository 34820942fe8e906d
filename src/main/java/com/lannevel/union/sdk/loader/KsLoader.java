/*
 * Requests draw, splash and full-screen video ads through KsLoadManager for the slot's unit id and
 * wraps each loaded ad in the matching union SDK type. Each call is asynchronous, and the
 * AdListener's onLoad or onError fires later. Draw and splash errors are first passed to
 * Loaders.handOn with the waterfall and reach the listener only if that returns false. Full-screen
 * results go to the request through Loaders.loaded or Loaders.failed.
 */
package com.lannevel.union.sdk.loader;

import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.UnionAdRequest;
import com.lannevel.union.sdk.ad.UnionDrawVideoAdImpl;
import com.lannevel.union.sdk.waterfall.Waterfall;

import java.util.ArrayList;
import java.util.List;

/**
 * ks: loads from Kuaishou for the slot's unit id. A failure goes to the waterfall, else to the
 * listener.
 */
public final class KsLoader {

    /** draw video */
    public static void loadDrawVideo(final UnionAdSlot slot, final Waterfall wf, final UnionDrawVideoAd.UnionDrawVideoAdListener listener,
                                  final String reason, boolean preload) {
        KsLoadManager.loadDrawAd(slot.getUnitId(), new KsLoadManager.AdListener<KsDrawAd>() {
            @Override
            public void onError(int code, String message) {
                // The reason argument is the tag given to the waterfall. A false return leaves the
                // error unhandled there, so the code and message go to the listener unchanged.
                if (!Loaders.handOn(wf, reason, code, message)) {
                    listener.onError(code, message);
                }
            }

            @Override
            public void onLoad(KsDrawAd ad) {
                List<UnionDrawVideoAd> drawAds = new ArrayList<>();
                // The listener still receives a list, here always holding one item. Its info
                // carries a null title and a zero duration because neither is read from the ad.
                drawAds.add(new UnionDrawVideoAdImpl(ad, Loaders.info(slot, "ks", null, 0), slot.getScene(), slot));
                listener.onLoad(drawAds);
            }
        });
    }

    /** splash */
    public static void loadSplash(UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, final Waterfall wf,
                                  final String placement, boolean isFirst) {
        KsLoadManager.loadSplashScreenAd(slot.getUnitId(), new KsLoadManager.AdListener<KsSplashScreenAd>() {
            @Override
            public void onError(int code, String message) {
                if (!Loaders.handOn(wf, placement, code, message)) {
                    listener.onError(code, message);
                }
            }

            @Override
            public void onLoad(KsSplashScreenAd ad) {
                listener.onLoad(new UnionSplashAd("ks", ad));
            }
        });
    }

    /** full-screen video */
    public static void loadFullScreenVideo(UnionAdSlot slot, final UnionAdRequest request) {
        // Full-screen video is delivered as a UnionRewardVideoAd tagged "ks", with no waterfall
        // fallback on failure.
        KsLoadManager.loadFullScreenVideoAd(slot.getUnitId(), new KsLoadManager.AdListener<KsFullScreenVideoAd>() {
            @Override
            public void onError(int code, String message) {
                Loaders.failed(request, "ks", code, message);
            }

            @Override
            public void onLoad(KsFullScreenVideoAd ad) {
                Loaders.loaded(request, new UnionRewardVideoAd("ks", ad));
            }
        });
    }
}
