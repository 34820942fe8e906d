package com.volcengine.mobsecBiz.metasec.ml;

import java.util.Map;

import ms.bz.bd.c.Pgl.p0;
import ms.bz.bd.c.Pgl.q0;

/**
 * Adapter that forwards every call unchanged to the p0 it wraps.
 */
public final class Okehs implements q0.pgla {

    private final q0.pgla delegate;

    /**
     * Package-private. In the code shown, only Thymus calls it, and always with a non-null p0.
     */
    Okehs(p0 source) {
        super();
        delegate = source;
    }

    @Override
    public void Micrurgies(String data) {
        delegate.Micrurgies(data);
    }

    @Override
    public Map<String, String> Micrurgies(String event, byte[] data) {
        return delegate.Micrurgies(event, data);
    }

    @Override
    public void Proganosaur(String hosts) {
        delegate.Proganosaur(hosts);
    }
}
