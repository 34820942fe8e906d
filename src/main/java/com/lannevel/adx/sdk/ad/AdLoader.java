/*
 * Requests ads from the ad server for feed, splash, draw-video and reward-video slots, stamps each
 * returned bid with slot and config values, and hands the resulting ad objects to the caller's
 * listener. It also fetches the remote SDK config, the slot config and an app-control flag,
 * writing parsed results into the AdxManager singleton and SharedPreferences. Each load method
 * picks a source string with resolveSource and a process type with getProcessType, then builds a
 * Retrofit call through requestCall and handles the reply in an HttpCallback. Reward ads are
 * parked in a static uuid-keyed cache, or sent to a content provider when multi-process support is
 * on, so the reward video screen can take them later. Bids waiting for an app install are held in
 * two static weak maps, filled by the put methods and drained by the two install handlers.
 */
package com.lannevel.adx.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.AppControlListener;
import com.lannevel.adx.sdk.ConfigBackListener;
import com.lannevel.adx.sdk.LiquidAdSlot;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.ad.video.RewardVideoActivity;
import com.lannevel.adx.sdk.ad.video.RewardVideoLandscapeActivity;
import com.lannevel.adx.sdk.ad.video.VideoDownloader;
import com.lannevel.adx.sdk.base.AdConfig;
import com.lannevel.adx.sdk.base.AdInterface;
import com.lannevel.adx.sdk.base.AdUnitSlotConfig;
import com.lannevel.adx.sdk.base.AdxManager;
import com.lannevel.adx.sdk.base.AesParser;
import com.lannevel.adx.sdk.base.CtestInterface;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.base.HttpCallback;
import com.lannevel.adx.sdk.base.HttpHelper;
import com.lannevel.adx.sdk.component.AdxContentProvider;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.lannevel.adx.sdk.utils.ProcessUtils;
import com.lannevel.adx.sdk.utils.SecurityChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so every caller in the process shares the same caches, pending-bid maps
 * and flags.
 */
public final class AdLoader {
    /**
     * Keyed by RewardVideoAd uuid; filled by cacheRewardAd and emptied one entry at a time by
     * takeRewardAd. ConcurrentHashMap lets the HTTP callback thread put and another thread remove
     * without extra locking.
     */
    private static Map<String, RewardVideoAd> rewardAdCache = new ConcurrentHashMap<>();
    /**
     * Maps a package name to the bid that led to its install. WeakHashMap holds keys weakly, so an
     * entry can be dropped by the garbage collector once nothing else strongly references its key
     * string.
     */
    private static Map<String, AdItem.Bid> pendingInstallBids = new WeakHashMap<>();
    /**
     * Same shape as pendingInstallBids, but for download-driven installs; drained by
     * handleDownloadInstalled, which reports "1" instead of "0".
     */
    private static Map<String, AdItem.Bid> pendingDownloadBids = new WeakHashMap<>();
    /**
     * When true, feed and draw-video failures deliver one placeholder ad whose ad system is
     * "__sdk__tt" through onLoad instead of calling onError. Splash and reward loading never read
     * this flag.
     */
    public static boolean useTtFallback = true;

    /**
     * Set to true as soon as a config reply arrives successfully, before it is parsed, so it stays
     * true even when parsing later fails.
     */
    public static boolean configLoaded = false;

