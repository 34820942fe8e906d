package com.bytedance.bdinstall;

import android.content.Context;

import ms.bz.bd.c.j1;
import ms.bz.bd.c.z1;

/**
 * The install params: the app context, the config and the options.
 */
public final class Fetials {
    private final Context context;
    private final j1.a_2 config;
    private final z1 options;

    public Fetials(Context context, j1.a_2 config, z1 options) {
        this.context = context;
        this.config = config;
        this.options = options;
    }

    public Context Bushwalking() {
        return context;
    }

    public j1.a_2 Inflight() {
        return config;
    }

    public z1 Postvarioloid() {
        return options;
    }
}
