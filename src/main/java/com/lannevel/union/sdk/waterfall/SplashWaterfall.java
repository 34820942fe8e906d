/*
 * Fills a shared slot from a server-sent splash waterfall and starts the matching network's splash
 * loader, passing this instance as the waterfall argument. isExhausted reports whether any tier is
 * left. loadDirect skips the list: it loads one named network and passes null as the waterfall.
 * timeout and isFirst come from the constructor and are forwarded with each loader call.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.loader.GdtLoader;
import com.lannevel.union.sdk.loader.KsLoader;
import com.lannevel.union.sdk.loader.Loaders;
import com.lannevel.union.sdk.loader.SmbLoader;
import com.lannevel.union.sdk.loader.SspLoader;
import com.lannevel.union.sdk.loader.TtLoader;

import java.util.List;

/**
 * Walks a splash waterfall. Each call to loadNext(String) consumes the head entry and requests
 * from that tier.
 */
public final class SplashWaterfall implements Waterfall {
    private Handler handler;
    UnionAdSlot adSlot;
    UnionSplashAd.UnionSplashAdListener listener;
    /**
     * Each entry carries a network id (getId), a unit id (getSi), a position, a valid time and a
     * cpm.
     */
    private List<AdSetting.Data.As.Wf.So> waterfall;
    /**
     * Set to true by the constructor and passed to every splash loader call in this class.
     */
    boolean isFirst;
    /**
     * Passed to every loader except KsLoader.loadSplash, which takes no timeout.
     */
    long timeout;

    public SplashWaterfall( UnionAdSlot adSlot, List<AdSetting.Data.As.Wf.So> waterfall, UnionSplashAd.UnionSplashAdListener listener, long timeout) {
        this.adSlot = adSlot;
        this.listener = listener;
        this.waterfall = waterfall;
        this.isFirst = true;
        this.timeout = timeout;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final boolean isExhausted() {
        // The exact opposite of the guard in loadNext, so true means loadNext would do nothing.
        return this.adSlot == null || this.listener == null || this.waterfall == null || this.waterfall.size() == 0;

    }


    @Override
    public final void Proganosaur() {
    }

    @Override
    public final void start(String sdkId) {
    }

    @Override
    public final boolean handleError(int code, String message) {
        return false;
    }

    @Override
    public final void loadNext(final String placement) {
        if (this.adSlot != null && this.listener != null && this.waterfall != null && this.waterfall.size() != 0) {
            // The head entry is read into finals, and the slot is filled, before the entry is
            // removed. The posted Runnable runs later, so reading waterfall.get(0) there would
            // give the following entry.
            final String sdk = this.waterfall.get(0).getId();
            final String unitId = this.waterfall.get(0).getSi();
            this.adSlot.setAdCount(1);
            // The position becomes a string; for example pos 3 gives "3".
            this.adSlot.setWf_sort("" + this.waterfall.get(0).getPos());
            this.adSlot.setWf_switch("1");
            this.adSlot.setValid_time(this.waterfall.get(0).getVt());
            this.adSlot.setCpm(this.waterfall.get(0).getCpm());
            this.waterfall.remove(0);
            if (this.handler == null) {
                this.handler = new Handler(Looper.getMainLooper());
            }

            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    // Here the unit id comes straight from the waterfall entry, not from the ad
                    // manager as in loadDirect.
                    adSlot.setUnitId(unitId);
                    // Ids here are bare names such as "gdt", unlike the "__sdk__" keys taken by
                    // loadDirect. An unknown id still uses up its entry, but nothing is loaded and
                    // no callback fires from this path.
                    if ("gdt".equals(sdk)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                        GdtLoader.loadSplash(adSlot,listener, SplashWaterfall.this, placement, timeout, isFirst);
                    } else if ("tt".equals(sdk)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                        TtLoader.loadSplash(adSlot, listener, SplashWaterfall.this, placement, timeout, isFirst);
                    } else if ("ks".equals(sdk)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                        KsLoader.loadSplash(adSlot, listener, SplashWaterfall.this, placement, isFirst);
                    } else if ("noah".equals(sdk)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                        Loaders.loadNoahSplash(adSlot, listener, SplashWaterfall.this, placement, timeout, isFirst);
                    } else if ("ssp".equals(sdk)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                        SspLoader.loadSplash(adSlot, listener, SplashWaterfall.this, placement, timeout, isFirst);
                    } else if ("smb".equals(sdk)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
                        SmbLoader.loadSplash(adSlot, listener, SplashWaterfall.this, placement, timeout, isFirst);
                    }

                }
            });
        }

    }

    @Override
    public final void onAdLoaded(Object ad) {
    }

    @Override
    public final void Micrurgies(List<String> result, UnionRewardVideoAd unionAd) {
    }
    @Override
    public final void loadDirect(String sdkName, String placement) {
        if (this.adSlot == null || this.listener == null) {
            return;

        }
        this.adSlot.setAdCount(1);
        // Only "__sdk__gdt" and "__sdk__ks" are matched; every other key loads tt, and no app id
        // is set for tt.
        if ("__sdk__gdt".equals(sdkName)) {
            this.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            this.adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gdt"));
                // null in place of this means the loader gets no waterfall to fall back on from
                // this path.
                GdtLoader.loadSplash(adSlot,listener, null, placement, timeout, isFirst);
        } else if ("__sdk__ks".equals(sdkName)) {
            this.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
            this.adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ks"));
            KsLoader.loadSplash(adSlot,listener, null, placement, isFirst);
        } else {
            this.adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt"));
            TtLoader.loadSplash(adSlot,listener, null, placement, timeout, isFirst);
        }
    }
}
