package com.lannevel.adx.sdk;

import android.content.Context;
import android.os.Bundle;

import com.lannevel.adx.sdk.base.AdxManager;

/**
 * The adx SDK's entry: holds the application context and the settings the app gives it at its start
 * (the manifest meta-data: adx_config_url, adx_ctest_url, adx_debug, adx_multi_process).
 */
public class AdTool {
    private static AdTool adTool;
    private final Context context;
    private final Bundle settings;

    private AdTool(Context context, Bundle settings) {
        this.context = context;
        this.settings = settings != null ? settings : new Bundle();
    }

    public static void init(Context context, Bundle settings) {
        adTool = new AdTool(context.getApplicationContext(), settings);
    }

    public static AdTool getAdTool() {
        return adTool;
    }

    public Context getContext() {
        return context;
    }

    public String getSetting(String key) {
        return settings.getString(key);
    }

    public boolean isDebug() {
        return settings.getBoolean("adx_debug");
    }

    public boolean supportMultiProcess() {
        return settings.getBoolean("adx_multi_process");
    }

    public AdxManager getAdxManager() {
        return AdxManager.getInstance();
    }
}
