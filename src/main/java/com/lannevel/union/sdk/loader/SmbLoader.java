package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.waterfall.Waterfall;

/**
 * The smb tier. The app has no smb sdk, so its load hands on to the next tier.
 */
public final class SmbLoader {

    public static void loadSplash(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener,
                                  Waterfall wf, String placement, long timeout, boolean isFirst) {
        if (!Loaders.handOn(wf, placement, -1, "no smb sdk")) {
            listener.onError(-1, "no smb sdk");
        }
    }
}
