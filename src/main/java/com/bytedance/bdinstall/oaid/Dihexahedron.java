package com.bytedance.bdinstall.oaid;

import android.content.Context;

import ms.bz.bd.c.WorkerThread;

/**
 * The OAID work: picks this device's provider and, once the install has started, fetches and
 * keeps the OAID.
 */
public final class Dihexahedron {
    private static Dihexahedron sInstance;

    final Context Okehs;
    private final Siluroid provider;
    volatile Siluroid.Micrurgies_2 Milk;
    /** True once a fetch ran. */
    volatile boolean Gadolinite;

    private Dihexahedron(Context context) {
        Okehs = context;
        provider = Fetials.isVivoSupported() ? new Fetials(context) : null;
    }

    public static synchronized Dihexahedron Micrurgies(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.Okehs != app) {
            sInstance = new Dihexahedron(app);
        }
        return sInstance;
    }

    public void Proganosaur() {
        WorkerThread.post(new Nonexculpation(this));
    }

    static void access$7700(Dihexahedron d) {
        if (d.provider != null) {
            d.Milk = d.provider.Bushwalking(d.Okehs);
        }
        d.Gadolinite = true;
        com.bytedance.bdinstall.Siluroid.Micrurgies("oaid: " + (d.Milk != null ? d.Milk.Micrurgies : null));
    }
}
