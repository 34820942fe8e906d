package com.lannevel.union.sdk;

/**
 * A loaded splash ad: the network it came from and that network's ad, which the caller shows.
 */
public class UnionSplashAd {
    private final String source;
    private final Object ad;

    public UnionSplashAd(String source, Object ad) {
        this.source = source;
        this.ad = ad;
    }

    public String getSource() {
        return source;
    }

    public Object getAd() {
        return ad;
    }

    public interface UnionSplashAdListener {
        void onLoad(UnionSplashAd ad);

        void onError(int code, String message);
    }
}
