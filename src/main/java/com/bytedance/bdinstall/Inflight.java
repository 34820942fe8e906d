package com.bytedance.bdinstall;

import ms.bz.bd.c.InstallOptions;

/**
 * Applies the install options.
 */
final class Inflight {
    static void Micrurgies(InstallOptions options) {
        if (options.logger != null) {
            Siluroid.setLogger(options.logger);
        }
    }
}
