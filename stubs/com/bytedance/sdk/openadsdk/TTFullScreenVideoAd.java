// Stand-in for Pangle's (com.bytedance.sdk.openadsdk) TTFullScreenVideoAd: the full-screen video ad loaded for a code id.
package com.bytedance.sdk.openadsdk;

public class TTFullScreenVideoAd {
    public final String codeId;

    public TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }
}
