// Stand-in for Pangle's (com.bytedance.sdk.openadsdk) TTNativeExpressAd: an ad the SDK renders into
// its own view. No ad service behind it: render() builds a plain coloured view and reports success;
// the view reports a show (and its video starts) when attached to a window, a pause when detached,
// and a click when clicked (a download ad then downloads at once).
package com.bytedance.sdk.openadsdk;

import android.app.ActivityThread;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public class TTNativeExpressAd {
    /** 4: the ad downloads an app; 3: it opens a landing page. */
    public int interactionType = 3;
    private final String codeId;
    private View expressView;
    private ExpressAdInteractionListener interactionListener;
    private ExpressVideoAdListener videoAdListener;
    private TTAppDownloadListener downloadListener;
    private boolean started;

    public TTNativeExpressAd(String codeId) {
        this.codeId = codeId;
    }

    public View getExpressAdView() {
        return expressView;
    }

    public int getInteractionType() {
        return interactionType;
    }

    /** The stand-in's video is never interrupted by the SDK. */
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        videoAdListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void render() {
        final View view = new FrameLayout(ActivityThread.currentApplication());
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interactionListener != null) {
                    interactionListener.onAdClicked(v, interactionType);
                }
                if (interactionType == 4 && downloadListener != null) {
                    downloadListener.onDownloadActive(1, 0, codeId, codeId);
                    downloadListener.onDownloadFinished(1, codeId, codeId);
                }
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (started) {
                    if (videoAdListener != null) {
                        videoAdListener.onVideoAdContinuePlay();
                    }
                    return;
                }
                started = true;
                if (interactionListener != null) {
                    interactionListener.onAdShow(v, interactionType);
                }
                if (videoAdListener != null) {
                    videoAdListener.onVideoLoad();
                    videoAdListener.onVideoAdStartPlay();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (videoAdListener != null) {
                    videoAdListener.onVideoAdPaused();
                }
            }
        });
        expressView = view;
        if (interactionListener != null) {
            interactionListener.onRenderSuccess(view, 0, 0);
        }
    }

    public void destroy() {
        expressView = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }
}
