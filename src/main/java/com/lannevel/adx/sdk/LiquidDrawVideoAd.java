/*
 * The contract for a video ad that callers receive as a list through DrawVideoAdListener.onLoad.
 * Callers then attach an InteractionListener, call render and startVideo, and call destroy to stop
 * playback. The listener receives clicks, shows and render results along with the view they
 * concern.
 */
package com.lannevel.adx.sdk;

import android.view.View;

import java.util.List;

public interface LiquidDrawVideoAd {
    /** The bid's adSystem; a placeholder's ("__sdk__tt") names the network to load from instead. */
    String getAdSystem();

    String getTitle();

    String getId();

    /** Seconds. */
    double getDuration();

    void destroy();

    View getView();

    void setInteractionListener(InteractionListener listener);

    /**
     * In DrawVideoAd, render reports only when a listener is already set, so
     * setInteractionListener must be called first.
     */
    void render();

    void startVideo();

    interface DrawVideoAdListener {
        void onError(int code, String msg);

        void onLoad(List<LiquidDrawVideoAd> ads);
    }

    interface InteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }
}