    /**
     * Builds one FeedAd per returned bid and passes them all to onLoad in a single list. A null
     * slot or config is reported as -1 on the caller's thread, before any request is made.
     */
    public static void loadFeedAd(final LiquidAdSlot slot, final AdConfig config, final LiquidFeedAd.FeedAdListener feedAdListener) {
        if (slot == null || config == null) {
            feedAdListener.onError(-1, "");
            return;
        }

        // Scene 0 is sent as the req_from header and stored on every bid; splash uses 2, and both
        // video types use 3.
        final int scene = 0;
        // Returns "ymb" when the call stack contains the partner adapter class, otherwise "adx";
        // it must run here, synchronously, because the callback thread's stack would not show the
        // caller.
        final String dsp = resolveSource();
        // Plugin slots are always 1; other slots get 1 only when the current process is not the
        // main process, else 0.
        final int isPlugin = slot.isPlugin() ? 1 : getProcessType(AdTool.getAdTool().getContext());

        LiquidAdTracker.realSlot(slot, dsp);
        requestCall(slot, scene, false, isPlugin, dsp).enqueue(new HttpCallback() {
            @Override
            public void OnSucceed(String response) {
                // A parse failure leaves dataObj null, and it is still handed to AdItem.fromJson;
                // the result is checked for null below.
                JSONObject dataObj = null;
                try {
                    dataObj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AdItem adItem = AdItem.fromJson(dataObj);
                // Starts as 60008 and is cleared to 0 only when the server code is 0 and at least
                // one bid came back, so a bad code, a missing list or an empty list all end in the
                // error branch.
                int errorCode = 60008;
                if (adItem != null && adItem.getCode() == 0) {
                    final List<AdItem.Bid> bids = adItem.getBid();
                    if (bids != null && bids.size() > 0) {
                        final List<LiquidFeedAd> feedAds = new ArrayList<>();
                        for (final AdItem.Bid bid : bids) {
                            // Every bid carries slot, process, scene, source and config values so
                            // the ad object can render and report without holding the slot or
                            // config.
                            bid.setSlotId(slot.getSlotId());
                            bid.setProcess(isPlugin);
                            bid.setUnit_id(slot.getUnitId());
                            bid.setScene(scene);
                            bid.setDsp(dsp);
                            bid.setAppInfo(slot.getAppInfo());
                            bid.setWebInfo(slot.getWebInfo());
                            bid.setAdShowReadTime(config.isAdShowReadTime());
                            bid.setComplainUrl(config.getComplainUrl());
                            bid.setEffectiveTime(config.getSlotEffectiveTime(slot.getSlotId()));
                            bid.setFormSubmitPatterns(config.getFormSubmitPatterns());
                            // Placeholder bids still become FeedAds and reach the listener, but
                            // only real bids are reported as filled.
                            feedAds.add(new FeedAd(bid));
                            if (!BidUtils.isPlaceholder(bid)) {
                                LiquidAdTracker.fill(bid);
                            }
                        }
                        if (feedAdListener != null) {
                            feedAdListener.onLoad(feedAds);
                        }
                        errorCode = 0;
                    }
                }

                if (errorCode != 0) {
                    // The error is tracked even when the fallback then delivers a placeholder
                    // through onLoad.
                    LiquidAdTracker.error(slot.getSlotId(), errorCode, "");
                    if (feedAdListener != null) {
                        if (useTtFallback) {
                            // The fallback list always holds exactly one placeholder ad with no
                            // slot or config fields set.
                            List<LiquidFeedAd> placeholderAds = new ArrayList<>();
                            AdItem.Bid ttBid = new AdItem.Bid();
                            ttBid.setAdSystem("__sdk__tt");
                            placeholderAds.add(new FeedAd(ttBid));
                            feedAdListener.onLoad(placeholderAds);
                        } else {
                            feedAdListener.onError(errorCode, "");
                        }
                    }
                }
            }

            @Override
            public void OnFailed(int errCode, String msg) {
                // Transport failures are tracked as 60007, with the transport's own code as the
                // message; the listener receives that original code and message.
                LiquidAdTracker.error(slot.getSlotId(), 60007, String.valueOf(errCode));
                if (feedAdListener != null) {
                    if (useTtFallback) {
                        List<LiquidFeedAd> placeholderAds = new ArrayList<>();
                        AdItem.Bid ttBid = new AdItem.Bid();
                        ttBid.setAdSystem("__sdk__tt");
                        placeholderAds.add(new FeedAd(ttBid));
                        feedAdListener.onLoad(placeholderAds);
                    } else {
                        feedAdListener.onError(errCode, msg);
                    }
                }
            }
        });
    }

    /**
     * Uses only the first returned bid. slotWaitTime is copied onto the bid so the SplashAd can
     * read it.
     */
    public static void loadSplashAd(final LiquidAdSlot slot, final AdConfig config, final LiquidSplashAd.SplashAdListener splashAdListener, final long slotWaitTime) {
        if (slot == null || config == null) {
            splashAdListener.onError(-1, "开屏广告配置错误");
            return;
        }

        // Scene 2 marks splash requests in the headers and on the bid.
        final int scene = 2;
        final String dsp = resolveSource();
        final int isPlugin = slot.isPlugin() ? 1 : getProcessType(AdTool.getAdTool().getContext());

        LiquidAdTracker.realSlot(slot, dsp);
        requestCall(slot, scene, false, isPlugin, dsp).enqueue(new HttpCallback() {

            @Override
            public void OnSucceed(final String response) {
                JSONObject dataObj = null;
                try {
                    dataObj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AdItem adItem = AdItem.fromJson(dataObj);
                int errorCode = 60008;
                if (adItem != null && adItem.getCode() == 0) {
                    final List<AdItem.Bid> bids = adItem.getBid();
                    if (bids != null && bids.size() > 0) {
                        // Any bids after the first are ignored.
                        AdItem.Bid bid = bids.get(0);
                        bid.setSlotWaitTime(slotWaitTime);
                        bid.setSlotId(slot.getSlotId());
                        bid.setProcess(isPlugin);
                        bid.setUnit_id(slot.getUnitId());
                        bid.setScene(scene);
                        bid.setDsp(dsp);
                        bid.setAppInfo(slot.getAppInfo());
                        bid.setWebInfo(slot.getWebInfo());
                        bid.setAdShowReadTime(config.isAdShowReadTime());
                        bid.setComplainUrl(config.getComplainUrl());
                        bid.setEffectiveTime(config.getSlotEffectiveTime(slot.getSlotId()));
                        bid.setFormSubmitPatterns(config.getFormSubmitPatterns());
                        // Three cases follow: a bid with a native asset that is not a placeholder
                        // yields onLoad and a fill report; a placeholder yields onError(-1); a bid
                        // with neither falls through to the 60008 error below. A bid that is both
                        // native and a placeholder takes the placeholder branch.
                        if (BidUtils.hasNativeAsset(bid) && !BidUtils.isPlaceholder(bid)) {
                            if (splashAdListener != null) {
                                final SplashAd splashAd = new SplashAd(bid);
                                LiquidAdTracker.fill(bid);
                                if (splashAdListener != null) {
                                    splashAdListener.onLoad(splashAd);
                                }
                            }
                        } else if (BidUtils.isPlaceholder(bid) && splashAdListener != null) {
                            splashAdListener.onError(-1, "Liquid开屏广告不支持占位符逻辑");
                        }
                        // Clearing the code for placeholders as well keeps a placeholder bid from
                        // triggering a second, 60008, error callback after the -1 one already
                        // sent.
                        if (BidUtils.hasNativeAsset(bid) || BidUtils.isPlaceholder(bid)) {
                            errorCode = 0;
                        }
                    }
                }

                if (errorCode != 0) {
                    // Unlike feed and draw-video, splash has no placeholder fallback, so every
                    // failure here reaches onError.
                    LiquidAdTracker.error(slot.getSlotId(), errorCode, "请求Liquid开屏广告报错");
                    if (splashAdListener != null) {
                        splashAdListener.onError(errorCode, "请求Liquid开屏广告报错");
                    }
                }
            }

            @Override
            public void OnFailed(int errorCode, String msg) {
                // The transport error code is appended to the tracked message.
                LiquidAdTracker.error(slot.getSlotId(), 60007, "请求Liquid开屏广告报错: ".concat(String.valueOf(errorCode)));
                if (splashAdListener != null) {
                    splashAdListener.onError(errorCode, msg);
                }
            }
        });
    }

    /**
     * Same flow as loadFeedAd, but requestCall is told the request is for video. The whole success
     * body sits inside one try, so a JSON error or a bid with no asset list is turned into
     * OnFailed(60008, message).
     */
    public static void loadDrawVideoAd(final LiquidAdSlot slot, final AdConfig config, final LiquidDrawVideoAd.DrawVideoAdListener drawVideoAdListener) {
        if (slot == null || config == null) {
            drawVideoAdListener.onError(-1, "");
            return;
        }

        // Scene 3 is shared with reward video requests.
        final int scene = 3;
        final String dsp = resolveSource();
        final int isPlugin = slot.isPlugin() ? 1 : getProcessType(AdTool.getAdTool().getContext());

        LiquidAdTracker.realSlot(slot, dsp);
        requestCall(slot, scene, true, isPlugin, dsp).enqueue(new HttpCallback() {
            @Override
            public void OnSucceed(final String response) {
                try {
                    JSONObject dataObj = new JSONObject(response);
                    final AdItem adItem = AdItem.fromJson(dataObj);
                    int errorCode = 60008;
                    if (adItem != null && adItem.getCode() == 0) {
                        final List<AdItem.Bid> bids = adItem.getBid();
                        if (bids != null && bids.size() > 0) {
                            final List<LiquidDrawVideoAd> drawVideoAds = new ArrayList<>();
                            for (final AdItem.Bid bid : bids) {
                                bid.setSlotId(slot.getSlotId());
                                bid.setProcess(isPlugin);
                                bid.setUnit_id(slot.getUnitId());
                                bid.setScene(scene);
                                bid.setDsp(dsp);
                                bid.setAppInfo(slot.getAppInfo());
                                bid.setWebInfo(slot.getWebInfo());
                                bid.setAdShowReadTime(config.isAdShowReadTime());
                                bid.setComplainUrl(config.getComplainUrl());
                                bid.setEffectiveTime(config.getSlotEffectiveTime(slot.getSlotId()));
                                bid.setFormSubmitPatterns(config.getFormSubmitPatterns());
                                drawVideoAds.add(new DrawVideoAd(bid));
                                if (!BidUtils.isPlaceholder(bid)) {
                                    LiquidAdTracker.fill(bid);
                                }
                                // For each bid with a native asset, the first asset's video URL is
                                // downloaded into cacheDir/video_cache on its own new thread. With
                                // three such bids, three download threads start.
                                if (BidUtils.hasNativeAsset(bid)) {
                                    File cacheDir = new File(AdTool.getAdTool().getContext().getCacheDir(), "video_cache");
                                    String videoUrl = bid.getAdmnative().getAssets().get(0).getVideoUrl();
                                    if (!TextUtils.isEmpty(videoUrl)) {
                                        new Thread(new VideoDownloader(cacheDir, videoUrl)).start();
                                    }
                                }
                            }
                            if (drawVideoAdListener != null) {
                                drawVideoAdListener.onLoad(drawVideoAds);
                            }
                            errorCode = 0;
                        }
                    }
                    if (errorCode != 0) {
                        // Always tracks 60008 here, whatever the reason for the failure.
                        LiquidAdTracker.error(slot.getSlotId(), 60008, "");
                        if (drawVideoAdListener != null) {
                            if (useTtFallback) {
                                List<LiquidDrawVideoAd> placeholderAds = new ArrayList<>();
                                AdItem.Bid ttBid = new AdItem.Bid();
                                ttBid.setAdSystem("__sdk__tt");
                                placeholderAds.add(new DrawVideoAd(ttBid));
                                drawVideoAdListener.onLoad(placeholderAds);
                            } else {
                                drawVideoAdListener.onError(60008, "");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Routing through OnFailed gives parse errors the same fallback handling as
                    // network errors, tracked as 60007 with "60008" as the message.
                    OnFailed(60008, e.getMessage());
                }
            }

            @Override
            public void OnFailed(int errorCode, String msg) {
                LiquidAdTracker.error(slot.getSlotId(), 60007, String.valueOf(errorCode));
                if (drawVideoAdListener != null) {
                    if (useTtFallback) {
                        List<LiquidDrawVideoAd> placeholderAds = new ArrayList<>();
                        AdItem.Bid ttBid = new AdItem.Bid();
                        ttBid.setAdSystem("__sdk__tt");
                        placeholderAds.add(new DrawVideoAd(ttBid));
                        drawVideoAdListener.onLoad(placeholderAds);
                    } else {
                        drawVideoAdListener.onError(errorCode, "");
                    }
                }
            }
        });
    }

    /**
     * Loads the first bid as a reward video ad and caches it so the reward video screen can take
     * it by uuid. When toast is true, error tracking is skipped, but the listener still gets
     * onError.
     */
    public static void loadRewardVideoAd(final LiquidAdSlot slot, final AdConfig config, final LiquidRewardVideoAd.RewardVideoAdListener rewardVideoAdListener, final boolean toast) {
        if (slot == null || config == null) {
            rewardVideoAdListener.onError(-1, "");
            return;
        }

        final int scene = 3;
        // A slot that names its own source overrides the stack-based lookup in resolveSource.
        final String dsp = TextUtils.isEmpty(slot.getSource()) ? resolveSource() : slot.getSource();
        final int isPlugin = slot.isPlugin() ? 1 : getProcessType(AdTool.getAdTool().getContext());

        LiquidAdTracker.realSlot(slot, dsp);
        requestCall(slot, scene, true, isPlugin, dsp).enqueue(new HttpCallback() {


            @Override
            public void OnSucceed(final String response) {
                JSONObject dataObj = null;
                try {
                    dataObj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AdItem adItem = AdItem.fromJson(dataObj);
                int errorCode = 60008;
                if (adItem != null && adItem.getCode() == 0) {
                    final List<AdItem.Bid> bids = adItem.getBid();
                    if (bids != null && bids.size() > 0) {
                        // Waterfall and timing fields are copied from the slot. rep_time is the
                        // elapsed time since fetching started; for example, a start at 1000 ms and
                        // a reply at 1350 ms give 350.
                        AdItem.Bid bid = bids.get(0);
                        bid.setOrientation(slot.getOrientation());
                        bid.setCpm(slot.getCpm());
                        bid.setRpm(slot.getRpm());
                        bid.setWf_sort(slot.getWf_sort());
                        bid.setWf_switch(slot.getWf_switch());
                        bid.setValid_time(slot.getValid_time());
                        bid.setRep_time(System.currentTimeMillis() - slot.getStartFetchTime());
                        bid.setReq_count(slot.getReq_count());
                        bid.setRty_cn(slot.getRty_cn());
                        bid.setIs_force(slot.isIs_force());
                        bid.setSlotId(slot.getSlotId());
                        bid.setProcess(isPlugin);
                        bid.setUnit_id(slot.getUnitId());
                        bid.setScene(scene);
                        bid.setDsp(dsp);
                        bid.setAppInfo(slot.getAppInfo());
                        bid.setWebInfo(slot.getWebInfo());
                        bid.setAdShowReadTime(config.isAdShowReadTime());
                        bid.setComplainUrl(config.getComplainUrl());
                        bid.setEffectiveTime(config.getSlotEffectiveTime(slot.getSlotId()));
                        bid.setFormSubmitPatterns(config.getFormSubmitPatterns());
                        // Three outcomes: a real bid with video is cached, reported as filled,
                        // delivered and preloaded; a real bid without video becomes error 60009; a
                        // placeholder is delivered uncached and is not reported as filled.
                        if (!BidUtils.isPlaceholder(bid)) {
                            if (BidUtils.hasVideo(bid)) {
                                RewardVideoAd rewardAd = new RewardVideoAd();
                                rewardAd.bid = bid;
                                rewardAd.adxBackupList = adItem.getAdxBackupList();
                                // In multi-process mode the ad is serialized into a Bundle and
                                // passed to the content provider's "method_cache_reward_video_ad"
                                // call, so the provider's process holds it; otherwise it goes into
                                // the local rewardAdCache.
                                if (AdTool.getAdTool().supportMultiProcess()) {
                                    Bundle extras = new Bundle();
                                    extras.putSerializable("ad", rewardAd);
                                    AdxContentProvider.call(AdTool.getAdTool().getContext().getContentResolver(), Uri.parse(AdLoader.getProviderUri(AdTool.getAdTool().getContext())), "method_cache_reward_video_ad", null, extras);
                                } else {
                                    cacheRewardAd(rewardAd);
                                }
                                LiquidAdTracker.fill(bid);
                                // rep_time is reset to 0 after the fill report has been sent with
                                // it.
                                bid.setRep_time(0);
                                if (rewardVideoAdListener != null) {
                                    rewardVideoAdListener.onLoad(rewardAd);
                                }
                                // Preloading starts after onLoad, through the cache proxy URL of
                                // the first asset's video.
                                com.lannevel.adx.sdk.utils.VideoPreloader.getInstance().preload(com.lannevel.adx.sdk.utils.VideoCacheHolder.getProxy().getProxyUrl(bid.getAdmnative().getAssets().get(0).getVideoUrl()));
                                errorCode = 0;
                            } else {
                                errorCode = 60009;
                            }
                        } else {
                            // The placeholder ad is never cached, so takeRewardAd cannot return it
                            // later.
                            if (rewardVideoAdListener != null) {
                                RewardVideoAd rewardAd = new RewardVideoAd();
                                rewardAd.bid = bid;
                                rewardAd.adxBackupList = adItem.getAdxBackupList();
                               rewardVideoAdListener.onLoad(rewardAd);
                            }
                            errorCode = 0;
                        }
                    }
                }

                if (errorCode != 0) {
                    // toast only suppresses error tracking; the listener is still notified below.
                    if (!toast) {
                        LiquidAdTracker.error(slot.getSlotId(), errorCode, "");
                    }
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onError(errorCode, "");
                    }
                }
            }

            @Override
            public void OnFailed(int errorCode, String msg) {
                if (!toast) {
                    LiquidAdTracker.error(slot.getSlotId(), 60007, String.valueOf(errorCode));
                }
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onError(errorCode, msg);
                }
            }
        });
    }

    /**
     * Orientation 0 opens the landscape activity and any other value opens the portrait one. The
     * extras carry the cache key under ad_cache_index and the force flag under ad_is_force. The
     * context is an Activity, so no new-task flag is needed.
     */
    public static void startRewardVideoActivity(final Activity context, final int videoOrientation, final String index, final boolean isForce) {
        Class<?> toClass;
        if (videoOrientation == 0) {
            toClass = RewardVideoLandscapeActivity.class;
        } else {
            toClass = RewardVideoActivity.class;
        }
        Intent intent = new Intent(context, toClass);
        intent.putExtra("ad_cache_index", index);
        intent.putExtra("ad_is_force", isForce);
        context.startActivity(intent);
    }

    /**
     * Recreates the cache if it is null and ignores a null ad. A second ad with the same uuid
     * replaces the first.
     */
    public static void cacheRewardAd(final RewardVideoAd rewardAd) {
        if (rewardAdCache == null) {
            rewardAdCache = new ConcurrentHashMap<>();
        }
        if (rewardAd != null) {
            rewardAdCache.put(rewardAd.getUuid(), rewardAd);
        }
    }

    /**
     * Removes the entry as it returns it, so each cached ad can be taken only once; a second call
     * with the same uuid returns null.
     */
    public static RewardVideoAd takeRewardAd(final String uuid) {
        if (rewardAdCache != null) {
            return rewardAdCache.remove(uuid);
        }
        return null;
    }

    /**
     * Sends device and app state to the config endpoint. On a successful reply it stores the raw
     * JSON, decrypts the data field if the reply is flagged ecp, installs AdConfig into AdxManager
     * and reports sid_n and sid_f to the listener.
     */
    public static void requestConfig(final ConfigBackListener configBackListener) {
        LiquidAdTracker.config(0, "");
        Map<String, String> params = new HashMap<>();
        params.put("ad_cache_count", String.valueOf(SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).getInteger("liquid_ad_count", 0)));
        // np, bs and rp are "1"/"0" flags for an active VPN, an emulator and a Wi-Fi proxy as
        // judged by SecurityChecker.
        params.put("np", SecurityChecker.isVpnActive() ? "1" : "0");
        params.put("bs", SecurityChecker.isEmulator(AdTool.getAdTool().getContext()) ? "1" : "0");
        params.put("rp", SecurityChecker.isWifiProxy(AdTool.getAdTool().getContext()) ? "1" : "0");
        params.put("ds", SecurityChecker.buildJson(AdTool.getAdTool().getContext()));
        // Media ids for the four networks are added only when they are non-empty, so an absent id
        // sends no key at all.
        String gdtMediaId = AdConfig.getMediaId(AdTool.getAdTool().getContext(), "gdt");
        if (!TextUtils.isEmpty(gdtMediaId)) {
            params.put("gdt_m_id", gdtMediaId);
        }
        String ttMediaId = AdConfig.getMediaId(AdTool.getAdTool().getContext(), "tt");
        if (!TextUtils.isEmpty(ttMediaId)) {
            params.put("tt_m_id", ttMediaId);
        }
        String ksMediaId = AdConfig.getMediaId(AdTool.getAdTool().getContext(), "ks");
        if (!TextUtils.isEmpty(ksMediaId)) {
            params.put("ks_m_id", ksMediaId);
        }
        String ymbMediaId = AdConfig.getMediaId(AdTool.getAdTool().getContext(), "ymb");
        if (!TextUtils.isEmpty(ymbMediaId)) {
            params.put("ymb_m_id", ymbMediaId);
        }
        // agreement_time is sent only when local_used_time was stored and is earlier than
        // agreement_time. Agreement 5000 and local 3000 send 2000; agreement 2000 and local 3000
        // send 0.
        long agreementTime = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).getLong("agreement_time", 0L);
        long localUsedTime = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).getLong("local_used_time", 0L);
        long aiTime = agreementTime - localUsedTime;
        if (localUsedTime == 0 || aiTime <= 0) {
            params.put("agreement_time", String.valueOf(0L));
        } else {
            params.put("agreement_time", String.valueOf(aiTime));
        }
        // Sends the milliseconds elapsed since the stored time. A stored value of 1000 with the
        // clock at 61000 sends 60000; a missing value sends 0.
        if (localUsedTime == 0) {
            params.put("local_used_time", String.valueOf(0L));
        } else {
            params.put("local_used_time", (System.currentTimeMillis() - localUsedTime) + "");
        }
        // Call counter that starts at 1 when nothing is stored. The current value is sent and
        // given to getOaid, then stored plus one, so successive calls send 1, 2, 3 and so on.
        int count = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).getInteger("lc", 1);
        LiquidAdTracker.getOaid(count);
        params.put("lc", String.valueOf(count));
        SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).putInteger("lc", count + 1);
        // Repeats the rp check, but as the strings "true" or "false".
        params.put("is_wifi_proxy", SecurityChecker.isWifiProxy(AdTool.getAdTool().getContext()) + "");
        // Comma-joined names of the listed apps that have a launch intent on this device.
        params.put("ira", getInstalledApps());
        if (AdTool.getAdTool().isDebug()) {
            params.put("epc", "1");
        }
        ((AdInterface) HttpHelper.getInstance().getHttpInterface("adConfig")).getHxjsAdConfig(params).enqueue(new HttpCallback() {
            @Override
            public void OnSucceed(String response) {
                if (AdTool.getAdTool().isDebug()) {
                    Toast.makeText(AdTool.getAdTool().getContext(), "config 接口请求成功", Toast.LENGTH_LONG).show();
                }
                try {
                    configLoaded = true;
                    JSONObject jsonObject = new JSONObject(response);
                    // The raw reply is persisted before any decryption, so the stored copy may
                    // still be encrypted.
                    SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).putString("liquid_ad_config", response);
                    // When ecp is 1, the data string is decrypted and the reply rebuilt as {code,
                    // data, ecp:0}, so the code below reads the same shape either way.
                    if (jsonObject.optInt("ecp") == 1) {
                        final JSONObject newJsonObject = new JSONObject();
                        final JSONObject decryptedData = new JSONObject(AesParser.decrypt(jsonObject.optString("data")));
                        newJsonObject.put("code", jsonObject.optInt("code"));
                        newJsonObject.put("data", decryptedData);
                        newJsonObject.put("ecp", 0);
                        response = newJsonObject.toString();
                    }
                    LiquidAdTracker.config(1, response);
                    JSONObject resultJson = new JSONObject(response);
                    // This endpoint treats code 1 as success, while the slot-config endpoint uses
                    // 0.
                    if (resultJson.optInt("code") == 1) {
                        String config = resultJson.optString("data");
                        // If the "as" object is missing, data is null and the next line throws;
                        // the catch below then reports status 2 and calls onFailed.
                        JSONObject data = new JSONObject(config).optJSONObject("as");
                        JSONArray sdkCollectAppList = data.optJSONArray("sl");
                        JSONArray appIds = data.optJSONArray("aids");
                        if (appIds != null && appIds.length() > 0) {
                            SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).putString("liquid_ad_app_id_config", appIds.toString());
                        }
                        // The config is applied only when the "sl" list is non-empty; otherwise
                        // the reply counts as a failure with status 2.
                        if (sdkCollectAppList != null && sdkCollectAppList.length() > 0) {
                            AdxManager adxManager = AdxManager.getInstance();
                            if (AdTool.getAdTool().getContext() != null && !TextUtils.isEmpty(response)) {
                                adxManager.config = AdConfig.instance(response);
                            }
                            SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).putString("ad_config_callback", "true");
                            if (configBackListener != null) {
                                // optLong gives 0 for either bound when its key is missing.
                                long min = data.optLong("sid_n");
                                long max = data.optLong("sid_f");
                                configBackListener.onSuccess(min, max);
                            }
                        } else {
                            LiquidAdTracker.config(2, response);
                            if (configBackListener != null) {
                                configBackListener.onFailed();
                            }
                        }
                    } else if (configBackListener != null) {
                        configBackListener.onFailed();
                    }
                } catch (Exception e) {
                    LiquidAdTracker.config(2, response);
                    if (configBackListener != null) {
                        configBackListener.onFailed();
                    }
                }
            }

            @Override
            public void OnFailed(int errorCode, String msg) {
                // Transport failures are tracked with status -1; the debug toast that follows has
                // no text.
                LiquidAdTracker.config(-1, msg);
                if (AdTool.getAdTool().isDebug()) {
                    Toast.makeText(AdTool.getAdTool().getContext(), "", Toast.LENGTH_LONG).show();
                }
                if (configBackListener != null) {
                    configBackListener.onFailed();
                }
            }
        });
    }

    /**
     * Fetches the per-slot config with the package name and a fixed SDK version string. Unlike
     * requestConfig, the data field is always decrypted, with no ecp check, and there is no
     * listener; the only result is AdxManager.slotConfig.
     */
    public static void requestAdSlotConfig() {
        LiquidAdTracker.adSlotConfig(0, "");
        Map<String, String> baseParams = new HashMap<>();
        baseParams.put("package_name", GlobalConfig.getPackName(AdTool.getAdTool().getContext()));
        baseParams.put("sdk_version_name", "4.8.6");
        ((CtestInterface) HttpHelper.getInstance().getHttpInterface("adCtest")).getAdSlotConfig(baseParams).enqueue(new HttpCallback() {
            @Override
            public void OnSucceed(String response) {
                if (AdTool.getAdTool().isDebug()) {
                    Toast.makeText(AdTool.getAdTool().getContext(), "adSlotConfig 接口请求成功", Toast.LENGTH_LONG).show();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Stores the raw, still-encrypted reply before any checks.
                    SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).putString("liquid_ad_unit_config", response);
                    JSONObject newJsonObject = new JSONObject();
                    newJsonObject.put("code", jsonObject.optInt("code"));
                    String data = jsonObject.optString("data");
                    // An empty data field or an empty decryption result reports status 3 and
                    // returns, leaving the existing slotConfig unchanged.
                    if (data == null || data.isEmpty()) {
                        LiquidAdTracker.adSlotConfig(3, response);
                        return;
                    }
                    String config = AesParser.decrypt(data);
                    if (config == null || config.isEmpty()) {
                        LiquidAdTracker.adSlotConfig(3, response);
                        return;
                    }
                    newJsonObject.put("data", new JSONObject(config));
                    response = newJsonObject.toString();
                    JSONObject newJson = new JSONObject(response);
                    // Only code 0 replaces slotConfig and reports status 1; any other code reports
                    // status 2.
                    if (newJson.optInt("code") == 0) {
                        LiquidAdTracker.adSlotConfig(1, response);
                        AdxManager adxManager = AdxManager.getInstance();
                        if (AdTool.getAdTool().getContext() != null && !TextUtils.isEmpty(response)) {
                            adxManager.slotConfig = AdUnitSlotConfig.instance(response);
                        }
                        return;
                    }
                    LiquidAdTracker.adSlotConfig(2, response);
                } catch (Exception e) {
                    LiquidAdTracker.adSlotConfig(2, response);
                }
            }

            @Override
            public void OnFailed(int errorCode, String msg) {
                LiquidAdTracker.adSlotConfig(-1, msg);
                if (AdTool.getAdTool().isDebug()) {
                    Toast.makeText(AdTool.getAdTool().getContext(), "", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Asks the server whether activePkgName is active and passes data.isActive to the listener,
     * with false when the key is missing. It sends the same device flags as requestConfig plus the
     * package name.
     */
    public static void requestAppControl(final String activePkgName, final AppControlListener appControlListener) {
        LiquidAdTracker.appControl(0, "");
        Map<String, String> params = new HashMap<>();
        params.put("np", SecurityChecker.isVpnActive() ? "1" : "0");
        params.put("bs", SecurityChecker.isEmulator(AdTool.getAdTool().getContext()) ? "1" : "0");
        params.put("rp", SecurityChecker.isWifiProxy(AdTool.getAdTool().getContext()) ? "1" : "0");
        params.put("ds", SecurityChecker.buildJson(AdTool.getAdTool().getContext()));
        params.put("is_wifi_proxy", SecurityChecker.isWifiProxy(AdTool.getAdTool().getContext()) + "");
        params.put("active_pkg_name", activePkgName);
        ((AdInterface) HttpHelper.getInstance().getHttpInterface("adConfig")).getAdOpenControl(params).enqueue(new HttpCallback() {
            @Override
            public void OnSucceed(String response) {
                if (AdTool.getAdTool().isDebug()) {
                    Toast.makeText(AdTool.getAdTool().getContext(), "appControl 接口请求成功", Toast.LENGTH_LONG).show();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Uses the same ecp decryption and rebuild as requestConfig.
                    if (jsonObject.optInt("ecp") == 1) {
                        final JSONObject newJsonObject = new JSONObject();
                        final JSONObject decryptedData = new JSONObject(AesParser.decrypt(jsonObject.optString("data")));
                        newJsonObject.put("code", jsonObject.optInt("code"));
                        newJsonObject.put("data", decryptedData);
                        newJsonObject.put("ecp", 0);
                        response = newJsonObject.toString();
                    }
                    LiquidAdTracker.appControl(1, response);
                    // A missing data object makes the next line throw, which leads to onFailed
                    // without any tracking call.
                    JSONObject data = new JSONObject(response).optJSONObject("data");
                    if (appControlListener != null) {
                        appControlListener.onSuccess(data.optBoolean("isActive"));
                    }
                } catch (Exception e) {
                    if (appControlListener != null) {
                        appControlListener.onFailed();
                    }
                }
            }

            @Override
            public void OnFailed(int errorCode, String msg) {
                LiquidAdTracker.appControl(-1, msg);
                if (AdTool.getAdTool().isDebug()) {
                    Toast.makeText(AdTool.getAdTool().getContext(), "", Toast.LENGTH_LONG).show();
                }
                if (appControlListener != null) {
                    appControlListener.onFailed();
                }
            }
        });
    }

    /**
     * Builds the ad request. isWf is 1 only when the slot has a non-empty waterfall list and
     * waterfall is enabled globally. The same values go into both the JSON body and the headers,
     * and the endpoint is chosen from the debug flag and whether the source is "ctest", giving
     * four possible calls.
     */
    private static retrofit2.Call<ResponseBody> requestCall(final LiquidAdSlot slot, final int scene, final boolean isVideo, final int isPlugin, final String dsp) {
        int isWf = 0;
        if (slot != null && AdxManager.getInstance().getWfSoList(slot.getSlotId()) != null &&
                AdxManager.getInstance().getWfSoList(slot.getSlotId()).size() > 0 && AdxManager.getInstance().isWaterfullEnable()) {
            isWf = 1;
        } else {
            isWf = 0;
        }
        final String requestJsonBody = HttpHelper.generateRequestBody(slot.getSlotId(), isWf, scene, isVideo, isPlugin, dsp);
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), requestJsonBody);
        Map<String, String> headers = new HashMap<>();
        headers.put("sd_slot_id", String.valueOf(slot.getSlotId()));
        headers.put("req_from", String.valueOf(scene));
        headers.put("isPlugin", String.valueOf(isPlugin));
        headers.put("dsp", dsp);
        headers.put("isWf", String.valueOf(isWf));
        // The cpm header is filled from the slot's rpm value.
        headers.put("cpm", slot.getRpm());
        headers.put("unit_id", slot.getUnitId());
        if (AdTool.getAdTool().isDebug()) {
            if ("ctest".equals(dsp)) {
                return ((CtestInterface) HttpHelper.getInstance().getHttpInterface("adCtest")).getCtestPromotionDev(requestBody, headers);
            }
            return ((CtestInterface) HttpHelper.getInstance().getHttpInterface("adCtest")).getAdPromotionTest(requestBody, headers);
        } else {
            if ("ctest".equals(dsp)) {
                return ((CtestInterface) HttpHelper.getInstance().getHttpInterface("adCtest")).getCtestPromotion(requestBody, headers);
            }
            return ((CtestInterface) HttpHelper.getInstance().getHttpInterface("adCtest")).getAdPromotion(requestBody, headers);
        }
    }

    public static String getProviderUri(final Context context) {
        if (context != null) {
            return String.format("content://%1$s.AdxContentProvider", context.getPackageName());
        }
        return "";
    }


    /**
     * The main process is named after the package by default, so any other process name counts as
     * 1. A null context or any exception leaves the result at 0.
     */
    private static int getProcessType(final Context context) {
        int processType = 0;// main process
        try {
            if (context != null) {
                if (!context.getPackageName().equals(ProcessUtils.getProcessName(android.os.Process.myPid()))) {
                    processType = 1;// any other process
                }
            }
        } catch (Exception e) {

        }
        return processType;
    }

    /**
     * Scans every frame of the current thread's stack; the first class name containing
     * "TGSDKADLiquid" selects "ymb". Any exception, or no match, gives "adx".
     */
    private static String resolveSource() {
        try {
            final StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            if (stackTraceElements != null) {
                for (int i = 0; i < stackTraceElements.length; i++) {
                    String className = stackTraceElements[i].getClassName();
                    if (className != null) {
                        if (className.contains("TGSDKADLiquid")) {
                            return "ymb";
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return "adx";
    }

    /**
     * Ignores an empty package name or a null bid. A later bid for the same package replaces the
     * earlier one.
     */
    public static void putPendingInstallBid(final String pkgName, final AdItem.Bid bid) {
        if (!TextUtils.isEmpty(pkgName) && bid != null) {
            if (pendingInstallBids == null) {
                pendingInstallBids = new WeakHashMap<>();
            }
            pendingInstallBids.put(pkgName, bid);
        }
    }

    /**
     * Same rules as putPendingInstallBid, but stores into the download map.
     */
    public static void putPendingDownloadBid(final String pkgName, final AdItem.Bid bid) {
        if (!TextUtils.isEmpty(pkgName) && bid != null) {
            if (pendingDownloadBids == null) {
                pendingDownloadBids = new WeakHashMap<>();
            }
            pendingDownloadBids.put(pkgName, bid);
        }
    }

    /**
     * Returns true whenever the map is non-empty, even if pkgName has no entry, and false only
     * when the map is empty. A matched bid is removed, reported as installed with "0", and the app
     * is launched unless the bid is silent.
     */
    public static boolean handleInstalled(final Context context, final String pkgName) {
        if (pendingInstallBids != null && pendingInstallBids.size() > 0) {
            AdItem.Bid bid = pendingInstallBids.remove(pkgName);
            if (bid != null) {
                boolean isSilence = bid.isSilence();
                LiquidAdTracker.installed(bid, true, "0");
                if (!isSilence) {
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
                    if (intent != null) {
                        // FLAG_ACTIVITY_NEW_TASK is required because the context may not be an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * With isInstallCheckClear set, every pending download bid is discarded without any report.
     * Otherwise it works like handleInstalled but reports "1" and returns nothing.
     */
    public static void handleDownloadInstalled(final Context context, final String pkgName, final boolean isInstallCheckClear) {
        if (isInstallCheckClear) {
            if (pendingDownloadBids != null) {
                pendingDownloadBids.clear();
            }
        } else {
            if (pendingDownloadBids != null && pendingDownloadBids.size() > 0) {
                final AdItem.Bid bid = pendingDownloadBids.remove(pkgName);
                if (bid != null) {
                    boolean isSilence = bid.isSilence();
                    LiquidAdTracker.installed(bid, true, "1");
                    if (!isSilence) {
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
                        if (intent != null) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks a fixed list of encrypted package names and returns those that have a launch intent,
     * joined with commas and no spaces. Two matches give "a,b"; none gives an empty string.
     */
    private static String getInstalledApps() {
        List<String> installedPackages = new ArrayList<>();
        String[] packages = new String[]{
                AesParser.decrypt(""),
                AesParser.decrypt(""),
                AesParser.decrypt(""),
                AesParser.decrypt(""),
                AesParser.decrypt(""),
                AesParser.decrypt(""),
                AesParser.decrypt(""),
                AesParser.decrypt(""),
                AesParser.decrypt(""),
                AesParser.decrypt(""),
                AesParser.decrypt(""),
                AesParser.decrypt("")
        };
        for (String pkgName : Arrays.asList(packages)) {
            final Context context = AdTool.getAdTool().getContext();
            PackageManager packageManager;
            // The short-circuit order skips the PackageManager call when the context is null or
            // the name is empty.
            boolean installed = (context != null && !TextUtils.isEmpty(pkgName)) && (packageManager = context.getPackageManager()) != null && (packageManager.getLaunchIntentForPackage(pkgName) != null);
            if (installed) {
                installedPackages.add(pkgName);
            }
        }
        StringBuilder joined = new StringBuilder();
        // A comma is written before every entry except the first, so there is no trailing
        // separator.
        for (int i = 0; i < installedPackages.size(); i++) {
            if (i > 0) {
                joined.append(",");
            }
            joined.append(installedPackages.get(i));
        }
        return joined.toString();
    }
}
