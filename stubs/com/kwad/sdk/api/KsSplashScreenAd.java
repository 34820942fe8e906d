// Stand-in for Kuaishou's (com.kwad.sdk.api) KsSplashScreenAd: the splash ad loaded for a position id.
package com.kwad.sdk.api;

public class KsSplashScreenAd {
    public final String posId;

    public KsSplashScreenAd(String posId) {
        this.posId = posId;
    }
}
