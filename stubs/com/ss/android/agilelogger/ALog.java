// Stand-in for the ALog logging library (not served here): forwards to android.util.Log.
package com.ss.android.agilelogger;

import android.util.Log;

public final class ALog {
    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
