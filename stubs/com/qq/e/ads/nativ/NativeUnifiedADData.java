// Stand-in for GDT's (com.qq.e) NativeUnifiedADData: a native ad the app binds to its own views. No ad
// service behind it: the bound container reports the exposure when attached to a window, the bound
// views a click (an app ad then downloads at once: status 4, then 8), and the media view shows a
// plain colour whose video starts when attached and pauses when detached.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

/**
 * Holds a native ad without a network, its state kept in plain fields. Clicks and exposure reach
 * only a listener that was set through setNativeAdEventListener before they happen. Exposure fires
 * at most once per bind, because the attach listener removes itself on the first attach. Attaching
 * and detaching the media view's child view sets and reads the paused flag that resume() clears.
 */
public class NativeUnifiedADData {
    public String title;
    public String iconUrl;
    /** null unless the ad is an app's */
    public NativeUnifiedADAppMiitInfo appMiitInfo;
    /** 2: native video */
    public int adPatternType = 2;
    /** seconds */
    public int videoDuration = 15;
    private int appStatus;
    private int progress;
    private NativeADEventListener eventListener;
    private NativeADMediaListener mediaListener;
    private boolean paused;

    public NativeUnifiedADData(String codeId) {
        title = codeId;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public NativeUnifiedADAppMiitInfo getAppMiitInfo() {
        return appMiitInfo;
    }

    public boolean isAppAd() {
        return appMiitInfo != null;
    }

    /** milliseconds */
    public int getVideoDuration() {
        return videoDuration * 1000;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews, List<View> customClickViews) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener == null) {
                    return;
                }
                eventListener.onADClicked();
                if (isAppAd()) {
                    appStatus = 4;
                    eventListener.onADStatusChanged();
                    appStatus = 8;
                    progress = 100;
                    eventListener.onADStatusChanged();
                }
            }
        };
        for (View v : clickViews) {
            v.setOnClickListener(click);
        }
        for (View v : customClickViews) {
            v.setOnClickListener(click);
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (eventListener != null) {
                    eventListener.onADExposed();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, final NativeADMediaListener listener) {
        mediaListener = listener;
        View video = new View(mediaView.getContext());
        video.setBackgroundColor(Color.DKGRAY);
        video.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (paused) {
                    resume();
                    return;
                }
                listener.onVideoLoaded(getVideoDuration());
                listener.onVideoStart();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                paused = true;
                listener.onVideoPause();
            }
        });
        mediaView.removeAllViews();
        mediaView.addView(video);
        listener.onVideoInit();
    }

    public void resume() {
        if (paused && mediaListener != null) {
            paused = false;
            mediaListener.onVideoResume();
        }
    }

    public void destroy() {
        eventListener = null;
        mediaListener = null;
    }
}
