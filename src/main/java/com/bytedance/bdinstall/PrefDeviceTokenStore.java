package com.bytedance.bdinstall;

import android.content.Context;

import ms.bz.bd.c.Env;

final class PrefDeviceTokenStore extends DeviceTokenStore {
    private final Context context;

    public PrefDeviceTokenStore(Context context) {
        this.context = context;
    }

    /**
     * Writes the token twice, first through the env's preferences and then through InstallStore, both
     * under the key device_token.
     */
    @Override
    public final void save(String deviceToken, Env env) {
        env.getPreferences(context).edit().putString("device_token", deviceToken).apply();
        InstallStore.get(context).put("device_token", deviceToken);
    }
}
