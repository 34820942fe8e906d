// Stand-in for Kuaishou's (com.kwad.sdk.api) KsFullScreenVideoAd: the full-screen video ad loaded for a position id.
package com.kwad.sdk.api;

public class KsFullScreenVideoAd {
    public final String posId;

    public KsFullScreenVideoAd(String posId) {
        this.posId = posId;
    }
}
