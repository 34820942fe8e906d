/*
 * Declares an installer that is set up with params and an env, can later switch env, and exposes
 * its install info.
 */
package ms.bz.bd.c;

import android.app.Application;

import com.bytedance.bdinstall.InstallInfo;
import com.bytedance.bdinstall.InstallParams;

/**
 * An installer (one per process).
 */
public interface Installer {
    void init(InstallParams params, Env env);

    InstallInfo getInstallInfo();

    void start();

    void registerLifecycle(Application application);

    void changeEnv(Env env);
}
