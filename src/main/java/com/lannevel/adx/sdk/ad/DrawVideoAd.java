/*
 * Wraps one bid as a draw video ad. getView builds a single VideoView lazily; render and
 * startVideo reuse it until destroy drops it. The video path comes from the first native asset and
 * switches to the file VideoDownloader stores when that file already exists. Clicks, shows and
 * render success go to whichever InteractionListener is set at the moment they happen.
 */
package com.lannevel.adx.sdk.ad;

import android.view.View;
import android.widget.VideoView;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.ad.video.VideoDownloader;
import com.lannevel.adx.sdk.entity.AdItem;

import java.io.File;

/**
 * A draw video ad: plays the bid's video, from the downloaded copy in cache/video_cache when there
 * is one.
 */
public class DrawVideoAd extends FeedAd implements LiquidDrawVideoAd {
    private VideoView videoView;
    private InteractionListener listener;

    public DrawVideoAd(AdItem.Bid bid) {
        super(bid);
    }

    @Override
    public String getId() {
        return bid.getId();
    }

    @Override
    public double getDuration() {
        // Reads only the first asset; a bid with no native part or no assets reports 0.
        return bid.getAdmnative() != null && !bid.getAdmnative().getAssets().isEmpty() ? bid.getAdmnative().getAssets().get(0).getDuration() : 0;
    }

    @Override
    public void destroy() {
        if (videoView != null) {
            videoView.stopPlayback();
            // Clearing the field makes the next getView build a fresh VideoView, so the ad can
            // play again after destroy.
            videoView = null;
        }
    }

    @Override
    public View getView() {
        if (videoView == null) {
            videoView = new VideoView(AdTool.getAdTool().getContext());
            // Requires a native part with at least one asset, which BidUtils.hasNativeAsset
            // checks; otherwise this line throws.
            String url = bid.getAdmnative().getAssets().get(0).getVideoUrl();
            File file = VideoDownloader.cacheFile(new File(AdTool.getAdTool().getContext().getCacheDir(), "video_cache"), url);
            // The cache is checked only when the view is first built, so a download that finishes
            // later is not picked up by an existing view.
            videoView.setVideoPath(file.exists() ? file.getPath() : url);
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after getView still receives
                    // clicks; the type passed is always 0.
                    if (listener != null) {
                        listener.onAdClicked(v, 0);
                    }
                }
            });
        }
        return videoView;
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void render() {
        if (listener != null) {
            View view = getView();
            // A view that has not been laid out yet reports a width and height of 0 here.
            listener.onRenderSuccess(view, view.getWidth(), view.getHeight());
        }
    }

    @Override
    public void startVideo() {
        // Builds the view when needed, since videoView is null before the first getView and after
        // destroy; otherwise start would fail.
        getView();
        videoView.start();
        if (listener != null) {
            listener.onAdShow(videoView, 0);
        }
    }
}
