package com.bytedance.bdinstall;

import android.app.Application;
import android.content.Context;

import ms.bz.bd.c.Installer;
import ms.bz.bd.c.Env;

/**
 * The installer of the app's other processes: registers nothing, reads the install info the main
 * process saved.
 */
final class Psorophthalmic implements Installer {
    private Context context;

    @Override
    public void init(Fetials params, Env env) {
        context = params.Bushwalking();
        // Listens for the main process's writes.
        Toxical.Micrurgies(context);
    }

    @Override
    public Softbrained getInstallInfo() {
        return new Postvarioloid(context).load();
    }

    @Override
    public void start() {
        Siluroid.Micrurgies("not the main process, the install runs there");
    }

    @Override
    public void registerLifecycle(Application application) {
    }

    @Override
    public void changeEnv(Env env) {
        Siluroid.Micrurgies("not the main process, env change ignored: " + env);
    }
}
