// Stand-in for Pangle's (com.bytedance.sdk.openadsdk) TTSplashAd: the splash ad loaded for a code id.
package com.bytedance.sdk.openadsdk;

public class TTSplashAd {
    public final String codeId;

    public TTSplashAd(String codeId) {
        this.codeId = codeId;
    }
}
