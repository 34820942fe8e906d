/*
 * Runs a draw-video ad waterfall over an ordered list of sources. Each loadNext call takes the
 * head entry, copies its sort position, valid time and cpm onto the shared slot, and removes it
 * from the list. It then posts a load through the matching loader on the main thread, passing this
 * object along. isExhausted reports when no entry remains. loadDirect skips the list and loads one
 * named SDK straight away.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

public final class DrawVideoWaterfall implements Waterfall {
    UnionAdSlot slot;
    UnionDrawVideoAd.UnionDrawVideoAdListener listener;
    /**
     * Used as a queue and consumed from the head in place. The constructor keeps the caller's list
     * as given.
     */
    private List<AdSetting.Data.As.Wf.So> adList;
    boolean preload;
    private Handler handler;

    public DrawVideoWaterfall(UnionAdSlot slot, List<AdSetting.Data.As.Wf.So> adList, UnionDrawVideoAd.UnionDrawVideoAdListener listener) {
        this.slot = slot;
        this.listener = listener;
        this.adList = adList;
        // Always true here. Every waterfall load passes this value to its loader.
        this.preload = true;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void loadNext(final String reason) {
        if (slot != null && listener != null && adList != null && adList.size() != 0) {
            // Read before the removal below and captured for the posted task. The unit id is
            // applied to the slot only when that task runs.
            final String id = adList.get(0).getId();
            final String si = adList.get(0).getSi();
            slot.setWf_sort(adList.get(0).getPos() + "");
            slot.setWf_switch("1");
            slot.setValid_time(adList.get(0).getVt());
            slot.setCpm(adList.get(0).getCpm());
            // Advancing the head means each call tries the next source. For example, a three-entry
            // list becomes exhausted after three calls.
            adList.remove(0);
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    slot.setUnitId(si);
                    // An id other than "gdt", "tt" or "ks" starts no load and invokes no listener
                    // callback, yet the entry has already been consumed. The "ks" branch passes an
                    // empty reason instead of the caller's reason.
                    if ("gdt".equals(id)) {
                        //广点通SDK
                        com.lannevel.union.sdk.loader.GdtLoader.loadDrawVideo(slot, DrawVideoWaterfall.this, listener, reason, preload);
                    } else if ("tt".equals(id)) {
                        //穿山甲SDK
                        com.lannevel.union.sdk.loader.TtLoader.loadDrawVideo(slot, DrawVideoWaterfall.this, listener, reason, preload);
                    } else if ("ks".equals(id)) {
                        //快手SDK
                        com.lannevel.union.sdk.loader.KsLoader.loadDrawVideo(slot, DrawVideoWaterfall.this, listener, "", preload);
                    }
                }
            });
        }
    }

    @Override
    public final boolean handleError(int code, String message) {
        // Always reports the error as unhandled.
        return false;
    }

    @Override
    public final void onAdLoaded(Object ad) {
    }

    @Override
    public final boolean isExhausted(){
        // Also reports exhausted when slot or listener is null, because loadNext would do nothing
        // in that case.
        if (slot != null && listener != null && adList != null && adList.size() != 0) {
            return false;
        }
        return true;
    }
    @Override
    public final void start(String sdkName) {
    }

    @Override
    public final void loadDirect(String sdkName, String placement) {
        if (slot != null && listener != null) {
            // Any sdkName other than the two "__sdk__" values, null included, falls through to
            // "tt". These loads pass null where the waterfall path passes this object.
            if ("__sdk__gdt".equals(sdkName)) {
                //广点通SDK
                slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                // The unit id is looked up by slot id and SDK key. Only the gdt path also sets an
                // app id on the slot.
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
                com.lannevel.union.sdk.loader.GdtLoader.loadDrawVideo(slot, null, listener, "", true);
            } else if ("__sdk__ks".equals(sdkName)) {
                //快手SDK
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks"));
                com.lannevel.union.sdk.loader.KsLoader.loadDrawVideo(slot, null, listener, "", true);
            } else {
                //穿山甲SDK
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
                com.lannevel.union.sdk.loader.TtLoader.loadDrawVideo(slot, null, listener, placement, true);
            }
        }
    }

    @Override
    public final void Micrurgies(List<String> imagesUrl, UnionRewardVideoAd rewardVideoAd) {
    }

    @Override
    public final void Proganosaur() {
    }
}
