package com.bytedance.bdinstall;

import ms.bz.bd.c.r;

final class LogDelegate extends r {

    /**
     * The enable flag is not kept. Only r's no-argument constructor runs.
     */
    LogDelegate(boolean enable) {
    }
}
