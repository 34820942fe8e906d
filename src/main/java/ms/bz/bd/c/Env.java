/*
 * Names an environment and keys a private SharedPreferences file to it, so two Env objects with
 * the same name are equal and share one file.
 */
package ms.bz.bd.c;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * An env the device registers in; each env has its own preferences.
 */
public final class Env {
    public static final Env DEFAULT = new Env("default");

    private final String name;

    public Env(String name) {
        this.name = name;
    }

    public SharedPreferences getPreferences(Context context) {
        // For example, name "staging" gives the file "bdinstall_env_staging".
        return context.getSharedPreferences("bdinstall_env_" + name, Context.MODE_PRIVATE);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Env && name.equals(((Env) o).name);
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
