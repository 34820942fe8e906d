/*
 * Keeps InstallInfo as JSON under the install_info key of the ug_install_op_pref preferences: load
 * reads it back directly, and save writes it through InstallStore.
 */
package com.bytedance.bdinstall;

import android.content.Context;
import android.content.SharedPreferences;

import ms.bz.bd.c.InstallInfoSaver;

final class InstallInfoStore implements InstallInfoSaver {
    private final Context context;

    InstallInfoStore(Context context) {
        this.context = context;
    }

    final InstallInfo load() {
        InstallInfo info = null;
        try {
            SharedPreferences sp = context.getSharedPreferences("ug_install_op_pref", Context.MODE_PRIVATE);
            String installInfo = sp.getString("install_info", null);
            // Any exception while reading or parsing is printed, and load then returns null.
            info = InstallInfo.fromJson(installInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    @Override
    public final void save(InstallInfo info) {
        // Writes through InstallStore into the ug_install_op_pref file that load() reads.
        InstallStore.get(context).put("install_info", info.toJson().toString());
    }

    interface Callback {}
}
