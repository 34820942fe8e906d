package com.bytedance.bdinstall;

/**
 * An install request.
 */
interface InstallRequest {
    /** Marks the request as needed even when ids are kept; returns the request. */
    InstallRequest force();

    /** True when nothing is left to do: not needed, or the server answered. */
    boolean isDone();

    /** One try; true when the server answered. */
    boolean send();
}
