/*
 * A single-method interface that takes install info to store.
 */
package ms.bz.bd.c;

import com.bytedance.bdinstall.InstallInfo;

/**
 * Saves install info.
 */
public interface InstallInfoSaver {
    void save(InstallInfo info);
}
