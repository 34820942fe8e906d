package ms.bz.bd.c;

import com.bytedance.bdinstall.Softbrained;

/**
 * Saves install info.
 */
public interface s1 {
    void Micrurgies(Softbrained info);
}
