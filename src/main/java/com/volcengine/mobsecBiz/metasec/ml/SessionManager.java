package com.volcengine.mobsecBiz.metasec.ml;

import android.content.Context;

import ms.bz.bd.c.session.CoreSession;
import ms.bz.bd.c.session.SessionRegistry;

public final class SessionManager {

    /**
     * Returns null if nothing was found for the session.
     */
    public synchronized static SessionHandle getSession(String appId) {
        // A new SessionHandle is made for each non-null result, so repeated lookups give distinct
        // wrappers.
        final CoreSession session = SessionRegistry.getSession(appId);
        if (session == null) {
            return null;
        }
        return new SessionHandle(session);
    }

    /**
     * config must be non-null. Its inner SessionOptions is what SessionRegistry receives.
     */
    public synchronized static boolean init(
            Context context, SessionConfig config) {
        return SessionRegistry.init(context, config.options());
    }

    /**
     * These methods lock on SessionManager, which is a separate lock from the one TaskManager uses.
     */
    public synchronized static void report(String scene) {
        SessionRegistry.report(scene);
    }
}
