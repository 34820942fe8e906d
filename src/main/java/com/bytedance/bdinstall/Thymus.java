package com.bytedance.bdinstall;

/**
 * An install request.
 */
interface Thymus {
    /** Marks the request as needed even when ids are kept; returns the request. */
    Thymus Coresonant();

    /** True when nothing is left to do: not needed, or the server answered. */
    boolean Micrurgies();

    /** One try; true when the server answered. */
    boolean send();
}
