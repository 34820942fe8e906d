package com.lannevel.adx.sdk;

import android.view.View;

/**
 * The contract for a splash ad that offers a title and a view, delivered one at a time through
 * SplashAdListener.
 */
public interface LiquidSplashAd {
    String getTitle();

    View getView();

    interface SplashAdListener {
        void onError(int code, String msg);

        void onLoad(LiquidSplashAd ad);
    }
}
