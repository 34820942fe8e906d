package com.bytedance.bdinstall;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import ms.bz.bd.c.InstallPrefs;

/**
 * The install store (file ug_install_op_pref). A write is announced under the provider's
 * authority; the app's other processes then read the file again.
 */
final class InstallStore {
    private static InstallStore sInstance;

    private final Context context;
    private final Uri uri;

    private InstallStore(Context context) {
        this.context = context;
        uri = Uri.parse("content://" + context.getPackageName() + ".BDInstallProvider/store");
        context.getContentResolver().registerContentObserver(uri, true,
                new InstallStoreObserver(this, new Handler(Looper.getMainLooper())));
    }

    static synchronized InstallStore get(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.context != app) {
            sInstance = new InstallStore(app);
        }
        return sInstance;
    }

    void put(String key, String value) {
        InstallPrefs.get(context).edit().putString(key, value).commit();
        context.getContentResolver().notifyChange(uri.buildUpon().appendPath(key).build(), null);
    }

    @SuppressWarnings("deprecation")
    static void reload(InstallStore store, Uri uri) {
        // MODE_MULTI_PROCESS reloads the file when another process changed it.
        store.context.getSharedPreferences("ug_install_op_pref", Context.MODE_MULTI_PROCESS);
    }
}
