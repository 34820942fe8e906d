package ms.bz.bd.c;

import com.bytedance.bdinstall.Softbrained;

/**
 * Saves install info.
 */
public interface InstallInfoSaver {
    void save(Softbrained info);
}
