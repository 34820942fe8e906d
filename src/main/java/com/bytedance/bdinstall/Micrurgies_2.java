package com.bytedance.bdinstall;

import ms.bz.bd.c.Env;

/**
 * Keeps the device token the register server hands out.
 */
public abstract class Micrurgies_2 {
    public abstract void Micrurgies(String deviceToken, Env env);
}
