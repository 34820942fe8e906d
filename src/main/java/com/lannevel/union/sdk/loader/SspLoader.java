/*
 * Loads splash and full-screen video ads from the adx through AdLoader, passing the adx manager's
 * config, and wraps each result as a union ad tagged "ssp". A splash failure is first offered to
 * the waterfall by Loaders.handOn, with the placement as the next name, and reaches the listener
 * only when handOn declines. Full-screen results go through Loaders.failed and Loaders.loaded, so
 * the request's waterfall or listeners decide who hears them.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.ad.AdLoader;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.UnionAdRequest;
import com.lannevel.union.sdk.waterfall.Waterfall;

/**
 * ssp: the app's own adx, loaded through AdLoader with the adx config. A failure goes to the
 * waterfall, else to the listener.
 */
public final class SspLoader {

    /** splash */
    public static void loadSplash(UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, final Waterfall wf,
                                  final String placement, long timeout, boolean isFirst) {
        // The timeout is passed to AdLoader unchanged.
        AdLoader.loadSplashAd(slot, AdTool.getAdTool().getAdxManager().config, new LiquidSplashAd.SplashAdListener() {
            @Override
            public void onError(int code, String msg) {
                // handOn returns false when wf is null, or when the waterfall neither handled the
                // error nor has anything left, so a load with no waterfall reports straight to the
                // listener.
                if (!Loaders.handOn(wf, placement, code, msg)) {
                    listener.onError(code, msg);
                }
            }

            @Override
            public void onLoad(LiquidSplashAd ad) {
                // A splash success does not touch the waterfall and goes straight to the listener.
                listener.onLoad(new UnionSplashAd("ssp", ad));
            }
        }, timeout);
    }

    /** full-screen video */
    public static void loadFullScreenVideo(UnionAdSlot slot, final UnionAdRequest request) {
        AdLoader.loadRewardVideoAd(slot, AdTool.getAdTool().getAdxManager().config, new LiquidRewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // "ssp" is the failed name that failed hands to the waterfall's loadNext.
                Loaders.failed(request, "ssp", code, msg);
            }

            @Override
            public void onLoad(LiquidRewardVideoAd ad) {
                Loaders.loaded(request, new UnionRewardVideoAd("ssp", ad));
            }
        }, false);
    }
}
