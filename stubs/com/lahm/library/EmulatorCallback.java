// Stand-in for the anti-cheat library's emulator callback (com.lahm.library, not served).
package com.lahm.library;

public interface EmulatorCallback {
    /** Gets the signs the emulator check looked at. */
    void onResult(String info);
}
