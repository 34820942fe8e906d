package com.appbox.baseutils;

import android.util.Log;

/**
 * The app's log helper.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
