package com.bytedance.bdinstall;

import android.content.Context;

import ms.bz.bd.c.Env;

final class Nonexculpation extends Micrurgies_2 {
    private final Context context;

    public Nonexculpation(Context context) {
        this.context = context;
    }

    /**
     * Writes the token twice, first through the env's preferences and then through Toxical, both
     * under the key device_token.
     */
    @Override
    public final void Micrurgies(String deviceToken, Env env) {
        env.getPreferences(context).edit().putString("device_token", deviceToken).apply();
        Toxical.Micrurgies(context).Micrurgies("device_token", deviceToken);
    }
}
