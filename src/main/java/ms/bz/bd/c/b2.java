package ms.bz.bd.c;

import com.bytedance.bdinstall.Softbrained;

/**
 * Event: install info with both ids is there.
 */
public final class b2 {
    public final Softbrained info;

    public b2(Softbrained info) {
        this.info = info;
    }
}
