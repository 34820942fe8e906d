package org.cocos2dx.javascript.box.boxtracker;

import android.util.Log;

import java.util.Map;

/**
 * The app's event sink. The analytics backend is outside the app, so an event is logged.
 */
public class MultiProcessBoxTracker {

    private static final String TAG = "BoxTracker";

    public static void onEvent(String event, Map<String, String> params) {
        Log.i(TAG, event + " " + (params == null ? "{}" : params.toString()));
    }
}
