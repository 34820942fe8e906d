package ms.bz.bd.c;

import com.bytedance.bdinstall.InstallInfo;

/**
 * Told what the register server answered.
 */
public interface RegisterListener {
    void onRegistered(InstallInfo info, String deviceToken, Env env);
}
