package com.bytedance.bdinstall;

import android.app.Application;
import android.content.Context;

import ms.bz.bd.c.u1;
import ms.bz.bd.c.x0;

/**
 * The installer of the app's other processes: registers nothing, reads the install info the main
 * process saved.
 */
final class Psorophthalmic implements u1 {
    private Context context;

    @Override
    public void Micrurgies(Fetials params, x0 env) {
        context = params.Bushwalking();
        // Listens for the main process's writes.
        Toxical.Micrurgies(context);
    }

    @Override
    public Softbrained Proganosaur() {
        return new Postvarioloid(context).load();
    }

    @Override
    public void Micrurgies() {
        Siluroid.Micrurgies("not the main process, the install runs there");
    }

    @Override
    public void Micrurgies(Application application) {
    }

    @Override
    public void Micrurgies(x0 env) {
        Siluroid.Micrurgies("not the main process, env change ignored: " + env);
    }
}
