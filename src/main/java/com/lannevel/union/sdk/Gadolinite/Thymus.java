package com.lannevel.union.sdk.Gadolinite;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.ad.AdLoader;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.Okehs.Micrurgies_2;
import com.lannevel.union.sdk.Okehs.Undertenancy;
import com.lannevel.union.sdk.Proganosaur.Milk;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Preloads draw ads: each shown draw ad asks for the next ones of its slot.
 */
public class Thymus {
    private static final Thymus INSTANCE = new Thymus();
    /** The preloaded ads per slot id, for the app's next draw pages. */
    public final Map<Long, List<UnionDrawVideoAd>> drawAds = new HashMap<>();

    public static Thymus Micrurgies() {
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
                synchronized (drawAds) {
                    List<UnionDrawVideoAd> list = drawAds.get(slot.getSlotId());
                    if (list == null) {
                        drawAds.put(slot.getSlotId(), list = new ArrayList<>());
                    }
                    list.addAll(ads);
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        };
        com.lannevel.adx.sdk.base.AdxManager manager = AdTool.getAdTool().getAdxManager();
        List<AdSetting.Data.As.Wf.So> wf = manager.isWaterfullEnable() ? manager.getWfSoList(slot.getSlotId()) : null;
        if (wf != null && !wf.isEmpty()) {
            new Milk(slot, wf, listener).Micrurgies("preload");
            return;
        }
        AdLoader.loadDrawVideoAd(slot, manager.config, new LiquidDrawVideoAd.DrawVideoAdListener() {
            @Override
            public void onLoad(List<LiquidDrawVideoAd> loaded) {
                List<UnionDrawVideoAd> ads = new ArrayList<>();
                for (LiquidDrawVideoAd ad : loaded) {
                    if (ad.getAdSystem() != null && ad.getAdSystem().startsWith("__sdk__")) {
                        new Milk(slot, null, listener).Micrurgies(ad.getAdSystem(), "");
                        continue;
                    }
                    Micrurgies_2 info = new Micrurgies_2();
                    info.Micrurgies = slot.getSlotId();
                    info.Proganosaur = "adx";
                    info.Transatlanticism = ad.getTitle();
                    info.Gadolinite_3 = ad.getId();
                    info.Oxyhydric = (int) (ad.getDuration() * 1000);
                    ads.add(new Undertenancy(ad, info, slot));
                }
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
