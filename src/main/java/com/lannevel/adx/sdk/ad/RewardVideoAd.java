package com.lannevel.adx.sdk.ad;

import android.app.Activity;

import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.entity.AdItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

/**
 * A reward video ad: its bid and the server's adx backup list; cached by its
 * uuid until the reward screen takes it.
 */
public class RewardVideoAd implements LiquidRewardVideoAd, Serializable {
    public AdItem.Bid bid;
    public ArrayList<String> adxBackupList;
    private final String uuid = UUID.randomUUID().toString();

    public String getUuid() {
        return uuid;
    }

    @Override
    public String getAdSystem() {
        return bid.getAdSystem();
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        AdLoader.startRewardVideoActivity(activity, bid.getOrientation(), uuid, bid.isIs_force());
    }
}
