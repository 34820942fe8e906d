/*
 * Bundles what one ad load needs (reward and full-screen video listeners, a waterfall, a code id,
 * an enabled flag and an ad count) into a plain mutable holder. The static factory fills a
 * Builder, including fresh zeroed state counters, and build copies each Builder field into a new
 * request.
 */
package com.lannevel.union.sdk.ad;

import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.concurrent.atomic.AtomicInteger;

public final class UnionAdRequest {
    public UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener;
    public com.lannevel.union.sdk.waterfall.Waterfall waterfall;
    public UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener;
    /**
     * When built through create both counters start at 0; a Builder used directly leaves them null
     * unless set.
     */
    public AtomicInteger rewardState;
    public AtomicInteger fullScreenState;
    public String codeId;
    public boolean enabled;
    public int adCount;

    /**
     * Each call makes new counters, so requests never share state; adCount is not set here and
     * stays at the Builder default of 1.
     */
    public static UnionAdRequest create(boolean enabled,
                                        UnionRewardVideoAd.UnionRewardVideoAdListener listener,UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener,
                                        com.lannevel.union.sdk.waterfall.Waterfall waterfall, String codeId) {
        Builder builder = new Builder();
        builder.rewardState = new AtomicInteger(0);
        builder.fullScreenState = new AtomicInteger(0);
        builder.rewardListener = listener;
        builder.fullScreenListener = fullScreenListener;
        builder.enabled = enabled;
        builder.waterfall = waterfall;
        builder.codeId = codeId;
        return builder.build();
    }

    public final static class Builder {
        public UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener;
        public UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener;
        /**
         * Default of one ad per request.
         */
        public int adCount = 1;
        public com.lannevel.union.sdk.waterfall.Waterfall waterfall;
        public String codeId;
        public boolean enabled;
        public AtomicInteger rewardState;
        public AtomicInteger fullScreenState;

        /**
         * Copies references, so the request shares the Builder's counters and listeners rather
         * than copies of them.
         */
        public final UnionAdRequest build() {
            UnionAdRequest request = new UnionAdRequest();
            request.rewardState = this.rewardState;
            request.fullScreenState = this.fullScreenState;
            request.adCount = this.adCount;
            request.rewardListener = this.rewardListener;
            request.waterfall = this.waterfall;
            request.codeId = this.codeId;
            request.enabled = this.enabled;
            request.fullScreenListener = this.fullScreenListener;
            return request;
        }
    }
}
