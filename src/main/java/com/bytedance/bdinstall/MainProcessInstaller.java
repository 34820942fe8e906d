package com.bytedance.bdinstall;

import android.app.Application;
import android.content.Context;

import ms.bz.bd.c.Env;
import ms.bz.bd.c.InstallPrefs;
import ms.bz.bd.c.InstallSettings;
import ms.bz.bd.c.Installer;
import ms.bz.bd.c.RegisterResultSaver;

/**
 * The installer of the app's main process: registers the device and keeps the install info.
 */
final class MainProcessInstaller implements Installer {
    private volatile InstallSettings settings;
    private volatile Oxyhydric worker;

    /** Each init sets the install up anew with its params. */
    @Override
    public void init(InstallParams params, Env env) {
        Context context = params.getContext();
        InstallInfoStore store = new InstallInfoStore(context);
        InstallSettings installSettings = new InstallSettings(store.load(), env);
        if (worker != null) {
            worker.handler.removeCallbacksAndMessages(null);
        }
        worker = new Oxyhydric(env, params, new RegisterResultSaver(store, new PrefDeviceTokenStore(context), installSettings), installSettings);
        settings = installSettings;
    }

    @Override
    public InstallInfo getInstallInfo() {
        return settings.getInstallInfo();
    }

    /** The start marks the install started (the OAID work waits for it), then installs. */
    @Override
    public void start() {
        InstallPrefs.get(worker.params.getContext()).edit().putBoolean("_install_started_v2", true).apply();
        worker.install(false);
    }

    /** Nothing in the install follows the app's lifecycle. */
    @Override
    public void registerLifecycle(Application application) {
    }

    @Override
    public void changeEnv(Env env) {
        worker.onEnvChanged(env);
    }
}
