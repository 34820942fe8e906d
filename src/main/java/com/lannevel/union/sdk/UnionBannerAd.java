package com.lannevel.union.sdk;

/**
 * A loaded banner ad: the network it came from and that network's ad, which the caller shows.
 */
public class UnionBannerAd {
    private final String source;
    private final Object ad;

    public UnionBannerAd(String source, Object ad) {
        this.source = source;
        this.ad = ad;
    }

    public String getSource() {
        return source;
    }

    public Object getAd() {
        return ad;
    }

    public interface UnionBannerAdListener {
        void onLoad(UnionBannerAd ad);

        void onError(int code, String message);
    }
}
