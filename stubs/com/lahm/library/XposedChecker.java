// Stand-in for the anti-cheat library's Xposed check (com.lahm.library, not served): detects the
// Xposed bridge in this process.
package com.lahm.library;

public class XposedChecker {
    private static final XposedChecker INSTANCE = new XposedChecker();

    public static XposedChecker getInstance() {
        return INSTANCE;
    }

    /** True when the Xposed bridge class can be loaded. */
    public boolean isXposedPresent() {
        try {
            ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedBridge");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
