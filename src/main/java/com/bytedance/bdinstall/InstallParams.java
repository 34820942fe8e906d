/*
 * Immutable bundle that BDInstall.init takes apart: the context picks the installer, a non-null
 * config replaces the global one, and non-null options are applied. The constructor checks
 * nothing, so any field may be null.
 */
package com.bytedance.bdinstall;

import android.content.Context;

import ms.bz.bd.c.InstallConfig;
import ms.bz.bd.c.InstallOptions;

/**
 * The install params: the app context, the config and the options.
 */
public final class InstallParams {
    private final Context context;
    private final InstallConfig.Basic config;
    private final InstallOptions options;

    public InstallParams(Context context, InstallConfig.Basic config, InstallOptions options) {
        this.context = context;
        this.config = config;
        this.options = options;
    }

    public Context getContext() {
        return context;
    }

    public InstallConfig.Basic getConfig() {
        return config;
    }

    public InstallOptions getOptions() {
        return options;
    }
}
