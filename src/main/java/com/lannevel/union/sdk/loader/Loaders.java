package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.ad.UnionAdRequest;
import com.lannevel.union.sdk.waterfall.Waterfall;

/**
 * The noah tier. The app has no noah sdk, so its load hands on to the next tier. Also holds what
 * every loader shares: handing a failure on, delivering a full-screen ad, the ad info.
 */
public final class Loaders {

    public static void loadNoahSplash(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener,
                                  Waterfall wf, String placement, long timeout, boolean isFirst) {
        if (!handOn(wf, placement, -1, "no noah sdk")) {
            listener.onError(-1, "no noah sdk");
        }
    }

    /**
     * Hands a failed load to the waterfall: true when it took it (a next tier is loading, or it
     * delivered the final error itself), false when the caller reports the error.
     */
    static boolean handOn(Waterfall wf, String next, int code, String message) {
        if (wf == null) {
            return false;
        }
        if (wf.handleError(code, message)) {
            return true;
        }
        if (wf.isExhausted()) {
            return false;
        }
        wf.loadNext(next);
        return true;
    }

    /** A full-screen ad goes through the request's waterfall, else straight to its reward listener. */
    static void loaded(UnionAdRequest request, UnionRewardVideoAd ad) {
        if (request.waterfall != null) {
            request.waterfall.onAdLoaded(ad);
        } else if (request.rewardListener != null) {
            request.rewardListener.onLoad(ad);
        }
    }

    static void failed(UnionAdRequest request, String sdk, int code, String message) {
        if (!handOn(request.waterfall, sdk, code, message) && request.fullScreenListener != null) {
            request.fullScreenListener.onError(code, message);
        }
    }

    static AdInfo info(UnionAdSlot slot, String source, String title, int durationMillis) {
        AdInfo info = new AdInfo();
        info.slotId = slot.getSlotId();
        info.source = source;
        info.title = title;
        info.durationMillis = durationMillis;
        info.cpm = slot.getCpm();
        info.wfSort = slot.getWf_sort();
        info.validTime = slot.getValid_time();
        return info;
    }
}
