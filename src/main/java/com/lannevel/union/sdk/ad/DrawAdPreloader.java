/*
 * Fills a per-slot map of ready draw ads through one shared instance. preloadDrawAdWf uses the
 * slot's waterfall when it has one and an adx request otherwise. Both paths end in one listener
 * that appends each loaded batch to the slot's list. Load errors are dropped. UnionDrawVideoAdImpl
 * calls preloadDrawAdWf from its show callbacks, so each exposure adds another batch.
 */
package com.lannevel.union.sdk.ad;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.ad.AdLoader;
import com.lannevel.adx.sdk.base.AdxManager;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.waterfall.DrawVideoWaterfall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Preloads draw ads: each shown draw ad asks for the next ones of its slot.
 */
public class DrawAdPreloader {
    private static final DrawAdPreloader INSTANCE = new DrawAdPreloader();
    /** The preloaded ads per slot id, for the app's next draw pages. */
    public final Map<Long, List<UnionDrawVideoAd>> drawAds = new HashMap<>();

    public static DrawAdPreloader getInstance() {
        return INSTANCE;
    }

    /**
     * Loads through the slot's waterfall when one is configured, else from adx; an adx placeholder
     * sends the load to the network it names.
     */
    public void preloadDrawAdWf(final UnionAdSlot slot) {
        final UnionDrawVideoAd.UnionDrawVideoAdListener listener = new UnionDrawVideoAd.UnionDrawVideoAdListener() {
            @Override
            public void onLoad(List<UnionDrawVideoAd> ads) {
                // drawAds is a plain HashMap, and load callbacks can overlap, so the get-or-create
                // and the append happen under its lock. Code reading the map needs the same lock.
                synchronized (drawAds) {
                    List<UnionDrawVideoAd> list = drawAds.get(slot.getSlotId());
                    if (list == null) {
                        // The first batch for a slot creates its list, and later batches append to
                        // it. Nothing in this class removes entries.
                        drawAds.put(slot.getSlotId(), list = new ArrayList<>());
                    }
                    list.addAll(ads);
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        };
        AdxManager manager = AdTool.getAdTool().getAdxManager();
        // The waterfall is used only when the manager enables it and the slot's list is non-null
        // and non-empty. Otherwise the adx request below runs.
        List<AdSetting.Data.As.Wf.So> wf = manager.isWaterfullEnable() ? manager.getWfSoList(slot.getSlotId()) : null;
        if (wf != null && !wf.isEmpty()) {
            new DrawVideoWaterfall(slot, wf, listener).loadNext("preload");
            return;
        }
        AdLoader.loadDrawVideoAd(slot, manager.config, new LiquidDrawVideoAd.DrawVideoAdListener() {
            @Override
            public void onLoad(List<LiquidDrawVideoAd> loaded) {
                List<UnionDrawVideoAd> ads = new ArrayList<>();
                for (LiquidDrawVideoAd ad : loaded) {
                    // An ad whose system starts with "__sdk__" is not wrapped. Each one starts its
                    // own waterfall load with no list, and that load's results reach the same
                    // listener.
                    if (ad.getAdSystem() != null && ad.getAdSystem().startsWith("__sdk__")) {
                        new DrawVideoWaterfall(slot, null, listener).loadDirect(ad.getAdSystem(), "");
                        continue;
                    }
                    AdInfo info = new AdInfo();
                    info.slotId = slot.getSlotId();
                    info.source = "adx";
                    info.title = ad.getTitle();
                    info.adId = ad.getId();
                    // getDuration is in seconds, so 15.2 becomes 15200 ms, the unit the impl's
                    // countdown reads from durationMillis.
                    info.durationMillis = (int) (ad.getDuration() * 1000);
                    ads.add(new UnionDrawVideoAdImpl(ad, info, slot));
                }
                // A batch made only of placeholders, or an empty batch, produces no onLoad call,
                // so adx never adds an empty list.
                if (!ads.isEmpty()) {
                    listener.onLoad(ads);
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }
}
