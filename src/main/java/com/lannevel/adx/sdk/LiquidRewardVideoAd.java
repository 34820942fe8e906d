package com.lannevel.adx.sdk;

import android.app.Activity;

public interface LiquidRewardVideoAd {
    /** The bid's adSystem; a placeholder's ("__sdk__tt") names the network to load from instead. */
    String getAdSystem();

    void showRewardVideoAd(Activity activity);

    interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onLoad(LiquidRewardVideoAd ad);
    }
}
