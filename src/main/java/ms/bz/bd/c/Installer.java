package ms.bz.bd.c;

import android.app.Application;

import com.bytedance.bdinstall.Fetials;
import com.bytedance.bdinstall.Softbrained;

/**
 * An installer (one per process).
 */
public interface Installer {
    void init(Fetials params, Env env);

    Softbrained getInstallInfo();

    void start();

    void registerLifecycle(Application application);

    void changeEnv(Env env);
}
