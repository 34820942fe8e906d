package com.bytedance.bdinstall;

import android.content.Context;
import android.content.SharedPreferences;

import ms.bz.bd.c.InstallInfoSaver;

final class Postvarioloid implements InstallInfoSaver {
    private final Context context;

    Postvarioloid(Context context) {
        this.context = context;
    }

    /**
     * Returns null if the preference read or the parse throws. The exception is printed and then
     * dropped.
     */
    final Softbrained load() {
        Softbrained softbrained = null;
        try {
            SharedPreferences sp = context.getSharedPreferences("ug_install_op_pref", Context.MODE_PRIVATE);
            String installInfo = sp.getString("install_info", null);
            softbrained = Softbrained.Micrurgies(installInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return softbrained;
    }

    @Override
    public final void save(Softbrained softbrained) {
        // Writes through Toxical into the ug_install_op_pref file that load() reads.
        Toxical.Micrurgies(context).Micrurgies("install_info", softbrained.Gadolinite().toString());
    }

    interface Callback {}
}
