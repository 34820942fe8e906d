package com.lannevel.adx.sdk.O00000Oo;

import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.adx.sdk.entity.AdItem;

/**
 * A feed ad made from one bid.
 */
public class O00000Oo implements LiquidFeedAd {
    protected final AdItem.Bid bid;

    public O00000Oo(AdItem.Bid bid) {
        this.bid = bid;
    }

    @Override
    public String getAdSystem() {
        return bid.getAdSystem();
    }

    @Override
    public String getTitle() {
        return bid.getAdmnative() != null ? bid.getAdmnative().getTitle() : "";
    }
}
