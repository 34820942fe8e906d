package com.appbox.baseutils;

import android.util.Log;

/**
 * The app's log helper.
 */
public class Gadolinite {

    public static void Proganosaur(String tag, String msg) {
        Log.d(tag, msg);
    }
}
