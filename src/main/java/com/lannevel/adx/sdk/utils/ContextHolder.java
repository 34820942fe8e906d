package com.lannevel.adx.sdk.utils;

import android.content.Context;

import com.lannevel.adx.sdk.AdTool;

/**
 * Gives the utils the application context the SDK was started with.
 */
public class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Null until AdTool has been started.
     */
    public Context getContext() {
        return AdTool.getAdTool() != null ? AdTool.getAdTool().getContext() : null;
    }
}
