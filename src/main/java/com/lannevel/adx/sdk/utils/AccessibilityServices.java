package com.lannevel.adx.sdk.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Watches the enabled accessibility services (the way auto-clickers drive an app): their names and
 * count, read from the system settings each time they are asked for.
 */
public class AccessibilityServices {
    private static final AccessibilityServices INSTANCE = new AccessibilityServices();
    private Context context;

    public static AccessibilityServices getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The enabled services as the system lists them ("pkg/Service:pkg2/Service2"), "" when none
     * or before init(Context).
     */
    public String getEnabledServices() {
        if (context == null) {
            return "";
        }
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return services != null ? services : "";
    }

    public int getEnabledServiceCount() {
        int count = 0;
        for (String service : getEnabledServices().split(":")) {
            if (!TextUtils.isEmpty(service)) {
                count++;
            }
        }
        return count;
    }
}
