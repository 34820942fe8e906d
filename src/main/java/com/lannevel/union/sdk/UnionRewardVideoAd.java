package com.lannevel.union.sdk;

/**
 * A loaded reward (full-screen) video ad: the network it came from and that network's ad, which
 * the caller shows.
 */
public class UnionRewardVideoAd {
    private final String source;
    private final Object ad;

    public UnionRewardVideoAd(String source, Object ad) {
        this.source = source;
        this.ad = ad;
    }

    public String getSource() {
        return source;
    }

    public Object getAd() {
        return ad;
    }

    public interface UnionRewardVideoAdListener {
        void onLoad(UnionRewardVideoAd ad);
    }
}
