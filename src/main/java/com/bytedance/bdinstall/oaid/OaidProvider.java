package com.bytedance.bdinstall.oaid;

import android.content.Context;

/**
 * An OAID provider: the id, the vendor's name, whether this device supports it.
 */
interface OaidProvider {
    Result getOaid(Context context);

    String getName();

    boolean isSupported(Context context);

    /** An OAID result. */
    class Result {
        String id;
    }
}
