package com.bytedance.bdinstall.oaid;

import android.content.Context;

/**
 * An OAID provider: the id, the vendor's name, whether this device supports it.
 */
interface Siluroid {
    Micrurgies_2 Bushwalking(Context context);

    String Proganosaur();

    boolean Proganosaur(Context context);

    /** An OAID result. */
    class Micrurgies_2 {
        String Micrurgies;
    }
}
