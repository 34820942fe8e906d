// Stand-in for Pangle's (com.bytedance.sdk.openadsdk) ad loader. No ad service behind it: a load
// builds the ads from the code id it is given, and fails for an empty code id.
package com.bytedance.sdk.openadsdk;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {

    /**
     * Answers before returning, with count ads built from the code id, unlike the SDK, which
     * fetches ads over the network and answers later.
     */
    public static void loadDrawFeedAd(String codeId, int count, AdListener<List<TTDrawFeedAd>> listener) {
        if (!failed(codeId, listener)) {
            List<TTDrawFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new TTDrawFeedAd(codeId));
            }
            listener.onLoad(ads);
        }
    }

    public static void loadSplashAd(String codeId, AdListener<TTSplashAd> listener) {
        if (!failed(codeId, listener)) {
            listener.onLoad(new TTSplashAd(codeId));
        }
    }

    public static void loadBannerExpressAd(String codeId, AdListener<TTNativeExpressAd> listener) {
        if (!failed(codeId, listener)) {
            listener.onLoad(new TTNativeExpressAd(codeId));
        }
    }

    public static void loadFullScreenVideoAd(String codeId, AdListener<TTFullScreenVideoAd> listener) {
        if (!failed(codeId, listener)) {
            listener.onLoad(new TTFullScreenVideoAd(codeId));
        }
    }

    private static boolean failed(String codeId, AdListener<?> listener) {
        if (TextUtils.isEmpty(codeId)) {
            listener.onError(-1, "no code id");
            return true;
        }
        return false;
    }

    public interface AdListener<T> {
        void onError(int code, String message);

        void onLoad(T ad);
    }
}
