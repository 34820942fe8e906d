package com.lannevel.adx.sdk.ad;

import android.text.TextUtils;

import com.lannevel.adx.sdk.entity.AdItem;

/**
 * What a bid holds.
 */
public class BidUtils {
    /** A placeholder: the caller loads from the network it names ("__sdk__tt"). */
    public static boolean isPlaceholder(AdItem.Bid bid) {
        return bid.getAdSystem() != null && bid.getAdSystem().startsWith("__sdk__");
    }

    /** Has a native asset. */
    public static boolean hasNativeAsset(AdItem.Bid bid) {
        return !isPlaceholder(bid) && bid.getAdmnative() != null && !bid.getAdmnative().getAssets().isEmpty();
    }

    /** Has a video. */
    public static boolean hasVideo(AdItem.Bid bid) {
        return hasNativeAsset(bid) && !TextUtils.isEmpty(bid.getAdmnative().getAssets().get(0).getVideoUrl());
    }
}
