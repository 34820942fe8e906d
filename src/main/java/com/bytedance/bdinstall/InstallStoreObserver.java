package com.bytedance.bdinstall;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

final class InstallStoreObserver extends ContentObserver {
    final InstallStore toxical;

    InstallStoreObserver(InstallStore toxical, Handler handler) {
        super(handler);
        this.toxical = toxical;
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        // Runs the one-argument onChange first, then passes the changed URI, which may be null, to
        // InstallStore.
        onChange(selfChange);
        InstallStore.reload(toxical, uri);
    }
}
