// Stand-in for Kuaishou's (com.kwad.sdk.api) ad loader. No ad service behind it: a load builds the
// ad from the position id it is given, and fails for an empty one.
package com.kwad.sdk.api;

import android.text.TextUtils;

public class KsLoadManager {

    public static void loadDrawAd(String posId, AdListener<KsDrawAd> listener) {
        if (!failed(posId, listener)) {
            listener.onLoad(new KsDrawAd(posId));
        }
    }

    public static void loadSplashScreenAd(String posId, AdListener<KsSplashScreenAd> listener) {
        if (!failed(posId, listener)) {
            listener.onLoad(new KsSplashScreenAd(posId));
        }
    }

    public static void loadFullScreenVideoAd(String posId, AdListener<KsFullScreenVideoAd> listener) {
        if (!failed(posId, listener)) {
            listener.onLoad(new KsFullScreenVideoAd(posId));
        }
    }

    private static boolean failed(String posId, AdListener<?> listener) {
        if (TextUtils.isEmpty(posId)) {
            listener.onError(-1, "no position id");
            return true;
        }
        return false;
    }

    public interface AdListener<T> {
        void onError(int code, String message);

        void onLoad(T ad);
    }
}
