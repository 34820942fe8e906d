// Stand-in for Kuaishou's (com.kwad.sdk.api) KsDrawAd: a draw video ad that makes its own view. No ad
// service behind it: the view shows a plain colour, reports a show and a video start when attached
// to a window, a pause when detached (a resume when attached again), and a click when clicked.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public class KsDrawAd {
    private final String codeId;
    private View drawView;
    private AdInteractionListener listener;
    private boolean started;

    public KsDrawAd(String codeId) {
        this.codeId = codeId;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getDrawView(Context context) {
        if (drawView != null) {
            return drawView;
        }
        drawView = new FrameLayout(context);
        drawView.setBackgroundColor(Color.DKGRAY);
        drawView.setContentDescription(codeId);
        drawView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        drawView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener == null) {
                    return;
                }
                if (started) {
                    listener.onVideoPlayResume();
                    return;
                }
                started = true;
                listener.onAdShow();
                listener.onVideoPlayStart();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (listener != null) {
                    listener.onVideoPlayPause();
                }
            }
        });
        return drawView;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
