package com.lannevel.adx.sdk;

import java.util.List;

public interface LiquidFeedAd {
    /** The bid's adSystem; a placeholder's ("__sdk__tt") names the network to load from instead. */
    String getAdSystem();

    String getTitle();

    interface FeedAdListener {
        void onError(int code, String msg);

        void onLoad(List<LiquidFeedAd> ads);
    }
}
