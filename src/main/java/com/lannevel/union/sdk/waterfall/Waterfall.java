package com.lannevel.union.sdk.waterfall;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

/**
 * A waterfall the network loaders report back to: after a failure they ask it for the next tier,
 * after a load they hand it the ad.
 */
public interface Waterfall {
    /** True when no tier is left to try. */
    boolean isExhausted();

    /** The tier named here failed (or the reason for the load): load the next one. */
    void loadNext(String sdk);

    /** Loads one named network ("__sdk__gdt", "__sdk__ks", else tt) directly. */
    void loadDirect(String sdk, String placement);

    /** An error from a tier; true when it was final and has been delivered. */
    boolean handleError(int code, String message);

    /** An ad was loaded. */
    void onAdLoaded(Object ad);

    void Micrurgies(List<String> result, UnionRewardVideoAd ad);

    void Proganosaur();

    /** Starts the chain with its first entry (the full-screen backups). */
    void start(String sdk);
}
