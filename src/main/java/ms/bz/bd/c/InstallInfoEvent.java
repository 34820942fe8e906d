package ms.bz.bd.c;

import com.bytedance.bdinstall.Softbrained;

/**
 * Event: install info with both ids is there.
 */
public final class InstallInfoEvent {
    public final Softbrained info;

    public InstallInfoEvent(Softbrained info) {
        this.info = info;
    }
}
