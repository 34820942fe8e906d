package ms.bz.bd.c;

import com.bytedance.bdinstall.Softbrained;

/**
 * Told what the register server answered.
 */
public interface l {
    void Micrurgies(Softbrained info, String deviceToken, x0 env);
}
