/*
 * Adapts one draw-video ad from the tt, ks, adx or gdt SDK to UnionDrawVideoAd. The constructor
 * takes the network ad, an AdInfo and the slot. setInteractionListener then builds or fetches the
 * view and wires the network's click, show, video and download callbacks, and render() starts adx
 * playback or the tt detail animation. Those callbacks forward to the caller's listeners, send
 * reports through UnionAdReporter and, on every show, ask DrawAdPreloader to load the slot again.
 * The scene picks the layout, and in scene 1 it also drives a per-second countdown held in a timer
 * shared by all instances.
 */
package com.lannevel.union.sdk.ad;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps one draw-video ad from one of the sources tt, ks, adx or gdt. The constructor sets
 * adSource and exactly one ad field, and every method branches on that pair.
 */
public final class UnionDrawVideoAdImpl implements UnionDrawVideoAd {

    /**
     * Views of the tt layout for scenes 1 to 3. Only setInteractionListener sets this, and the tt
     * show callback and the countdown ticks read it.
     */
    TTDrawVideoAdViewHolder ttViewHolder;
    KSDrawVideoAdViewHolder ksViewHolder;
    /**
     * Views of the tt detail-card layout used outside scenes 1 to 3. render() and the close button
     * use it, and release() nulls it, which the delayed runnables and animator callbacks check
     * before touching it.
     */
    DrawVideoAdViewHolder drawViewHolder;
    /**
     * Built by buildGdtView, read by the gdt video, exposure and status callbacks, and nulled by
     * release().
     */
    private GDTDrawVideoAdViewHolder gdtViewHolder;
    /**
     * The record that every report sends and most getters read. setAdInfo can replace it after
     * construction.
     */
    AdInfo adInfo;
    /**
     * Holds one of "tt", "ks", "adx" or "gdt", and is always compared case-insensitively. tt has
     * two ad fields, so branches also test which field is non-null.
     */
    private String adSource;
    /**
     * Start point for both isValid() and getCacheTime(). Age therefore counts from when this
     * wrapper was built.
     */
    private long createTimeMillis = 0;
    /**
     * Set when video playback starts, used to measure playing time.
     */
    long playStartTime = 0;
    private TTDrawFeedAd ttDrawFeedAd;
    /**
     * A tt express ad renders itself and reports its own render result, unlike ttDrawFeedAd, whose
     * views this class inflates and fills.
     */
    private TTNativeExpressAd ttExpressAd;
    private KsDrawAd ksDrawAd;
    private LiquidDrawVideoAd liquidDrawVideoAd;
    private NativeUnifiedADData gdtAd;
    /**
     * ad adSlot
     */
    UnionAdSlot adSlot;
    /**
     * 1 shows the countdown and the ad_draw_reward_desc text, 2 and 3 use the info-container
     * layout (3 starts it hidden), and tt draw ads in any other scene use the detail-card layout.
     * The express and adx constructors leave it at 0.
     */
    int scene = 0;

    /**
     * Set once by setInteractionListener and nulled by release(). Callbacks null-check it because
     * the SDKs can call back after release.
     */
    InteractionListener interactionListener;

    /**
     * Callbacks read this field when they fire, so a listener set before or after
     * setInteractionListener is still reached.
     */
    VideoListener videoListener;

    /**
     * Receives the title-dialog events (title click, download, cancel) for tt interaction type 4
     * ads and gdt app ads.
     */
    CustomItemClickListener customItemClickListener;

    /**
     * Detail animation started by render(). Each render() and release() cancels it before it is
     * replaced or dropped.
     */
    private Animator detailAnimator;

    /**
     * The view that setInteractionListener builds for tt draw and gdt ads. getDrawView() returns
     * it for those sources.
     */
    private View drawView;
    /**
     * Static, so one timer is shared by every instance: starting a countdown in any ad cancels the
     * one another instance started, and release() on any instance stops it.
     */
    static CountDownTimer adCountDownTimer;
    /**
     * Milliseconds left on the countdown. A scene 1 start sets it, each tick stores the time left,
     * and resume starts a new timer from what is left. For example, 15000 drops to 10000 five
     * seconds in, and a pause then resume restarts the timer at 10000.
     */
    long remainingMillis;

    /**
     * tt
     *
     * @param ttDrawFeedAd tt drawFeedAd
     */
    public UnionDrawVideoAdImpl(TTDrawFeedAd ttDrawFeedAd, AdInfo adInfo, UnionAdSlot adSlot) {
        adSource = "tt";
        this.ttDrawFeedAd = ttDrawFeedAd;
        this.adInfo = adInfo;
        // createTimeMillis is set in every constructor from the wall clock at wrap time, so the
        // 20-minute default lifetime starts here.
        this.createTimeMillis = System.currentTimeMillis();
        this.adSlot = adSlot;
        // This constructor reads the scene from the slot. The express and adx constructors leave
        // it at 0, and ks and gdt take it as a parameter.
        this.scene = adSlot.getScene();
    }

