/*
 * Static front that sends install calls to one Installer chosen by process. init records the
 * params and config, applies any options, then initializes the installer for the params' context.
 * start, changeEnv and registerLifecycle use the same holder, and start also starts OaidManager
 * for that context. getInstallInfo asks the installer once params carry a context; otherwise it
 * reads the stored info through InstallInfoStore with the provider's app context.
 */
package com.bytedance.bdinstall;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.bytedance.bdinstall.oaid.OaidManager;

import ms.bz.bd.c.Env;
import ms.bz.bd.c.InstallConfig;
import ms.bz.bd.c.InstallOptions;
import ms.bz.bd.c.Installer;
import ms.bz.bd.c.LazyHolder;

public final class BDInstall {

    public static final int Micrurgies = 0;

    /**
     * Starts as an empty Basic config, so getConfig returns non-null before init; init replaces it
     * only when the params supply a config.
     */
    private static volatile InstallConfig.Basic sConfig = new InstallConfig.Basic();

    static {
        // The instance is not kept.
        new Lapp();
    }

    private static volatile InstallParams sParams;

    private static final LazyHolder<Installer> sInstallerSingleton = new LazyHolder<Installer>() {
        @Override
        protected final Installer create(Object[] args) {
            Installer installer;
            // The process check on the first context decides the installer type, and only the
            // MainProcessInstaller path receives an Application.
            if (Processes.isMainProcess((Context) args[0])) {
                MainProcessInstaller mainInstaller = new MainProcessInstaller();
                installer = mainInstaller;
                Context context = (Context) args[0];
                // A context that is not an Application is swapped for its application context
                // before the cast; a context that is already an Application, or null, is cast as
                // it is.
                mainInstaller.registerLifecycle((Application) (!(context instanceof Application) && context != null
                        ? context.getApplicationContext() : context));
            } else {
                installer = new OtherProcessInstaller();
            }
            return installer;
        }
    };

    private static final LazyHolder<InstallInfo> sInstallInfoHolder = new LazyHolder<InstallInfo>() {
        @Override
        protected final InstallInfo create(Object[] args) {
            return new InstallInfoStore((Context) args[0]).load();
        }
    };

    /**
     * Must run before start() and changeEnv(Env), because both dereference
     * sParams without a null check and would throw NullPointerException.
     */
    public static void init(InstallParams params) {
        // Every init hands DEFAULT to the installer, so any other env has to be set afterwards
        // through changeEnv.
        Env env = Env.DEFAULT;
        sParams = params;
        if (params.getConfig() != null) {
            sConfig = params.getConfig();
        }
        InstallOptions options = params.getOptions();
        if (options != null) {
            OptionsApplier.apply(options);
        }
        sInstallerSingleton.get(params.getContext()).init(params, env);
    }

    public static InstallInfo getInstallInfo() {
        // Without init, or when the params lack a context, the info comes from SharedPreferences
        // instead of the installer, and null is returned when the provider has no app context
        // either.
        if (sParams == null || sParams.getContext() == null) {
            InstallLog.e("BDInstall#getInstallInfo error, not init yet!");
            Context context = BDInstallProvider.getAppContext();
            if (context == null) {
                return null;
            }
            return sInstallInfoHolder.get(context);
        }
        return sInstallerSingleton.get(sParams.getContext()).getInstallInfo();
    }

    public static InstallConfig getConfig() {
        return sConfig;
    }

    public static void start() {
        sInstallerSingleton.get(sParams.getContext()).start();
        OaidManager.getInstance(sParams.getContext()).start();
    }

    static void registerLifecycle(Application application) {
        if (application == null) {
            Log.e("DrLog", "application is null when registerLifeCycleListener");
        } else {
            sInstallerSingleton.get(application).registerLifecycle(application);
        }
    }

    public static void changeEnv(Env env) {
        sInstallerSingleton.get(sParams.getContext()).changeEnv(env);
    }
}
