/*
 * A base ad object that keeps the bid it was made from and answers the network name and the title
 * from that bid. DrawVideoAd and SplashAd extend it and read the protected bid.
 */
package com.lannevel.adx.sdk.ad;

import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.adx.sdk.entity.AdItem;

/**
 * A feed ad made from one bid.
 */
public class FeedAd implements LiquidFeedAd {
    protected final AdItem.Bid bid;

    public FeedAd(AdItem.Bid bid) {
        this.bid = bid;
    }

    @Override
    public String getAdSystem() {
        return bid.getAdSystem();
    }

    @Override
    public String getTitle() {
        // A bid without a native part gives an empty title instead of null.
        return bid.getAdmnative() != null ? bid.getAdmnative().getTitle() : "";
    }
}
