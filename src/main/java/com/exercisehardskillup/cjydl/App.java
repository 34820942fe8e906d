package com.exercisehardskillup.cjydl;

import android.app.Application;

/**
 * The app's start: does the caller's part for the SDKs bundled in the app.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            com.lannevel.adx.sdk.AdTool.init(this, getPackageManager().getApplicationInfo(getPackageName(),
                    android.content.pm.PackageManager.GET_META_DATA).metaData);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        com.lannevel.union.sdk.utils.UnionActivityUtils.getInstance().register(this);
    }
}
