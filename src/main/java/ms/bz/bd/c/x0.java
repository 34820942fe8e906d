package ms.bz.bd.c;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * An env the device registers in; each env has its own preferences.
 */
public final class x0 {
    public static final x0 Micrurgies = new x0("default");

    private final String name;

    public x0(String name) {
        this.name = name;
    }

    public SharedPreferences Micrurgies(Context context) {
        return context.getSharedPreferences("bdinstall_env_" + name, Context.MODE_PRIVATE);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof x0 && name.equals(((x0) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
