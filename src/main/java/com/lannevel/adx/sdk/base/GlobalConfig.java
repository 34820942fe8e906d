/*
 * Returns the host app's package name from the context passed in.
 */
package com.lannevel.adx.sdk.base;

import android.content.Context;

public class GlobalConfig {
    public static String getPackName(Context context) {
        return context.getPackageName();
    }
}