    /**
     * tt express ad
     *
     * @param ttExpressAd tt
     */
    public UnionDrawVideoAdImpl(TTNativeExpressAd ttExpressAd, AdInfo adInfo, UnionAdSlot adSlot) {
        adSource = "tt";
        this.ttExpressAd = ttExpressAd;
        this.adInfo = adInfo;
        this.createTimeMillis = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * ks
     *
     * @param ksDrawAd ks
     */
    public UnionDrawVideoAdImpl(KsDrawAd ksDrawAd, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        adSource = "ks";
        this.ksDrawAd = ksDrawAd;
        this.adInfo = adInfo;
        this.scene = scene;
        this.createTimeMillis = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * liquid adx
     *
     * @param liquidDrawVideoAd adx
     */
    public UnionDrawVideoAdImpl(LiquidDrawVideoAd liquidDrawVideoAd, AdInfo adInfo, UnionAdSlot adSlot) {
        // adx ads are wrapped by DrawAdPreloader with source "adx", and no adx branch reads the
        // scene.
        adSource = "adx";
        this.liquidDrawVideoAd = liquidDrawVideoAd;
        this.adInfo = adInfo;
        this.createTimeMillis = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * gdt
     *
     * @param nativeUnifiedADData gdt
     */
    public UnionDrawVideoAdImpl(NativeUnifiedADData nativeUnifiedADData, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        adSource = "gdt";
        this.gdtAd = nativeUnifiedADData;
        this.adInfo = adInfo;
        this.scene = scene;
        this.adSlot = adSlot;
        this.createTimeMillis = System.currentTimeMillis();
    }

    @Override
    public String getTitle() {
        // adx reads the title from the ad itself. tt, ks and gdt read it from adInfo. Any other
        // case returns an empty string.
        if ("adx".equalsIgnoreCase(adSource) && liquidDrawVideoAd != null) {
            return liquidDrawVideoAd.getTitle();
        }
        if ("tt".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.title;
        }
        if ("ks".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.title;
        }
        if ("gdt".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.title;
        }
        return "";
    }

    @Override
    public String getId() {
        // Same source rule as getTitle(): adx from the ad, the others from adInfo, and an empty
        // string otherwise.
        if ("adx".equalsIgnoreCase(adSource) && liquidDrawVideoAd != null) {
            return liquidDrawVideoAd.getId();
        }
        if ("tt".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.adId;
        }
        if ("ks".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.adId;
        }
        if ("gdt".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.adId;
        }
        return "";
    }

    @Override
    public String getCpm() {
        // A missing adInfo reads as "0" rather than null.
        if (adInfo != null) {
            // adInfo.cpm can still be null here, because AdInfo leaves it unset unless the loader
            // fills it.
            return adInfo.cpm;
        }
        return "0";
    }

    @Override
    public String source() {
        // Unlike getCpm(), this returns null when adInfo is missing.
        if (adInfo != null) {
            return adInfo.source;
        }
        return null;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public double getVideoDuration() {
        // DrawAdPreloader turns this same duration into durationMillis by multiplying by 1000, so
        // it is already in seconds like the other branches' results.
        if ("adx".equalsIgnoreCase(adSource) && liquidDrawVideoAd != null) {
            return liquidDrawVideoAd.getDuration();
        }
        if ("tt".equalsIgnoreCase(adSource) && adInfo != null) {
            // durationMillis is divided by 1000 here, so 15000 gives 15.0. The adx duration is returned
            // unchanged.
            return adInfo.durationMillis / (double) 1000;
        }
        if ("ks".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.durationMillis / (double) 1000;
        }
        if ("gdt".equalsIgnoreCase(adSource) && adInfo != null) {
            return adInfo.durationMillis / (double) 1000;
        }
        // An unknown source, or a missing ad or adInfo, gives 0 seconds.
        return 0;
    }

    @Override
    public String getSource() {
        return adSource;
    }

    @Override
    public boolean isValid() {
        long adCacheTime;
        if (adInfo != null && adInfo.validTime > 0) {
            adCacheTime = adInfo.validTime;
        } else {
            // The default is 20 × 60 × 1000 = 1,200,000 ms and applies when adInfo is missing or
            // validTime is 0 or negative.
            adCacheTime = 20 * 60 * 1000;
        }
        // The comparison is strict. With the default, an ad aged 1,199,999 ms is valid and one
        // aged exactly 1,200,000 ms is not.
        return (System.currentTimeMillis() - createTimeMillis) < adCacheTime;
    }

    /**
     * Drops what the views and callbacks hold and clears all three listeners, which lets a later
     * setInteractionListener run again. The adx ad and the express ad are destroyed here. gdtAd is
     * not touched, so its destroy is left to destroy().
     */
    @Override
    public void release() {
        if (liquidDrawVideoAd != null) {
            liquidDrawVideoAd.destroy();
            liquidDrawVideoAd = null;
        }

        // The reference is dropped without destroying the ad. destroy() checks this same field, so
        // call destroy() before release() if the tt draw ad must be destroyed.
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd = null;
        }
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }
        if (ksDrawAd != null) {
            ksDrawAd = null;
        }
        // Nulling the holders makes the delayed runnables and animator callbacks that check them
        // skip their view work.
        drawViewHolder = null;
        gdtViewHolder = null;
        drawView = null;
        if (detailAnimator != null) {
            detailAnimator.cancel();
            detailAnimator = null;
        }
        // adCountDownTimer is static, so this stops whatever countdown is running, even one
        // another instance started.
        if (adCountDownTimer != null) {
            adCountDownTimer.cancel();
            adCountDownTimer = null;
        }

        interactionListener = null;
        videoListener = null;
        customItemClickListener = null;
    }

    /**
     * Destroy resources
     */
    @Override
    public void destroy() {
        // Only the gdt ad and the tt draw ad are destroyed here. The adx and express ads are
        // destroyed in release().
        if (gdtAd != null) {
            gdtAd.destroy();
        }
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd.destroy();
        }
    }

    @Override
    public void resume() {
        // Only gdt ads need resuming. Other sources ignore this call.
        if (gdtAd != null) {
            gdtAd.resume();
        }
    }

    @Override
    public View getDrawView() {

        // The adx ad supplies its own view, so this branch does not depend on
        // setInteractionListener having run.
        if ("adx".equalsIgnoreCase(adSource) && liquidDrawVideoAd != null) {
            return liquidDrawVideoAd.getView();
        }
        if ("tt".equalsIgnoreCase(adSource) && ttDrawFeedAd != null) {
            // Null until setInteractionListener has built the view, and null again after
            // release().
            return drawView;
        }
        if ("tt".equalsIgnoreCase(adSource) && ttExpressAd != null) {
            return ttExpressAd.getExpressAdView();
        }
        if ("ks".equalsIgnoreCase(adSource) && ksDrawAd != null) {
            // Asks the ks ad for a view against whatever activity is current at call time, so
            // repeated calls may use different activities.
            return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        }
        if ("gdt".equalsIgnoreCase(adSource) && gdtAd != null) {
            return drawView;
        }
        // An unknown source, or an ad field already nulled by release(), gives null.
        return null;
    }

    @Override
    public void setInteractionListener(final InteractionListener listener) {
        // Only the first listener is kept. Later calls return here without wiring anything until
        // release() clears the field, so the ad views are built at most once per listener.
        if (interactionListener != null) return;
        interactionListener = listener;
        // This branch and the tt draw and gdt branches report render results to the listener
        // parameter. Only the express branch goes through the interactionListener field.
        if ("adx".equalsIgnoreCase(adSource) && liquidDrawVideoAd != null) {
            liquidDrawVideoAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {

                }

                @Override
                public void onAdShow(View view, int type) {

                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    // The listener parameter is captured here, so render results still reach it
                    // after release() clears the field.
                    listener.onRenderSuccess(view, width, height);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    listener.onRenderFail(view, msg, code);
                }
            });
            // adx reports success or failure through its own callbacks after this render call. Its
            // click and show callbacks are not forwarded.
            liquidDrawVideoAd.render();
        } else if ("tt".equalsIgnoreCase(adSource) && ttDrawFeedAd != null) {
            // Scenes 1, 2 and 3 use the tt layout with the ad info container. Every other scene
            // falls through to the detail-card layout, which render() then animates.
            if (scene == 1 || scene == 2 || scene == 3) {
                if (ttDrawFeedAd != null) {
                    // Views are inflated with the context AdUnionTool obtains from AdTool, not
                    // with the current activity. Only the dialog check below looks at the
                    // activity.
                    final Context context = AdUnionTool.getAdTool().getContext();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    // The layout is inflated with no parent, so its root layout params are dropped
                    // until the caller adds the view to a container.
                    View view = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null);
                    ttViewHolder = new TTDrawVideoAdViewHolder(view);
                    // Scene 3 starts with the info container gone, and the onAdShow callback
                    // slides it in later. Scenes 1 and 2 show it at once.
                    if (scene == 3) {
                        ttViewHolder.adInfoContainer.setVisibility(View.GONE);
                    } else {
                        ttViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                    }
                    ttViewHolder.video_layout.setVisibility(View.VISIBLE);
                    // getAdView returns the SDK's video view. It is added to video_layout only
                    // after every listener below has been set.
                    View videoView = ttDrawFeedAd.getAdView();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    // The cover is loaded only when both the image and its URL are present.
                    // Otherwise img_thumb keeps whatever the layout gave it.
                    if (ttDrawFeedAd.getVideoCoverImage() != null && ttDrawFeedAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawFeedAd.getVideoCoverImage().getImageUrl()).into(ttViewHolder.img_thumb);
                    }
                    ttViewHolder.ad_title.setText(ttDrawFeedAd.getTitle());
                    // Interaction type 4 labels the action with the download string, and every
                    // other type with the landing string.
                    ttViewHolder.ad_action.setText(ttDrawFeedAd.getInteractionType() == 4
                            ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);

                    // In scene 1 the time label is shown only when a positive duration exists for
                    // the countdown to start from. Scenes 2 and 3 hide it and reuse the ad title
                    // as the description.
                    if (scene == 1) {
                        if (adInfo != null && adInfo.durationMillis > 0) {
                            ttViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                        } else {
                            ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        }
                        ttViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                    } else {
                        ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        ttViewHolder.tv_ad_desc.setText(ttDrawFeedAd.getTitle());
                    }

                    // The container is always a click view. The title is added only for types
                    // other than 4, and layoutAction is added after it for every type.
                    List<View> clickViews = new ArrayList<>();
                    clickViews.add(ttViewHolder.layout_container_ad);
                    ArrayList<View> createViews = new ArrayList<>();
                    // When the interaction type is 4, the title opens a confirmation dialog
                    // instead of being a registered click view. Confirming replays a click on
                    // layoutAction so the SDK still records it.
                    if (ttDrawFeedAd.getInteractionType() == 4) {
                        // The local keeps a reference to the ad even after release() nulls the
                        // field, so a later title click still reads its interaction type.
                        final TTDrawFeedAd drawFeedAd = ttDrawFeedAd;
                        ttViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog is created on every title click, before the activity
                                // check, even when it is then not shown.
                                Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                    @Override
                                    public void onDownload() {
                                        // layoutAction is a registered click view, so performClick
                                        // lets the SDK handle the confirmed download as an
                                        // ordinary click.
                                        ttViewHolder.layoutAction.performClick();
                                        if (customItemClickListener != null) {
                                            customItemClickListener.onDownload();
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                        if (customItemClickListener != null) {
                                            customItemClickListener.onCancel();
                                        }
                                    }
                                }, adInfo);
                                if (customItemClickListener != null) {
                                    customItemClickListener.onTitleClick(drawFeedAd.getInteractionType());
                                }
                                // The dialog is only shown while the current activity is alive,
                                // because showing a dialog on a finished or destroyed activity
                                // throws. onTitleClick is still reported when the dialog is
                                // skipped.
                                if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed()
                                        && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                    dialog.show();
                                }
                            }
                        });
                    } else {
                        // For other interaction types the title is a plain click view, handled by
                        // the SDK like the container and the action.
                        clickViews.add(ttViewHolder.layoutTitle);
                    }
                    clickViews.add(ttViewHolder.layoutAction);
                    // createViews stays empty, so the SDK treats every click view as a normal
                    // click. Both kinds still reach onAdCreativeClick below, which is where clicks
                    // are reported.
                    ttDrawFeedAd.registerViewForInteraction(ttViewHolder.layout_container_ad, clickViews, createViews, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                        }

                        // The click is reported before the caller hears of it, and the caller
                        // always gets type 0 from this path.
                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                            com.lannevel.union.sdk.report.UnionAdReporter.reportClick(adInfo);
                            if (interactionListener != null) {
                                interactionListener.onAdClick(view, 0);
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ttNativeAd) {
                            // The tt native show callback carries no view, so the caller gets a
                            // null view and type 0.
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }
                            // Exposure is reported here, and the next draw ad for the same slot is
                            // preloaded once this one is on screen.
                            com.lannevel.union.sdk.report.UnionAdReporter.reportShow(adInfo);
                            com.lannevel.union.sdk.report.UnionAdReporter.reportWfShow(adInfo);

                            // Every exposure starts a new preload for this slot, so a slot's
                            // preloaded list grows by one batch per shown ad.
                            com.lannevel.union.sdk.ad.DrawAdPreloader.getInstance().preloadDrawAdWf(adSlot);
                            // ttViewHolder may have been cleared by release() before the show
                            // callback fires, so the container is read defensively.
                            final RelativeLayout adLayout = ttViewHolder != null && ttViewHolder.adInfoContainer != null ? ttViewHolder.adInfoContainer : null;
                            // A null container means release() cleared the holder, so no slide-in
                            // is scheduled.
                            if (adLayout == null) return;
                            try {
                                // In scene 3 the info container starts hidden. It slides up from
                                // one own-height below into place, 3 s plus 0.5 s after exposure,
                                // over 400 ms.
                                if (scene == 3) {
                                    // slide the ad info up into view after a delay
                                    adLayout.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (adLayout != null) {
                                                final android.view.animation.TranslateAnimation translateAnimation = new android.view.animation.TranslateAnimation(
                                                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f
                                                );
                                                translateAnimation.setDuration(400);
                                                // The second delay adds 500 ms to the first 3 s.
                                                // Visibility is set in the same runnable that starts
                                                // the animation, so the container first appears at
                                                // its starting offset.
                                                adLayout.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        adLayout.setVisibility(View.VISIBLE);
                                                        adLayout.startAnimation(translateAnimation);
                                                    }
                                                }, 500);
                                            }
                                        }
                                    }, 3 * 1000);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });

                    // Each callback forwards to the videoListener field as it stands when the
                    // callback fires.
                    ttDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ttFeedAd) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }

                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            // The report always uses code 60009 and joins the two SDK codes as
                            // "error:extra". For example, 3 and -1004 give "3:-1004".
                            com.lannevel.union.sdk.report.UnionAdReporter.reportVideoError(adInfo.slotId, "tt", 60009, errorCode + ":" + extraCode);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                            // The pause callback measures play time from this value.
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                            if (scene == 1) {
                                if (adInfo != null && adInfo.durationMillis > 0) {
                                    // Cancelling before replacing keeps only one timer ticking
                                    // across all instances, because the field is static.
                                    if (adCountDownTimer != null) {
                                        adCountDownTimer.cancel();
                                        adCountDownTimer = null;
                                    }
                                    // durationMillis is read as milliseconds here. For example, 15000
                                    // gives a 15-second countdown ticking once a second.
                                    remainingMillis = adInfo.durationMillis;
                                    // CountDownTimer calls onTick about once a second with the
                                    // milliseconds left, on the looper of the thread that built
                                    // it.
                                    adCountDownTimer = new CountDownTimer(remainingMillis, 1000) {
                                        public void onTick(long millisUntilFinished) {
                                            try {
                                                remainingMillis = millisUntilFinished;
                                                if (millisUntilFinished < 0) {
                                                    ttViewHolder.ad_video_time.setText("0s");
                                                } else {
                                                    // Integer division truncates, so 14980 ms left shows
                                                    // as "14s".
                                                    ttViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                                }
                                            } catch (Exception e) {
                                            }
                                        }

                                        // onFinish does nothing, so the label keeps the last
                                        // tick's text.
                                        public void onFinish() {
                                        }
                                    };
                                    adCountDownTimer.start();
                                }
                            }

                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                            // Reports time played since the last start and resets the start time,
                            // so each pause reports only its own stretch. The shared countdown is
                            // stopped but kept, so its remaining time survives the pause.
                            com.lannevel.union.sdk.report.UnionAdReporter.reportPlayTime(adInfo, System.currentTimeMillis() - playStartTime);
                            // Resetting to 0 means a second pause with no start in between reports
                            // the full wall-clock time.
                            playStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                            if (adCountDownTimer != null) {
                                // The timer is cancelled but not nulled. The next start or resume
                                // cancels and replaces it.
                                adCountDownTimer.cancel();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                            // The timer is rebuilt from remainingMillis, as for ks.
                            if (scene == 1 && adInfo != null && remainingMillis > 0) {
                                if (adCountDownTimer != null) {
                                    adCountDownTimer.cancel();
                                    adCountDownTimer = null;
                                }
                                adCountDownTimer = new CountDownTimer(remainingMillis, 1000) {
                                    public void onTick(long millisUntilFinished) {
                                        try {
                                            remainingMillis = millisUntilFinished;
                                            if (millisUntilFinished < 0) {
                                                ttViewHolder.ad_video_time.setText("0s");
                                            } else {
                                                ttViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                            }
                                        } catch (Exception e) {
                                        }
                                    }

                                    public void onFinish() {
                                    }
                                };
                                adCountDownTimer.start();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long currentTime, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(currentTime, duration);
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ttFeedAd) {
                            // Completion is reported before the caller is told, so the report goes
                            // out even if the caller's callback throws.
                            com.lannevel.union.sdk.report.UnionAdReporter.reportVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }
                    });
                    // The download listener is set only for interaction type 4, the same type that
                    // gets the title dialog.
                    if (ttDrawFeedAd.getInteractionType() == 4) {
                        ttDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {

                            // onDownloadActive fires repeatedly as progress changes. These flags
                            // make each report go out once per listener.
                            private boolean finishedReported;
                            private boolean activeReported;

                            @Override
                            public void onIdle() {
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                // Only the first progress callback of this listener sends the
                                // start report, and later ones are ignored.
                                if (!activeReported) {
                                    com.lannevel.union.sdk.report.UnionAdReporter.reportDownloadStart(adInfo);
                                    activeReported = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                // The finish report and the follow-up call on adInfo.packageName run
                                // once. The second call is skipped when adInfo is null.
                                if (!finishedReported) {
                                    com.lannevel.union.sdk.report.UnionAdReporter.reportDownloadFinish(adInfo);
                                    if (adInfo != null) {
                                        com.lannevel.union.sdk.loader.TtLoader.reportDownloadedPackage(adInfo.packageName, adInfo);
                                    }
                                    finishedReported = true;
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                            }
                        });
                    }

                    // This clears anything the layout put in video_layout, so the SDK video view
                    // becomes its only child.
                    ttViewHolder.video_layout.removeAllViews();
                    ttViewHolder.video_layout.addView(videoView);
                    // getDrawView() returns this field for tt draw and gdt ads, so it is null
                    // until setInteractionListener has built the view.
                    drawView = view;
                    // The view is built synchronously, so success is reported at once with 0 by 0
                    // size. Callers must not rely on these dimensions.
                    listener.onRenderSuccess(drawView, 0, 0);
                }
            } else {
                // The detail-card layout used by tt draw ads outside scenes 1 to 3. render() later
                // animates it, and it has no countdown.
                if (ttDrawFeedAd != null) {
                    final Context context = AdUnionTool.getAdTool().getContext();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    View view = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null);
                    drawViewHolder = new DrawVideoAdViewHolder(view);
                    drawViewHolder.video_layout.setVisibility(View.VISIBLE);
                    // As in the scene branch, the SDK video view is taken here and attached to
                    // video_layout further down.
                    View videoView = ttDrawFeedAd.getAdView();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    // When the ad has no icon URL, both icon views fall back to the ad logo
                    // bitmap.
                    if (ttDrawFeedAd.getIcon() != null && ttDrawFeedAd.getIcon().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawFeedAd.getIcon().getImageUrl()).into(drawViewHolder.iv_head_icon);
                        Glide.with(context).load(ttDrawFeedAd.getIcon().getImageUrl()).into(drawViewHolder.iv_app_icon);
                    } else {
                        drawViewHolder.iv_head_icon.setImageBitmap(ttDrawFeedAd.getAdLogo());
                        drawViewHolder.iv_app_icon.setImageBitmap(ttDrawFeedAd.getAdLogo());
                    }
                    if (ttDrawFeedAd.getVideoCoverImage() != null && ttDrawFeedAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawFeedAd.getVideoCoverImage().getImageUrl()).into(drawViewHolder.img_thumb);
                    }
                    // The title fills both the nickname and the app-name fields, and the
                    // description fills both description fields.
                    drawViewHolder.user_nick_name.setText(ttDrawFeedAd.getTitle());
                    drawViewHolder.tv_app_name.setText(ttDrawFeedAd.getTitle());
                    drawViewHolder.tv_desc.setText(ttDrawFeedAd.getDescription());
                    drawViewHolder.tv_app_desc.setText(ttDrawFeedAd.getDescription());
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                    // The logo is sized to 28 by 16 dp in pixels so it lines up with the text.
                    drawable.setBounds(0, 0, dpToPx(context, 28), dpToPx(context, 16));
                    ImageSpan imageSpan = new ImageSpan(drawable);
                    // The leading space separates the logo from the description. The span covers
                    // indices 1 to 3, so the drawable replaces "ad".
                    SpannableString spannableString = new SpannableString(" ad");
                    spannableString.setSpan(imageSpan, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // The logo span is appended after the description text, so it trails the
                    // description rather than leading it.
                    drawViewHolder.tv_desc.append(spannableString);
                    drawViewHolder.video_layout.removeAllViews();
                    drawViewHolder.video_layout.addView(videoView);

                    // getVideoDuration() is in seconds and the progress bar works in milliseconds.
                    // For example, 15.2 gives a max of 15200.
                    int duration = (int) (ttDrawFeedAd.getVideoDuration() * 1000);
                    drawViewHolder.pb_ad.setMax(duration);

                    // The close button slides the card out. Its end listener brings the detail row
                    // back only once the card has reached -1000.
                    drawViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Slides the detail card out to the same -1000 offset that render()
                            // uses as its hidden position.
                            drawViewHolder.rl_ad_detail_card.animate().translationX(-1000).setDuration(300).setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Only an animation that actually reached -1000 brings the
                                    // detail row back, so an end caused by interruption part way
                                    // leaves it as is, and so does release() before the end.
                                    if (drawViewHolder != null && drawViewHolder.rl_ad_detail_card.getTranslationX() == -1000) {
                                        // This returns the detail row to x = 0, the value render()
                                        // resets it to before the detail animation.
                                        drawViewHolder.ll_ad_detail.animate().translationX(0).setDuration(300).start();
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            }).start();
                        }
                    });
                    // tv_video_ad_action starts selected here, while render() resets only
                    // btn_video_ad_action's selected state.
                    drawViewHolder.tv_video_ad_action.setSelected(true);
                    // Only when the button text equals the view_detail string is " >" appended to
                    // both action labels.
                    if (context.getResources().getString(R.string.view_detail).equals(ttDrawFeedAd.getButtonText())) {
                        drawViewHolder.btn_video_ad_action.setText(ttDrawFeedAd.getButtonText() + " >");
                        drawViewHolder.tv_video_ad_action.setText(ttDrawFeedAd.getButtonText() + " >");
                    } else {
                        // A null button text fails the equals check above and is set as is.
                        drawViewHolder.btn_video_ad_action.setText(ttDrawFeedAd.getButtonText());
                        drawViewHolder.tv_video_ad_action.setText(ttDrawFeedAd.getButtonText());
                    }
                    // This layout registers the container, the button and the label as click
                    // views, and the title is not clickable.
                    List<View> clickViews = new ArrayList<>();
                    clickViews.add(drawViewHolder.layout_container_ad);
                    ArrayList<View> createViews = new ArrayList<>();
                    clickViews.add(drawViewHolder.btn_video_ad_action);
                    clickViews.add(drawViewHolder.tv_video_ad_action);
                    // Reporting here matches the scene branch, except that the show callback
                    // schedules no slide-in.
                    ttDrawFeedAd.registerViewForInteraction(drawViewHolder.layout_container_ad, clickViews, createViews, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                            com.lannevel.union.sdk.report.UnionAdReporter.reportClick(adInfo);
                            if (interactionListener != null) {
                                interactionListener.onAdClick(view, 0);
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ttNativeAd) {
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }
                            com.lannevel.union.sdk.report.UnionAdReporter.reportShow(adInfo);
                            com.lannevel.union.sdk.report.UnionAdReporter.reportWfShow(adInfo);

                            com.lannevel.union.sdk.ad.DrawAdPreloader.getInstance().preloadDrawAdWf(adSlot);
                        }
                    });
                    // This listener runs no countdown, so pause and continue only report and
                    // forward.
                    ttDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ttFeedAd) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            com.lannevel.union.sdk.report.UnionAdReporter.reportVideoError(adInfo.slotId, "tt", 60009, errorCode + ":" + extraCode);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                            com.lannevel.union.sdk.report.UnionAdReporter.reportPlayTime(adInfo, System.currentTimeMillis() - playStartTime);
                            playStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                        }

                        // Nothing is rebuilt on continue, because this layout has no countdown.
                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long currentTime, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(currentTime, duration);
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ttFeedAd) {
                            com.lannevel.union.sdk.report.UnionAdReporter.reportVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }
                    });
                    // Same once-only download reports as in the scene branch, again only for
                    // interaction type 4.
                    if (ttDrawFeedAd.getInteractionType() == 4) {
                        ttDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {

                            private boolean finishedReported;
                            private boolean activeReported;

                            @Override
                            public void onIdle() {
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!activeReported) {
                                    com.lannevel.union.sdk.report.UnionAdReporter.reportDownloadStart(adInfo);
                                    activeReported = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (!finishedReported) {
                                    com.lannevel.union.sdk.report.UnionAdReporter.reportDownloadFinish(adInfo);
                                    if (adInfo != null) {
                                        com.lannevel.union.sdk.loader.TtLoader.reportDownloadedPackage(adInfo.packageName, adInfo);
                                    }
                                    finishedReported = true;
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                            }
                        });
                    }
                    // drawView is set only after all wiring is done, so getDrawView() returns null
                    // for this ad until this line has run.
                    drawView = view;
                    listener.onRenderSuccess(drawView, 0, 0);
                }
            }

        } else if ("ks".equalsIgnoreCase(adSource) && ksDrawAd != null) {
            // ks renders without a callback from the ad. Success is reported before the ks
            // listeners are set, using screen width in dp and screen height.
            if (listener != null) {
                float w = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                float h = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                listener.onRenderSuccess(ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()), w, h);
            }
            // ks callbacks tell the caller before reporting, and clicks and shows pass a null view
            // and type 0.
            ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(null, 0);
                    }
                    // The click report goes out even when no interaction listener is set.
                    com.lannevel.union.sdk.report.UnionAdReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow() {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(null, 0);
                    }
                    com.lannevel.union.sdk.report.UnionAdReporter.reportShow(adInfo);
                    com.lannevel.union.sdk.report.UnionAdReporter.reportWfShow(adInfo);
                    // As for tt, every ks exposure starts another preload for the slot.
                    com.lannevel.union.sdk.ad.DrawAdPreloader.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onVideoPlayStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    // A scene 1 start restarts the shared countdown from the full
                    // adInfo.durationMillis, cancelling any earlier timer first.
                    if (scene == 1) {
                        if (adInfo != null && adInfo.durationMillis > 0) {
                            if (adCountDownTimer != null) {
                                adCountDownTimer.cancel();
                                adCountDownTimer = null;
                            }
                            remainingMillis = adInfo.durationMillis;
                            adCountDownTimer = new CountDownTimer(remainingMillis, 1000) {
                                public void onTick(long millisUntilFinished) {
                                    try {
                                        remainingMillis = millisUntilFinished;
                                        if (millisUntilFinished < 0) {
                                            ksViewHolder.ad_video_time.setText("0s");
                                        } else {
                                            ksViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                public void onFinish() {
                                }
                            };
                            adCountDownTimer.start();
                        }
                    }
                }

                @Override
                public void onVideoPlayPause() {
                    // Play time is measured from the last onVideoPlayStart and then reset, so each
                    // pause reports its own stretch.
                    com.lannevel.union.sdk.report.UnionAdReporter.reportPlayTime(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    // The timer is cancelled but kept, and remainingMillis holds the last tick's
                    // value for the resume callback.
                    if (adCountDownTimer != null) {
                        adCountDownTimer.cancel();
                    }
                }

                @Override
                public void onVideoPlayResume() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    // The timer is rebuilt from remainingMillis rather than resumed, because a
                    // cancelled CountDownTimer cannot continue.
                    if (scene == 1 && adInfo != null && remainingMillis > 0) {
                        if (adCountDownTimer != null) {
                            adCountDownTimer.cancel();
                            adCountDownTimer = null;
                        }
                        // The new timer starts from the last stored tick. For example, a pause at
                        // 9,020 ms left resumes a 9,020 ms countdown.
                        adCountDownTimer = new CountDownTimer(remainingMillis, 1000) {
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingMillis = millisUntilFinished;
                                    if (millisUntilFinished < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception e) {
                                }
                            }

                            public void onFinish() {
                            }
                        };
                        adCountDownTimer.start();
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    // Completion is reported first, then forwarded.
                    com.lannevel.union.sdk.report.UnionAdReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onVideoPlayError() {
                    if (videoListener != null) {
                        videoListener.onVideoError(403, 403);
                    }
                    // The ks error callback carries no codes, so 403 is reported for both the
                    // error and the extra code.
                    com.lannevel.union.sdk.report.UnionAdReporter.reportVideoError(adInfo.slotId, "ks", 60009, 403 + ":" + 403);
                }
            });
        } else if ("gdt".equalsIgnoreCase(adSource) && gdtAd != null) {
            // gdt views are also built synchronously, so success is reported at once with 0 by 0
            // size.
            drawView = buildGdtView(gdtAd);
            // As for tt draw ads, the listener parameter is called directly, not the field.
            listener.onRenderSuccess(drawView, 0, 0);
        } else if ("tt".equalsIgnoreCase(adSource) && ttExpressAd != null) {
            // Express clicks and shows pass on the SDK's own view and type, where the other
            // sources pass null and 0.
            ttExpressAd.setCanInterruptVideoPlay(true);
            ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(view, type);
                    }
                    com.lannevel.union.sdk.report.UnionAdReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(view, type);
                    }
                    com.lannevel.union.sdk.report.UnionAdReporter.reportShow(adInfo);
                    com.lannevel.union.sdk.report.UnionAdReporter.reportWfShow(adInfo);

                    com.lannevel.union.sdk.ad.DrawAdPreloader.getInstance().preloadDrawAdWf(adSlot);
                }

                // Render results go through the null-checked interactionListener field. After
                // release() clears it, a late render result reaches no one.
                @Override
                public void onRenderSuccess(View view, float w, float h) {
                    if (interactionListener != null) {
                        interactionListener.onRenderSuccess(view, w, h);
                    }
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    if (interactionListener != null) {
                        interactionListener.onRenderFail(view, msg, code);
                    }
                }
            });
            ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoLoad() {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    if (videoListener != null) {
                        videoListener.onVideoError(errorCode, extraCode);
                    }
                    // Same report format as the tt draw path, with the source fixed to "tt".
                    com.lannevel.union.sdk.report.UnionAdReporter.reportVideoError(adInfo.slotId, "tt", 60009, errorCode + ":" + extraCode);
                }

                @Override
                public void onVideoAdStartPlay() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void onVideoAdPaused() {
                    com.lannevel.union.sdk.report.UnionAdReporter.reportPlayTime(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                }

                @Override
                public void onVideoAdContinuePlay() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                }

                @Override
                public void onProgressUpdate(long currentTime, long duration) {
                    if (videoListener != null) {
                        videoListener.onProgressUpdate(currentTime, duration);
                    }
                }

                @Override
                public void onVideoAdComplete() {
                    com.lannevel.union.sdk.report.UnionAdReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                // Retry clicks from the express video are not forwarded.
                @Override
                public void onClickRetry() {
                }
            });

            // Same once-only download reporting as the draw branches, set only for interaction
            // type 4.
            if (ttExpressAd.getInteractionType() == 4) {
                ttExpressAd.setDownloadListener(new TTAppDownloadListener() {

                    private boolean finishedReported;
                    private boolean activeReported;

                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!activeReported) {
                            com.lannevel.union.sdk.report.UnionAdReporter.reportDownloadStart(adInfo);
                            activeReported = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (!finishedReported) {
                            com.lannevel.union.sdk.report.UnionAdReporter.reportDownloadFinish(adInfo);
                            if (adInfo != null) {
                                com.lannevel.union.sdk.loader.TtLoader.reportDownloadedPackage(adInfo.packageName, adInfo);
                            }
                            finishedReported = true;
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
            }
            // Express ads render asynchronously. Success or failure arrives through the
            // onRenderSuccess and onRenderFail callbacks above.
            ttExpressAd.render();
        }
    }

    /**
     * Only two cases do anything: an adx ad starts its video, and a tt draw ad outside scenes 1 to
     * 3 runs the detail animation. Every other source and scene ignores this call.
     */
    @Override
    public void render() {
        if ("adx".equalsIgnoreCase(adSource) && liquidDrawVideoAd != null) {
            // startVideo is posted to the main looper, so render() may be called from any thread
            // for adx ads.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    liquidDrawVideoAd.startVideo();
                }
            });
        } else if ("tt".equalsIgnoreCase(adSource) && ttDrawFeedAd != null) {
            // This branch builds on drawViewHolder from setInteractionListener. For a tt draw ad
            // outside scenes 1 to 3, setInteractionListener must run before render().
            if (scene != 1 && scene != 2 && scene != 3) {
                // The earlier animation is cancelled first, so repeated render() calls never run
                // two animators on the same row.
                if (detailAnimator != null) {
                    detailAnimator.cancel();
                    detailAnimator = null;
                }
                // The action button is hidden at the start of each run and shown again 3 s after
                // the animation starts.
                drawViewHolder.btn_video_ad_action.setVisibility(View.GONE);
                // The detail card is reset off screen at -1000 before each run, so a second
                // render() starts from the same state.
                drawViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                drawViewHolder.rl_ad_detail_card.setTranslationX(-1000);
                drawViewHolder.rl_ad_detail_card.clearAnimation();
                drawViewHolder.ll_ad_detail.setTranslationX(0);
                drawViewHolder.ll_ad_detail.clearAnimation();
                drawViewHolder.btn_video_ad_action.setSelected(false);
                // The animator is loaded fresh from the resource on every call and targets the
                // detail row, whose x was just reset to 0.
                detailAnimator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
                detailAnimator.setTarget(drawViewHolder.ll_ad_detail);
                detailAnimator.addListener(new Animator.AnimatorListener() {
                    // Handler() with no looper binds to the calling thread's looper, so render()
                    // for tt draw ads must run on a thread that has one. These delayed runnables
                    // are not removed when the ad is released, which is why they null-check
                    // drawViewHolder.
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Once the detail animation starts, the action button appears after 3 s
                        // and is marked selected after 5 s.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (drawViewHolder != null) {
                                    drawViewHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
                                }
                            }
                        }, 3 * 1000);
                        // Five seconds after the start, the button is marked selected. This is the
                        // state render() reset to false.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (drawViewHolder != null) {
                                    drawViewHolder.btn_video_ad_action.setSelected(true);
                                }
                            }
                        }, 5 * 1000);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // When the detail animation ends, the card is shown and slides in from
                        // -1000 to 0 over 300 ms. After release() there is no card.
                        if (drawViewHolder == null) {
                            return;
                        }
                        // The card is made visible before it slides, starting from the -1000 that
                        // render() set.
                        drawViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                        drawViewHolder.rl_ad_detail_card.animate().translationX(0).setDuration(300).start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                detailAnimator.start();
            }
        }
    }

    /**
     * The listener can be replaced at any time, and every video callback reads the new one the
     * next time it fires.
     */
    @Override
    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    @Override
    public void setCustomItemClickListener(CustomItemClickListener customItemClickListener) {
        // Only the title dialog callbacks read this field, and they read it when they fire.
        this.customItemClickListener = customItemClickListener;
    }

    @Override
    public void setAdInfo(AdInfo adInfo) {
        // Replaces adInfo for all later reports and getters. Callbacks already registered read the
        // field, so they pick up the new value.
        this.adInfo = adInfo;
    }

    @Override
    public int getProType() {
        // Returns -1 when adInfo is missing.
        return adInfo == null ? -1 : adInfo.proType;
    }

    /**
     * Returns "" when adInfo is missing. adInfo.wfSort itself may still be null.
     */
    @Override
    public String getWfSort() {
        return adInfo == null ? "" : adInfo.wfSort;
    }

    @Override
    public String getCacheTime() {
        // Whole seconds since construction, truncated. For example, 125,400 ms gives "125".
        return ((System.currentTimeMillis() - createTimeMillis) / 1000) + "";
    }

    /**
     * Inflates the gdt layout, binds the ad to its click views, binds a media view for native
     * video, and sets the event listener. It returns null only for a null ad, and otherwise
     * returns the view even if binding failed.
     */
    private View buildGdtView(final NativeUnifiedADData ad) {
        if (ad == null) {
            return null;
        }
        final Context context = AdUnionTool.getAdTool().getContext();
        View view = LayoutInflater.from(context).inflate(
                R.layout.listitem_gdt_ad_draw_video, null);
        // The holder field is set before any binding, so the callbacks registered below read the
        // holder through this field.
        gdtViewHolder = new GDTDrawVideoAdViewHolder(view);
        try {
            // Scene 3 hides the info container until the exposure callback slides it in. Scene 1
            // shows the countdown label only when adInfo.durationMillis is positive.
            if (scene == 3) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
            }
            // Scene 1 forces the info container visible. Scene 3 was hidden above, and scene 0 is
            // hidden again below for the detail card.
            if (scene == 1) {
                gdtViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                if (adInfo != null && adInfo.durationMillis > 0) {
                    gdtViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                }
                gdtViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                gdtViewHolder.tv_ad_desc.setText(ad.getTitle());
            }
            List<View> clickableViews = new ArrayList<>();
            List<View> creativeViews = new ArrayList<>();
            // Scene 0 uses the detail card instead of the info container. The app name falls back
            // to adInfo.appName when the ad supplies none.
            if (scene == 0) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
                gdtViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                String appName = "";
                // getAppMiitInfo can be absent, in which case appName stays "" and falls back to
                // adInfo.appName below.
                if (ad.getAppMiitInfo() != null) {
                    appName = ad.getAppMiitInfo().getAppName();
                }
                if (TextUtils.isEmpty(appName) && this.adInfo != null) {
                    appName = this.adInfo.appName;
                }
                gdtViewHolder.tv_app_name.setText(appName);
                gdtViewHolder.tv_app_desc.setText(ad.getTitle());
                // isAppAd picks the download label for app ads and the landing label otherwise.
                gdtViewHolder.tv_video_ad_action.setText(ad.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                // In scene 0 only the icon is clickable and only the action label is a creative
                // view. The title and action rows are not bound.
                clickableViews.add(gdtViewHolder.iv_app_icon);
                creativeViews.add(gdtViewHolder.tv_video_ad_action);
                Glide.with(context).load(ad.getIconUrl()).into(gdtViewHolder.iv_app_icon);
                gdtViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing only hides the card. Nothing brings it back for this view.
                        gdtViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    }
                });
            } else {
                // Scenes other than 0 use the title and action rows. layoutAction is always a
                // creative view, and the title is either a click view or a dialog trigger.
                gdtViewHolder.ad_title.setText(ad.getTitle());
                gdtViewHolder.ad_action.setText(ad.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                // This writes the icon URL into the shared adInfo, so later reports and the
                // download dialog can read it.
                adInfo.iconUrl = ad.getIconUrl();
                // Non-app ads make the title a click view handled by the SDK. App ads route it
                // through the confirmation dialog.
                if (!ad.isAppAd()) {
                    clickableViews.add(gdtViewHolder.layoutTitle);
                } else {
                    // App ads route a title click through the same confirmation dialog as the tt
                    // path. Confirming replays a click on layoutAction.
                    gdtViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is built on every title click, even when the activity
                            // check below skips showing it.
                            Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onDownload() {
                                    gdtViewHolder.layoutAction.performClick();
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }
                            }, adInfo);
                            if (customItemClickListener != null) {
                                // gdt passes its pattern type to onTitleClick, while the tt path
                                // passes its interaction type.
                                customItemClickListener.onTitleClick(ad.getAdPatternType());
                            }
                            // The dialog is shown only while the current activity is alive.
                            // onTitleClick is reported either way.
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed()
                                    && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                dialog.show();
                            }
                        }
                    });
                }
                // For both app and non-app ads, layoutAction is a creative view.
                creativeViews.add(gdtViewHolder.layoutAction);
            }
            // Everything from the scene checks up to here sits in one try. An exception at any
            // step, including the adInfo.iconUrl write when adInfo is null, skips this binding,
            // and the view is still returned.
            ad.bindAdToView(context, gdtViewHolder.layout_container_ad, null, creativeViews, clickableViews);
        } catch (Exception e) {
        }
        // pattern type 2: native video
        if (ad.getAdPatternType() == 2) {
            // Only pattern type 2 gets a media view, so only those ads ever fire videoListener or
            // the countdown.
            VideoOption.Builder builder = new VideoOption.Builder();
            // Plays with sound in the feed, muted on the detail page, with no progress bar.
            builder.setAutoPlayPolicy(1);
            builder.setAutoPlayMuted(false);
            builder.setDetailPageMuted(true);
            builder.setNeedProgressBar(false);
            // The video is bound into video_layout with the options above. Every callback forwards
            // through the videoListener field.
            ad.bindMediaView(gdtViewHolder.video_layout, builder.build(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                }

                @Override
                public void onVideoLoading() {
                }

                @Override
                public void onVideoReady() {
                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                    // The duration argument is ignored here. The countdown uses
                    // adInfo.durationMillis instead.
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoStart() {
                    // Play time for the pause report is measured from here.
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }

                    // Restarts the shared countdown from the full adInfo.durationMillis on every start,
                    // cancelling any earlier timer first.
                    if (scene == 1 && adInfo != null && adInfo.durationMillis > 0) {
                        if (adCountDownTimer != null) {
                            adCountDownTimer.cancel();
                            adCountDownTimer = null;
                        }
                        remainingMillis = adInfo.durationMillis;
                        adCountDownTimer = new CountDownTimer(remainingMillis, 1000) {
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingMillis = millisUntilFinished;
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception e) {
                                }
                            }

                            public void onFinish() {
                            }
                        };
                        adCountDownTimer.start();
                    }
                }

                @Override
                public void onVideoPause() {
                    // As in the other paths, each pause reports the time since the last start and
                    // resets the start time.
                    com.lannevel.union.sdk.report.UnionAdReporter.reportPlayTime(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    if (adCountDownTimer != null) {
                        adCountDownTimer.cancel();
                    }
                }

                @Override
                public void onVideoResume() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    // Any existing timer is cancelled and dropped before a new one is built, so a
                    // resume never leaves two timers running.
                    if (adCountDownTimer != null) {
                        adCountDownTimer.cancel();
                        adCountDownTimer = null;
                    }
                    // remainingMillis is only set positive by a scene 1 start, so for other scenes
                    // nothing restarts here even without a scene check.
                    if (remainingMillis > 0) {
                        adCountDownTimer = new CountDownTimer(remainingMillis, 1000) {
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingMillis = millisUntilFinished;
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception e) {
                                }
                            }

                            public void onFinish() {
                            }
                        };
                        adCountDownTimer.start();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    com.lannevel.union.sdk.report.UnionAdReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                    // The countdown's onFinish writes nothing, so completion sets the label to
                    // "0s" here.
                    if (gdtViewHolder.ad_video_time != null) {
                        // This runs regardless of scene, so outside scene 1 it writes "0s" to a
                        // hidden label.
                        gdtViewHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoError(AdError error) {
                    if (videoListener != null) {
                        // gdt errors carry a single code, so it is passed as both codes. The
                        // report includes the message.
                        videoListener.onVideoError(error.getErrorCode(), error.getErrorCode());
                    }
                    // Unlike tt and ks, the report joins the gdt code with its message. For
                    // example, code 5004 with message "x" gives "5004:x".
                    com.lannevel.union.sdk.report.UnionAdReporter.reportVideoError(adInfo.slotId, "gdt", 60009, error.getErrorCode() + ":" + error.getErrorMsg());
                }

                @Override
                public void onVideoStop() {
                }

                @Override
                public void onVideoClicked() {
                }
            });
        }
        // The event listener is set for every pattern type, so exposure, click and status updates
        // come in even without a media view.
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // The exposure callback tells the caller first, then reports, then starts the
                // slot's preload, the same order as the ks path.
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }
                com.lannevel.union.sdk.report.UnionAdReporter.reportShow(adInfo);
                com.lannevel.union.sdk.report.UnionAdReporter.reportWfShow(adInfo);
                com.lannevel.union.sdk.ad.DrawAdPreloader.getInstance().preloadDrawAdWf(adSlot);

                // gdtViewHolder may be cleared by release() before exposure, so the container is
                // read defensively.
                final RelativeLayout adLayout = gdtViewHolder != null ? gdtViewHolder.adInfoContainer : null;
                if (adLayout == null) return;
                try {
                    if (scene == 3) {
                        // slide the ad info up into view after a delay
                        adLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (adLayout != null) {
                                    final android.view.animation.TranslateAnimation translateAnimation = new android.view.animation.TranslateAnimation(
                                            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f
                                    );
                                    translateAnimation.setDuration(400);
                                    adLayout.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            adLayout.setVisibility(View.VISIBLE);
                                            adLayout.startAnimation(translateAnimation);
                                        }
                                    }, 500);
                                }
                            }
                        }, 3 * 1000);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onADClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }
                // gdt clicks tell the caller first and then report, passing a null view and type
                // 0.
                com.lannevel.union.sdk.report.UnionAdReporter.reportClick(adInfo);
            }

            @Override
            public void onADError(AdError error) {
                // gdt errors reach the caller as a render failure carrying the ad's message and
                // code.
                if (interactionListener != null) {
                    interactionListener.onRenderFail(null, error.getErrorMsg(), error.getErrorCode());
                }
            }

            @Override
            public void onADStatusChanged() {
                try {
                    // Non-app ads always show the landing label. App ads map the status code to a
                    // label, and codes not listed fall back to the landing label.
                    if (!ad.isAppAd()) {
                        // Non-app ads change only the title-row label, and tv_video_ad_action
                        // keeps its text.
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                    } else {
                        // For app ads both labels follow getAppStatus. Unlisted codes fall to the
                        // landing label.
                        switch (ad.getAppStatus()) {
                            // Statuses 0 and 32 share the download label.
                            case 0:
                            case 32:
                                gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                                break;
                            case 1:
                                gdtViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                                break;
                            // For example, with getProgress() at 37 both labels show the fixed
                            // text followed by "37%".
                            case 4:
                                // Shows the download progress from getProgress() next to the fixed
                                // text.
                                gdtViewHolder.ad_action.setText("下载" + ad.getProgress() + "%");
                                gdtViewHolder.tv_video_ad_action.setText("下载" + ad.getProgress() + "%");
                                break;
                            case 8:
                                gdtViewHolder.ad_action.setText("安装");
                                gdtViewHolder.tv_video_ad_action.setText("安装");
                                break;
                            case 16:
                                gdtViewHolder.ad_action.setText("下载失败，重新下载");
                                gdtViewHolder.tv_video_ad_action.setText("下载失败，重新下载");
                                break;
                            default:
                                gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        // The view is returned even when the binding try above failed part way. Callers learn of a
        // gdt failure only through onADError.
        return view;
    }

    /**
     * dp to px
     *
     * @return px
     */
    private static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel instead of truncating. For example, 16 dp at
        // density 1.5 gives 24.5, which becomes 25 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
