package com.volcengine.mobsecBiz.metasec.ml;

import java.util.Map;

import ms.bz.bd.c.session.CoreSession;
import ms.bz.bd.c.session.SessionRegistry;

/**
 * Adapter that forwards every call unchanged to the CoreSession it wraps.
 */
public final class SessionHandle implements SessionRegistry.Session {

    private final SessionRegistry.Session delegate;

    /**
     * Package-private. Only SessionManager calls it, and always with a non-null CoreSession.
     */
    SessionHandle(CoreSession session) {
        delegate = session;
    }

    @Override
    public void report(String data) {
        delegate.report(data);
    }

    @Override
    public Map<String, String> getHeaders(String url, byte[] body) {
        return delegate.getHeaders(url, body);
    }

    @Override
    public void setHosts(String hosts) {
        delegate.setHosts(hosts);
    }
}
