package com.bytedance.bdinstall;

import ms.bz.bd.c.z1;

/**
 * Applies the install options.
 */
final class Inflight {
    static void Micrurgies(z1 options) {
        if (options.logger != null) {
            Siluroid.setLogger(options.logger);
        }
    }
}
