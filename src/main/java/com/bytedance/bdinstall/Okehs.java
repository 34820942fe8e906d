package com.bytedance.bdinstall;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import ms.bz.bd.c.InstallConfig;
import ms.bz.bd.c.LazyHolder;
import ms.bz.bd.c.Installer;
import ms.bz.bd.c.Env;
import ms.bz.bd.c.InstallOptions;

public final class Okehs {

    public static final int Micrurgies = 0;

    private static volatile InstallConfig.Basic sConfig = new InstallConfig.Basic();

    static {
        // Built only for its side effects; the instance is not kept.
        new Lapp();
    }

    private static volatile Fetials sParams;

    private static final LazyHolder<Installer> sInstallerSingleton = new LazyHolder<Installer>() {
        @Override
        protected final Installer create(Object[] objects) {
            Installer installer;
            // Sunn's check on the first context decides the installer type, and only the Yawled
            // path receives an Application.
            if (Sunn.Micrurgies((Context) objects[0])) {
                Yawled yawled = new Yawled();
                installer = yawled;
                Context context = (Context) objects[0];
                // A non-Application context is replaced by its application context before the cast
                // to Application. A null context passes through as null.
                yawled.registerLifecycle((Application) (!(context instanceof Application) && context != null
                        ? context.getApplicationContext() : context));
            } else {
                installer = new Psorophthalmic();
            }
            return installer;
        }
    };

    private static final LazyHolder<Softbrained> sInstallInfoHolder = new LazyHolder<Softbrained>() {
        @Override
        protected final Softbrained create(Object[] objects) {
            return new Postvarioloid((Context) objects[0]).load();
        }
    };

    /**
     * Must run before the no-argument Micrurgies() and Micrurgies(Env), because both dereference
     * sParams without a null check and would throw NullPointerException.
     */
    public static void Micrurgies(Fetials fetialsParam) {
        Env env = Env.DEFAULT;
        sParams = fetialsParam;
        // A null config in the params keeps the current sConfig rather than clearing it.
        if (fetialsParam.Inflight() != null) {
            sConfig = fetialsParam.Inflight();
        }
        InstallOptions options = fetialsParam.Postvarioloid();
        if (options != null) {
            Inflight.Micrurgies(options);
        }
        sInstallerSingleton.get(fetialsParam.Bushwalking()).init(fetialsParam, env);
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
            return sInstallInfoHolder.get(context);
        }
        return sInstallerSingleton.get(sParams.Bushwalking()).getInstallInfo();
    }

    public static InstallConfig Bushwalking() {
        return sConfig;
    }

    public static void Micrurgies() {
        sInstallerSingleton.get(sParams.Bushwalking()).start();
        com.bytedance.bdinstall.oaid.Dihexahedron.Micrurgies(sParams.Bushwalking()).Proganosaur();
    }

    static void registerLifecycle(Application application) {
        if (application == null) {
            Log.e("DrLog", "application is null when registerLifeCycleListener");
        } else {
            // Uses the application itself as the argument, not the context from sParams.
            sInstallerSingleton.get(application).registerLifecycle(application);
        }
    }

    public static void Micrurgies(Env env) {
        sInstallerSingleton.get(sParams.Bushwalking()).changeEnv(env);
    }
}
