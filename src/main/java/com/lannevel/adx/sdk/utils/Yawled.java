package com.lannevel.adx.sdk.utils;

import android.content.Context;

import com.lannevel.adx.sdk.AdTool;

/**
 * Gives the utils the application context the SDK was started with.
 */
public class Yawled {
    private static final Yawled INSTANCE = new Yawled();

    public static Yawled Micrurgies() {
        return INSTANCE;
    }

    /**
     * Null until AdTool has been started.
     */
    public Context Proganosaur() {
        return AdTool.getAdTool() != null ? AdTool.getAdTool().getContext() : null;
    }
}
