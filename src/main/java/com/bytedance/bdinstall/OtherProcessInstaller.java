package com.bytedance.bdinstall;

import android.app.Application;
import android.content.Context;

import ms.bz.bd.c.Env;
import ms.bz.bd.c.Installer;

/**
 * The installer of the app's other processes: registers nothing, reads the install info the main
 * process saved.
 */
final class OtherProcessInstaller implements Installer {
    private Context context;

    @Override
    public void init(InstallParams params, Env env) {
        context = params.getContext();
        // Listens for the main process's writes.
        InstallStore.get(context);
    }

    @Override
    public InstallInfo getInstallInfo() {
        return new InstallInfoStore(context).load();
    }

    @Override
    public void start() {
        InstallLog.d("not the main process, the install runs there");
    }

    @Override
    public void registerLifecycle(Application application) {
    }

    @Override
    public void changeEnv(Env env) {
        InstallLog.d("not the main process, env change ignored: " + env);
    }
}
