package com.bytedance.bdinstall;

import ms.bz.bd.c.LogDelegateBase;

final class LogDelegate extends LogDelegateBase {

    /**
     * The enable flag is not kept. Only LogDelegateBase's no-argument constructor runs.
     */
    LogDelegate(boolean enable) {
    }
}
