package ms.bz.bd.c;

import com.bytedance.bdinstall.InstallInfo;

/**
 * Event: install info with both ids is there.
 */
public final class InstallInfoEvent {
    public final InstallInfo info;

    public InstallInfoEvent(InstallInfo info) {
        this.info = info;
    }
}
