/*
 * Runs a backup chain for full-screen video, taking network keys from the list the ad manager
 * returns for the given sdk id. start and loadNext each take the head of that list, shorten the
 * list in place, count the attempt and pass the key to loadBackupSdk. loadBackupSdk fills the
 * shared slot on the main thread and calls the matching loader with the shared request.
 * handleError decides whether an error is held back while backups remain or is reported to the
 * request's fullScreenListener.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.loader.GdtLoader;
import com.lannevel.union.sdk.loader.KsLoader;
import com.lannevel.union.sdk.loader.SspLoader;
import com.lannevel.union.sdk.loader.TtLoader;

import java.util.List;

public final class FullScreenBackupWaterfall implements Waterfall {

    /**
     * Loses one or two entries on each start or loadNext call; null or empty means no backup is
     * left.
     */
    private List<String> backupSdkList;
    UnionAdSlot adSlot;
    com.lannevel.union.sdk.ad.UnionAdRequest request;
    /**
     * Bound to the main looper, so every loader call posted through it runs on the UI thread.
     */
    private Handler handler;
    // 当前请求广告的次数
    private int attemptCount = 0;

    public FullScreenBackupWaterfall(UnionAdSlot adSlot, com.lannevel.union.sdk.ad.UnionAdRequest request, String sdkId) {
        this.adSlot = adSlot;
        this.request = request;
        this.backupSdkList = AdTool.getAdTool().getAdxManager().getFullScreenBackupSdkList(sdkId);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Does nothing; loads go only through start and loadNext.
     */
    @Override
    public final void loadDirect(String sdkName, String placement) {}

    private final void loadBackupSdk(final String sdkName) {
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }

        // Posting defers the loader call until the current call returns and runs it on the main
        // thread, whatever thread called in.
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                if (!"__sdk__tt".equals(sdkName)) {
                    if ("__sdk__gdt".equals(sdkName)) {
                        // gdt and ks also get an app id; ssp and the tt fallback get only a unit
                        // id.
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                        // The "fs" argument asks for the full-screen unit id of this slot on the
                        // named network.
                        adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gdt", "fs"));
                        GdtLoader.loadFullScreenVideo(adSlot, request);
                        return;
                    }
                    if ("__sdk__ssp".equals(sdkName)) {
                        adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ssp", "fs"));
                        SspLoader.loadFullScreenVideo(adSlot, request);
                        return;
                    }
                    if ("__sdk__ks".equals(sdkName)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                        adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ks", "fs"));
                        KsLoader.loadFullScreenVideo(adSlot, request);
                        return;
                    }
                }
                // 其余情况都回退到 tt
                adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt", "fs"));
                TtLoader.loadFullScreenVideo(adSlot, request);
            }
        });
    }

    @Override
    public final void Proganosaur() {
    }

    @Override
    public final boolean isExhausted() {
        // True means no backup can be tried: the slot is null, the request's fullScreenListener
        // callback is null, or the backup list is null or empty.
        return this.adSlot == null || this.request.fullScreenListener == null || this.backupSdkList == null || this.backupSdkList.size() == 0;
    }


    @Override
    public final void start(String sdkName) {
        // Exactly the opposite of isExhausted, so it does nothing when no backup remains; sdkName
        // is not used. Example: list ["__sdk__ks", "__sdk__tt"] loads ks and leaves ["__sdk__tt"].
        if (this.adSlot != null && this.request.fullScreenListener != null && this.backupSdkList != null && this.backupSdkList.size() != 0) {
            String nextSdk = this.backupSdkList.get(0);
            this.backupSdkList.remove(0);
            ++this.attemptCount;
            this.adSlot.setAdCount(1);
            this.loadBackupSdk(nextSdk);
        }
    }


    @Override
    public final void onAdLoaded(Object ad) {
        // The ad goes to the request's rewardListener as a UnionRewardVideoAd, not to
        // fullScreenListener.
        if (this.request != null && this.request.rewardListener != null) {
            this.request.rewardListener.onLoad((UnionRewardVideoAd)ad);
        }
    }


    @Override
    public final void Micrurgies(List<String> result, UnionRewardVideoAd unionAd) {
    }


    @Override
    public final boolean handleError(int code, String message) {
        // False means a backup remains and the error is held back. True means the chain is over,
        // and the error has gone to fullScreenListener.onError if that callback is set.
        if (this.adSlot != null && this.request.fullScreenListener != null && this.backupSdkList != null && this.backupSdkList.size() != 0) {
            return false;
        } else {
            if (this.request.fullScreenListener != null) {
                this.request.fullScreenListener.onError(code, message);
            }

            return true;
        }
    }


    @Override
    public final void loadNext(String sdkName) {
        if (this.request != null && this.adSlot != null && this.request.fullScreenListener != null && this.backupSdkList != null && this.backupSdkList.size() != 0) {
            String nextSdk = this.backupSdkList.get(0);
            this.backupSdkList.remove(0);
            // 跳过与刚失败的 sdk 相同的备选
            if (("__sdk__gdt".equalsIgnoreCase(nextSdk) && "gdt".equals(sdkName) && this.backupSdkList.size()  > 0) || ("__sdk__tt".equalsIgnoreCase(nextSdk) && "tt".equals(sdkName) && this.backupSdkList.size() > 0)) {
                // Example: failed "gdt" with list ["__sdk__gdt", "__sdk__tt"] removes both and
                // loads tt; with only ["__sdk__gdt"] the size check fails, so gdt is loaded again.
                nextSdk = this.backupSdkList.get(0);
                this.backupSdkList.remove(0);
            }

            ++this.attemptCount;
            // Each load requests one ad.
            this.adSlot.setAdCount(1);
            // The failed sdk name is stored on the request before the next load starts.
            this.request.codeId = sdkName;

            this.loadBackupSdk(nextSdk);
        }
    }
}
