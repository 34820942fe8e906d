package com.bytedance.bdinstall;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import ms.bz.bd.c.j1;
import ms.bz.bd.c.p4;
import ms.bz.bd.c.u1;
import ms.bz.bd.c.x0;
import ms.bz.bd.c.z1;

public final class Okehs {

    public static final int Micrurgies = 0;

    private static volatile j1.a_2 sConfig = new j1.a_2();

    static {
        // Built only for its side effects; the instance is not kept.
        new Lapp();
    }

    private static volatile Fetials sParams;

    private static final p4<u1> sInstallerSingleton = new p4<u1>() {
        @Override
        protected final u1 Micrurgies(Object[] objects) {
            u1 installer;
            // Sunn's check on the first context decides the installer type, and only the Yawled
            // path receives an Application.
            if (Sunn.Micrurgies((Context) objects[0])) {
                Yawled yawled = new Yawled();
                installer = yawled;
                Context context = (Context) objects[0];
                // A non-Application context is replaced by its application context before the cast
                // to Application. A null context passes through as null.
                yawled.Micrurgies((Application) (!(context instanceof Application) && context != null
                        ? context.getApplicationContext() : context));
            } else {
                installer = new Psorophthalmic();
            }
            return installer;
        }
    };

    private static final p4<Softbrained> sInstallInfoHolder = new p4<Softbrained>() {
        @Override
        protected final Softbrained Micrurgies(Object[] objects) {
            return new Postvarioloid((Context) objects[0]).load();
        }
    };

    /**
     * Must run before the no-argument Micrurgies() and Micrurgies(x0), because both dereference
     * sParams without a null check and would throw NullPointerException.
     */
    public static void Micrurgies(Fetials fetialsParam) {
        x0 env = x0.Micrurgies;
        sParams = fetialsParam;
        // A null config in the params keeps the current sConfig rather than clearing it.
        if (fetialsParam.Inflight() != null) {
            sConfig = fetialsParam.Inflight();
        }
        z1 options = fetialsParam.Postvarioloid();
        if (options != null) {
            Inflight.Micrurgies(options);
        }
        sInstallerSingleton.Bushwalking(fetialsParam.Bushwalking()).Micrurgies(fetialsParam, env);
    }

    /**
     * Before init, falls back to install info read from preferences through the provider's
     * context. Returns null when that context is also missing.
     */
    public static Softbrained Proganosaur() {
        if (sParams == null || sParams.Bushwalking() == null) {
            Siluroid.Gadolinite("BDInstall#getInstallInfo error, not init yet!");
            Context context = BDInstallProvider.Micrurgies();
            if (context == null) {
                return null;
            }
            return sInstallInfoHolder.Bushwalking(context);
        }
        return sInstallerSingleton.Bushwalking(sParams.Bushwalking()).Proganosaur();
    }

    public static j1 Bushwalking() {
        return sConfig;
    }

    public static void Micrurgies() {
        sInstallerSingleton.Bushwalking(sParams.Bushwalking()).Micrurgies();
        com.bytedance.bdinstall.oaid.Dihexahedron.Micrurgies(sParams.Bushwalking()).Proganosaur();
    }

    static void registerLifecycle(Application application) {
        if (application == null) {
            Log.e("DrLog", "application is null when registerLifeCycleListener");
        } else {
            // Uses the application itself as the argument, not the context from sParams.
            sInstallerSingleton.Bushwalking(application).Micrurgies(application);
        }
    }

    public static void Micrurgies(x0 env) {
        sInstallerSingleton.Bushwalking(sParams.Bushwalking()).Micrurgies(env);
    }
}
