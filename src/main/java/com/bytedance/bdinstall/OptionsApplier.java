/*
 * Passes a non-null logger from the options to InstallLog; a null logger keeps the current one.
 */
package com.bytedance.bdinstall;

import ms.bz.bd.c.InstallOptions;

/**
 * Applies the install options.
 */
final class OptionsApplier {
    static void apply(InstallOptions options) {
        if (options.logger != null) {
            InstallLog.setLogger(options.logger);
        }
    }
}
