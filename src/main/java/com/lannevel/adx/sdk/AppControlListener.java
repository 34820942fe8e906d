/*
 * Reports the result of an asynchronous check: an active flag on success, or a failure with no
 * details.
 */
package com.lannevel.adx.sdk;

public interface AppControlListener {
    void onSuccess(boolean isActive);

    void onFailed();
}
