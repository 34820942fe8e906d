// Stand-in for Pangle's (com.bytedance.sdk.openadsdk) TTNativeAd: a native ad as the network hands it
// over. No ad service behind it: its views show a plain colour, and the registered views report a
// show when attached to a window and a click when clicked (a download ad then downloads at once).
package com.bytedance.sdk.openadsdk;

import android.app.ActivityThread;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TTNativeAd {
    /** 4: the ad downloads an app; 3: it opens a landing page. */
    public int interactionType = 3;
    public String title;
    public String description;
    public String buttonText = "";
    public TTImage icon;
    public TTImage videoCoverImage;
    TTAppDownloadListener downloadListener;
    private View adView;

    public TTNativeAd(String codeId) {
        // Title and description both take the code id here, where the SDK fills them from the
        // served ad.
        title = codeId;
        description = codeId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public TTImage getIcon() {
        return icon;
    }

    public TTImage getVideoCoverImage() {
        return videoCoverImage;
    }

    public Bitmap getAdLogo() {
        // A blank grey 28 by 16 bitmap, not the network's logo image.
        Bitmap logo = Bitmap.createBitmap(28, 16, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.GRAY);
        return logo;
    }

    /** The media view; the SDK holds the application context since its start. */
    public View getAdView() {
        if (adView == null) {
            adView = new View(ActivityThread.currentApplication());
            adView.setBackgroundColor(Color.DKGRAY);
            adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    onAdViewShown(true);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    onAdViewShown(false);
                }
            });
        }
        return adView;
    }

    void onAdViewShown(boolean shown) {
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(v, TTNativeAd.this);
                listener.onAdCreativeClick(v, TTNativeAd.this);
                // A download ad finishes at once on click, with a 1-byte total and the title as
                // file and app name, where the SDK runs a real download.
                if (interactionType == 4 && downloadListener != null) {
                    downloadListener.onDownloadActive(1, 0, title, title);
                    downloadListener.onDownloadFinished(1, title, title);
                }
            }
        };
        for (View v : clickViews) {
            v.setOnClickListener(click);
        }
        for (View v : creativeViews) {
            v.setOnClickListener(click);
        }
        if (container.isAttachedToWindow()) {
            listener.onAdShow(this);
            return;
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                listener.onAdShow(TTNativeAd.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void destroy() {
        adView = null;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
