package com.volcengine.mobsecBiz.metasec.ml;

import com.volcengine.mobsecBiz.metasec.Micrurgies.Drumfishes;
import com.volcengine.mobsecBiz.metasec.Micrurgies.Uplifters;

/**
 * Adapter that forwards every call unchanged to the wrapped Drumfishes.
 */
public final class Proganosaur_2 implements Uplifters.Micrurgies_2 {

    private final Uplifters.Micrurgies_2 delegate;

    /**
     * Bushwalking_2 calls this only with a non-null source, so every forwarding call has a target.
     */
    Proganosaur_2(Drumfishes source) {
        super();
        this.delegate = source;
    }

    @Override
    public void Bushwalking(String data) {
        delegate.Bushwalking(data);
    }

    @Override
    public void Micrurgies(String data) {
        delegate.Micrurgies(data);
    }

    @Override
    public void Proganosaur(String hosts) {
        delegate.Proganosaur(hosts);
    }
}
