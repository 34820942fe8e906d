package com.lannevel.union.sdk;

import android.content.Context;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.AdConfig;

/**
 * The union's entry. It runs on the adx SDK: the context the app gave AdTool, and the networks' app
 * ids from the adx config.
 */
public final class AdUnionTool {
    private static final AdUnionTool INSTANCE = new AdUnionTool();

    public static AdUnionTool getAdTool() {
        return INSTANCE;
    }

    public Context getContext() {
        return AdTool.getAdTool().getContext();
    }

    /** The app id the app has at the network sdk ("gdt", "tt", "ks", ...), as the config sent it. */
    public String getAppId(String sdk) {
        return AdConfig.getMediaId(getContext(), sdk);
    }
}
