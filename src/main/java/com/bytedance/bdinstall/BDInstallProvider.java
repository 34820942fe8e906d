/*
 * Captures the application context in a volatile static field when Android creates this provider,
 * which happens before Application.onCreate runs. BDInstall.getInstallInfo falls back to this
 * context when init has not run. The data operations do nothing: query, getType and insert return
 * null, while delete and update report zero rows.
 */
package com.bytedance.bdinstall;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Created with the app's process: gives the install SDK a context before init. Its authority
 * also names the install store's change notifications.
 */
public final class BDInstallProvider extends ContentProvider {
    private static volatile Context sContext;

    /**
     * Null until onCreate has run.
     */
    static Context getAppContext() {
        return sContext;
    }

    @Override
    public boolean onCreate() {
        sContext = getContext().getApplicationContext();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
