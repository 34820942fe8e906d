package com.lannevel.union.sdk.O00000o0;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;

/**
 * The smb tier. The app has no smb sdk, so its load hands on to the next tier.
 */
public final class Dihexahedron {

    public static void Micrurgies(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener,
                                  com.lannevel.union.sdk.Proganosaur.Micrurgies_2 wf, String placement, long timeout, boolean isFirst) {
        if (!Thymus.handOn(wf, placement, -1, "no smb sdk")) {
            listener.onError(-1, "no smb sdk");
        }
    }
}
