package com.lannevel.union.sdk.O00000o0;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.ad.AdLoader;
import com.lannevel.union.sdk.Okehs.UnionAdRequest;
import com.lannevel.union.sdk.Proganosaur.Micrurgies_2;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;

/**
 * ssp: the app's own adx, loaded through AdLoader with the adx config. A failure goes to the
 * waterfall, else to the listener.
 */
public final class Undertenancy {

    /** splash */
    public static void Micrurgies(UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, final Micrurgies_2 wf,
                                  final String placement, long timeout, boolean isFirst) {
        AdLoader.loadSplashAd(slot, AdTool.getAdTool().getAdxManager().config, new LiquidSplashAd.SplashAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (!Thymus.handOn(wf, placement, code, msg)) {
                    listener.onError(code, msg);
                }
            }

            @Override
            public void onLoad(LiquidSplashAd ad) {
                listener.onLoad(new UnionSplashAd("ssp", ad));
            }
        }, timeout);
    }

    /** full-screen video */
    public static void Gadolinite(UnionAdSlot slot, final UnionAdRequest request) {
        AdLoader.loadRewardVideoAd(slot, AdTool.getAdTool().getAdxManager().config, new LiquidRewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Thymus.failed(request, "ssp", code, msg);
            }

            @Override
            public void onLoad(LiquidRewardVideoAd ad) {
                Thymus.loaded(request, new UnionRewardVideoAd("ssp", ad));
            }
        }, false);
    }
}
