// Stand-in for Pangle's (com.bytedance.sdk.openadsdk) TTDrawFeedAd: a full-screen draw video ad.
package com.bytedance.sdk.openadsdk;

public class TTDrawFeedAd extends TTFeedAd {
    public TTDrawFeedAd(String codeId) {
        super(codeId);
    }

    /** The stand-in's video is never interrupted by the SDK. */
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }
}
