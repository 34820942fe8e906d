package com.exercisehardskillup.cjydl;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bytedance.bdinstall.BDInstall;
import com.bytedance.bdinstall.InstallParams;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.volcengine.mobsecBiz.metasec.ml.TaskConfig;
import com.volcengine.mobsecBiz.metasec.ml.TaskManager;

import ms.bz.bd.c.InstallConfig;

/**
 * The app's start: does the caller's part for the SDKs bundled in the app.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Bundle meta;
        try {
            // The settings (server addresses, app ids) are the manifest's meta-data.
            meta = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        AdTool.init(this, meta);
        UnionActivityUtils.getInstance().register(this);
        // security SDK: "controllable" ON hooks activity resume/pause
        TaskManager.init(this, new TaskConfig.Builder(meta.getString("mobsec_app_id"),
                meta.getString("mobsec_license"), meta.getInt("mobsec_type"))
                .setOption("controllable", "ON").build());
        // install SDK: init with the register server's URL, start it
        BDInstall.init(new InstallParams(this, new InstallConfig.Basic().setRegisterUrl(meta.getString("bdinstall_register_url")), null));
        BDInstall.start();
    }
}
