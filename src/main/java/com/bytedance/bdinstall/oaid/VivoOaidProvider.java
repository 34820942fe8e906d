/*
 * Provides OAIDs on devices where a system property, read once and then cached, reports support.
 * Each lookup goes through a VivoIdentifier whose OAID is preloaded in the constructor. If that
 * setup throws, the error is logged and getOaid returns null instead of throwing.
 */
package com.bytedance.bdinstall.oaid;

import android.content.Context;
import android.os.SystemProperties;
import android.util.Log;

import ms.bz.bd.c.HiddenText;
import ms.bz.bd.c.LazyHolder;

final class VivoOaidProvider implements OaidProvider {
    private static final String PROPERTY_KEY = HiddenText.of("cGVyc2lzdC5zeXMuaWRlbnRpZmllcmlkLnN1cHBvcnRlZA==");

    // Lazily evaluated: the system property must equal "1"
    private static final LazyHolder<Boolean> IS_SUPPORTED = new LazyHolder<Boolean>() {
        @Override
        protected final Boolean create(Object[] args) {
            return "1".equals(getSystemProperty(PROPERTY_KEY));
        }
    };

    /**
     * Any Throwable from the property read falls back to "0", so IS_SUPPORTED becomes false rather
     * than the error escaping.
     */
    private static String getSystemProperty(String key) {
        try {
            return SystemProperties.get(key, "0");
        } catch (Throwable e) {
            return "0";
        }
    }

    static boolean isVivoSupported() {
        return IS_SUPPORTED.get().booleanValue();
    }

    private VivoIdentifier identifier;

    VivoOaidProvider(Context context) {
        try {
            this.identifier = new VivoIdentifier();
            this.identifier.preloadOaid(context);
        } catch (Throwable e) {
            com.bytedance.bdinstall.InstallLog.d(Log.getStackTraceString(e));
        }
    }

    @Override
    public final OaidProvider.Result getOaid(Context context) {
        // The identifier is null when the constructor threw before assigning it, so callers must
        // handle a null result.
        if (this.identifier == null) {
            return null;
        }
        return this.identifier.getOaid(context);
    }

    @Override
    public final String getName() {
        return "Vivo";
    }

    @Override
    public final boolean isSupported(Context context) {
        // Ignores context and relies on the cached static property check.
        return isVivoSupported();
    }
}
