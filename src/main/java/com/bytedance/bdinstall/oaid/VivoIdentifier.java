/*
 * Queries the system content provider for the OAID and caches a non-null result, so only reads
 * before the first success reach the resolver.
 */
package com.bytedance.bdinstall.oaid;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads the OAID from the Vivo system's id provider.
 */
final class VivoIdentifier {
    private static final Uri OAID = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");

    private volatile OaidProvider.Result cached;

    void preloadOaid(Context context) {
        cached = getOaid(context);
    }

    OaidProvider.Result getOaid(Context context) {
        if (cached != null) {
            return cached;
        }
        try (Cursor c = context.getContentResolver().query(OAID, null, null, null, null)) {
            // A null or empty cursor yields null, and null is not cached, so a later call queries
            // again.
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            OaidProvider.Result result = new OaidProvider.Result();
            result.id = c.getString(c.getColumnIndex("value"));
            return result;
        } catch (RuntimeException e) {
            // No id provider on this device, or it refused.
            return null;
        }
    }
}
