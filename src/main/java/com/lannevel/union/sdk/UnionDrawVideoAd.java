/*
 * Declares what a caller can do with one draw-video ad, whichever network supplied it, and the
 * callbacks it gets back. Ads arrive in batches through UnionDrawVideoAdListener. In
 * UnionDrawVideoAdImpl, the caller sets the video and custom-click listeners, calls
 * setInteractionListener to have the view built and its render result reported, takes the view
 * from getDrawView, and then calls render.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.ad.AdInfo;

import java.util.List;

/**
 * A draw-video ad from one of the union's sources, as the caller shows it.
 */
public interface UnionDrawVideoAd {

    String getTitle();

    String getId();

    String getCpm();

    /**
     * In UnionDrawVideoAdImpl this reads adInfo.source and can be null, while getSource() returns
     * the source fixed by the constructor.
     */
    String source();

    AdInfo getAdInfo();

    double getVideoDuration();

    String getSource();

    /**
     * In UnionDrawVideoAdImpl this compares the ad's age since construction with adInfo.validTime,
     * or with 20 minutes when that is not set.
     */
    boolean isValid();

    void release();

    void destroy();

    void resume();

    View getDrawView();

    void setInteractionListener(InteractionListener listener);

    void render();

    void setVideoListener(VideoListener listener);

    void setCustomItemClickListener(CustomItemClickListener listener);

    void setAdInfo(AdInfo adInfo);

    int getProType();

    String getWfSort();

    String getCacheTime();

    interface InteractionListener {
        void onAdClick(View view, int type);

        void onAdShow(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }

    interface VideoListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();
    }

    interface CustomItemClickListener {
        void onDownload();

        void onCancel();

        void onTitleClick(int type);
    }

    interface UnionDrawVideoAdListener {
        void onLoad(List<UnionDrawVideoAd> ads);

        void onError(int code, String msg);
    }
}
