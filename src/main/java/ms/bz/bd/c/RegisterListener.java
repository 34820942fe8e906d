package ms.bz.bd.c;

import com.bytedance.bdinstall.Softbrained;

/**
 * Told what the register server answered.
 */
public interface RegisterListener {
    void onRegistered(Softbrained info, String deviceToken, Env env);
}
