package com.lannevel.adx.sdk.O00000Oo;

import android.app.Activity;

import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.ad.AdLoader;
import com.lannevel.adx.sdk.entity.AdItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

/**
 * A reward video ad: its bid (O000000o) and the server's adx backup list (O00000Oo); cached by its
 * uuid until the reward screen takes it.
 */
public class O00000o0 implements LiquidRewardVideoAd, Serializable {
    public AdItem.Bid O000000o;
    public ArrayList<String> O00000Oo;
    private final String uuid = UUID.randomUUID().toString();

    public String getUuid() {
        return uuid;
    }

    @Override
    public String getAdSystem() {
        return O000000o.getAdSystem();
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        AdLoader.startRewardVideoActivity(activity, O000000o.getOrientation(), uuid, O000000o.isIs_force());
    }
}
