package com.lannevel.adx.sdk.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Watches the enabled accessibility services (the way auto-clickers drive an app): their names and
 * count, read from the system settings each time they are asked for.
 */
public class Softbrained {
    private static final Softbrained INSTANCE = new Softbrained();
    private Context context;

    public static Softbrained Micrurgies() {
        return INSTANCE;
    }

    public void Micrurgies(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The enabled services as the system lists them ("pkg/Service:pkg2/Service2"), "" when none
     * or before Micrurgies(Context).
     */
    public String Proganosaur() {
        if (context == null) {
            return "";
        }
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return services != null ? services : "";
    }

    public int Bushwalking() {
        int count = 0;
        for (String service : Proganosaur().split(":")) {
            if (!TextUtils.isEmpty(service)) {
                count++;
            }
        }
        return count;
    }
}
