package com.bytedance.bdinstall;

import ms.bz.bd.c.Env;

/**
 * Keeps the device token the register server hands out.
 */
public abstract class DeviceTokenStore {
    public abstract void save(String deviceToken, Env env);
}
