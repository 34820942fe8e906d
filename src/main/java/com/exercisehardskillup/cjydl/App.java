package com.exercisehardskillup.cjydl;

import android.app.Application;

/**
 * The app's start: does the caller's part for the SDKs bundled in the app.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
