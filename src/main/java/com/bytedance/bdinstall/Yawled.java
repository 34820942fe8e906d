package com.bytedance.bdinstall;

import android.app.Application;
import android.content.Context;

import ms.bz.bd.c.h2;
import ms.bz.bd.c.k;
import ms.bz.bd.c.n0;
import ms.bz.bd.c.u1;
import ms.bz.bd.c.x0;

/**
 * The installer of the app's main process: registers the device and keeps the install info.
 */
final class Yawled implements u1 {
    private volatile n0 settings;
    private volatile Oxyhydric worker;

    /** Each init sets the install up anew with its params. */
    @Override
    public void Micrurgies(Fetials params, x0 env) {
        Context context = params.Bushwalking();
        Postvarioloid store = new Postvarioloid(context);
        n0 n0Var = new n0(store.load(), env);
        if (worker != null) {
            worker.handler.removeCallbacksAndMessages(null);
        }
        worker = new Oxyhydric(env, params, new k(store, new Nonexculpation(context), n0Var), n0Var);
        settings = n0Var;
    }

    @Override
    public Softbrained Proganosaur() {
        return settings.Thymus();
    }

    /** The start marks the install started (the OAID work waits for it), then installs. */
    @Override
    public void Micrurgies() {
        h2.Micrurgies(worker.fetials.Bushwalking()).edit().putBoolean("_install_started_v2", true).apply();
        worker.Micrurgies(false);
    }

    /** Nothing in the install follows the app's lifecycle. */
    @Override
    public void Micrurgies(Application application) {
    }

    @Override
    public void Micrurgies(x0 env) {
        worker.onEnvChanged(env);
    }
}
