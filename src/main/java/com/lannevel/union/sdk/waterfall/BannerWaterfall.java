/*
 * Loads one banner ad from gdt or tt and, on failure, switches to the other network. loadNext
 * turns the failed network's name into the other network's "__sdk__" key and passes it to
 * loadDirect. loadDirect fills the shared slot's count, app id and unit id, then calls the
 * matching loader with the stored listener. The remaining interface methods do nothing here.
 */
package com.lannevel.union.sdk.waterfall;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.loader.GdtLoader;
import com.lannevel.union.sdk.loader.TtLoader;

import java.util.List;

public final class BannerWaterfall implements Waterfall {

    /**
     * Never reset, so once loadNext has run it stays true for this instance.
     */
    private boolean exhausted;

    private UnionAdSlot adSlot;

    private UnionBannerAd.UnionBannerAdListener listener;

    public BannerWaterfall(UnionAdSlot adSlot, UnionBannerAd.UnionBannerAdListener bannerListener) {
        this.adSlot = adSlot;
        this.listener = bannerListener;
    }

    @Override
    public final boolean isExhausted() {
        return this.exhausted;
    }


    @Override
    public final void Proganosaur() {
    }

    @Override
    public final void start(String sdkName) {
    }

    @Override
    public final boolean handleError(int code, String message) {
        return false;
    }

    @Override
    public final void loadNext(String failedSdk) {
        // Set before the switch, so isExhausted() reports true from the first failure on.
        this.exhausted = true;
        // 失败后切换到另一个 sdk
        String nextSdk;
        // Example: failedSdk "TT" or "tt" gives "__sdk__gdt"; any other value, null included,
        // gives "__sdk__tt".
        if ("tt".equalsIgnoreCase(failedSdk)) {
            nextSdk = "__sdk__gdt";
        } else {
            nextSdk = "__sdk__tt";
        }

        this.loadDirect(nextSdk, failedSdk);
    }

    @Override
    public final void onAdLoaded(Object ad) {
    }

    @Override
    public final void Micrurgies(List<String> result, UnionRewardVideoAd unionAd) {
    }

    @Override
    public final void loadDirect(String sdkName, String placement) {
        // Without a slot or listener nothing is loaded and no callback fires from this method.
        if (this.adSlot == null || this.listener == null) {
            return;
        }
        this.adSlot.setAdCount(1);
        // Only the exact key "__sdk__gdt" selects gdt; every other name, null included, loads tt,
        // for which no app id is set here.
        if ("__sdk__gdt".equals(sdkName)) {
            this.adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            // The unit id is looked up by slot id for the chosen network, so the same slot maps to
            // a different unit per network.
            this.adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gdt"));
            GdtLoader.loadBanner(adSlot, listener, null, "", false);
        } else {
            this.adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt"));
            TtLoader.loadBanner(adSlot, listener, null, placement, false);
        }
    }
}
