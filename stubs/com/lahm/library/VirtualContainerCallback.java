// Stand-in for the anti-cheat library's virtual-container callback (com.lahm.library, not served).
package com.lahm.library;

public interface VirtualContainerCallback {
    /** Called when the app is found running inside another app (a virtual container). */
    void onDetected();
}
