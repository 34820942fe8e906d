// Stand-in for Pangle's (com.bytedance.sdk.openadsdk) TTFeedAd: a native video ad. Its "video" starts
// when the media view is attached to a window, pauses when detached, and completes after its duration.
package com.bytedance.sdk.openadsdk;

import android.os.SystemClock;

public class TTFeedAd extends TTNativeAd {
    /** seconds */
    public double videoDuration = 15;
    private VideoAdListener videoAdListener;
    private long played = -1;
    private long startedAt;
    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            played = -1;
            if (videoAdListener != null) {
                videoAdListener.onVideoAdComplete(TTFeedAd.this);
            }
        }
    };

    public TTFeedAd(String codeId) {
        super(codeId);
    }

    /**
     * Returns a settable field, 15 seconds by default, not the loaded video's real length.
     */
    public double getVideoDuration() {
        return videoDuration;
    }

    public void setVideoAdListener(VideoAdListener listener) {
        videoAdListener = listener;
    }

    /**
     * A timer simulates play; unlike the real SDK, onProgressUpdate and onVideoError never fire.
     */
    @Override
    void onAdViewShown(boolean shown) {
        if (!shown) {
            getAdView().removeCallbacks(complete);
            if (played >= 0) {
                played += SystemClock.uptimeMillis() - startedAt;
                if (videoAdListener != null) {
                    videoAdListener.onVideoAdPaused(this);
                }
            }
            return;
        }
        startedAt = SystemClock.uptimeMillis();
        if (videoAdListener != null) {
            if (played < 0) {
                videoAdListener.onVideoLoad(this);
                videoAdListener.onVideoAdStartPlay(this);
            } else {
                videoAdListener.onVideoAdContinuePlay(this);
            }
        }
        played = Math.max(played, 0);
        getAdView().postDelayed(complete, (long) (videoDuration * 1000) - played);
    }

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }
}
