package ms.bz.bd.c;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The install preferences (the same file the install info is kept in).
 */
public final class InstallPrefs {
    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences("ug_install_op_pref", Context.MODE_PRIVATE);
    }
}
