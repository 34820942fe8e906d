package com.bytedance.bdinstall;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

final class Pinguefy extends ContentObserver {
    final Toxical toxical;

    Pinguefy(Toxical toxical, Handler handler) {
        super(handler);
        this.toxical = toxical;
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri2) {
        // Runs the one-argument onChange first, then passes the changed URI, which may be null, to
        // Toxical.
        onChange(selfChange);
        Toxical.Micrurgies(toxical, uri2);
    }
}
