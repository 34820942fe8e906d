/*
 * Keeps one manager per application context and chooses the provider once at construction; the
 * provider is null when the Vivo support check fails. start only queues an OaidTask on the worker
 * thread, and the fetch happens there only if the install-started flag is set, storing the result
 * and marking fetched.
 */
package com.bytedance.bdinstall.oaid;

import android.content.Context;

import com.bytedance.bdinstall.InstallLog;

import ms.bz.bd.c.WorkerThread;

/**
 * The OAID work: picks this device's provider and, once the install has started, fetches and
 * keeps the OAID.
 */
public final class OaidManager {
    private static OaidManager sInstance;

    final Context context;
    private final OaidProvider provider;
    volatile OaidProvider.Result result;
    /** True once a fetch ran. */
    volatile boolean fetched;

    private OaidManager(Context appContext) {
        context = appContext;
        provider = VivoOaidProvider.isVivoSupported() ? new VivoOaidProvider(appContext) : null;
    }

    public static synchronized OaidManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.context != app) {
            sInstance = new OaidManager(app);
        }
        return sInstance;
    }

    public void start() {
        WorkerThread.post(new OaidTask(this));
    }

    static void fetch(OaidManager manager) {
        if (manager.provider != null) {
            manager.result = manager.provider.getOaid(manager.context);
        }
        // Set even when there is no provider or the result is null.
        manager.fetched = true;
        InstallLog.d("oaid: " + (manager.result != null ? manager.result.id : null));
    }
}
