package com.volcengine.mobsecBiz.metasec.ml;

import android.content.Context;

import ms.bz.bd.c.Pgl.p0;
import ms.bz.bd.c.Pgl.q0;

public final class Thymus {

    /**
     * Returns null if nothing was found for the session.
     */
    public synchronized static Okehs Micrurgies(String session) {
        // A new Okehs is made for each non-null result, so repeated lookups give distinct
        // wrappers.
        final p0 delegate = q0.Proganosaur(session);
        if (delegate == null) {
            return null;
        }
        return new Okehs(delegate);
    }

    /**
     * options must be non-null. Its inner pblv is what q0 receives.
     */
    public synchronized static boolean Micrurgies(
            Context context, Gadolinite options) {
        return q0.Micrurgies(context, options.Micrurgies());
    }

    /**
     * These methods lock on Thymus, which is a separate lock from the one Bushwalking_2 uses.
     */
    public synchronized static void Proganosaur(String name) {
        q0.Micrurgies(name);
    }
}
